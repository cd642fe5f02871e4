package com.obvovik.neng.topic;

import android.view.View;
import android.widget.Toast;

import com.obvovik.neng.login.model.User;
import com.obvovik.neng.topic.models.SkillCircle;

class LikeClickListener implements View.OnClickListener {
    final SkillActivity activity;
    final SkillCircle circle;
    final int position;

    LikeClickListener(SkillActivity activity, SkillCircle circle, int position) {
        this.activity = activity;
        this.circle = circle;
        this.position = position;
    }

    /**
     * Only userType 23 may like. While likeAllowed is false, meaning a like request is pending,
     * the tap is dropped so rapid taps cannot toggle twice.
     */
    @Override
    public void onClick(View v) {
        // 点击点赞按钮
        if (User.getInstance().userType == User.TYPE_NORMAL_USER) {
            // 用户已经登录后可以点赞
            if (activity.likeAllowed) {
                activity.toggleLike(circle, position);
            }
        } else {
            Toast.makeText(activity, "请您先登录后点赞", Toast.LENGTH_SHORT).show();
        }
    }
}
