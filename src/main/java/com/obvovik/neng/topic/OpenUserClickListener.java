/*
 * Opens PersonTopicActivity for the author of a circle, passing the circle's user id as the "uid"
 * extra.
 */
package com.obvovik.neng.topic;

import android.content.Intent;
import android.view.View;

import com.obvovik.neng.topic.models.SkillCircle;

class OpenUserClickListener implements View.OnClickListener {
    final SkillActivity activity;
    final SkillCircle circle;


    OpenUserClickListener(SkillActivity activity, SkillCircle circle) {
        this.activity = activity;
        this.circle = circle;
    }

    @Override
    public void onClick(View v) {
        // 打开对应话题圈
        Intent intent = new Intent(activity, PersonTopicActivity.class);
        intent.putExtra("uid", circle.getUserId());
        // Started without a request code, so no result comes back to SkillActivity.
        activity.startActivity(intent);
    }
}
