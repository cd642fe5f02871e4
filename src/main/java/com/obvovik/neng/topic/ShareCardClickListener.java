/*
 * Opens CommWebActivity on the person's share-card page, passing the nickname as "title" and the
 * user id both inside the page address and as the "user" extra.
 */
package com.obvovik.neng.topic;

import android.content.Intent;
import android.view.View;

import com.obvovik.neng.common.CommWebActivity;

class ShareCardClickListener implements View.OnClickListener {
    final PersonTopicActivity activity;

    ShareCardClickListener(PersonTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, CommWebActivity.class);
        // A null nickname gives an empty title; an empty or any other nickname passes through as
        // it is, so the nested check only maps null to "".
        intent.putExtra(
                "title",
                activity.person.getNickName() == null ? "" : (
                        activity.person.getNickName().equals("") ? "" :
                                activity.person.getNickName()));
        intent.putExtra("url", "http://api.example/webapp/v1/user/" +
                activity.person.getUserId() +
                "/shareMyCard.do");
        intent.putExtra("user", activity.person.getUserId());
        activity.startActivity(intent);
    }
}
