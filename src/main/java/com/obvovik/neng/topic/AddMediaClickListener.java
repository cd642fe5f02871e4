/*
 * Gives a logged-in normal user a dialog with two choices, recording a short video or picking
 * photos; any other user type only gets a toast asking them to log in first.
 */
package com.obvovik.neng.topic;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.obvovik.neng.R;
import com.obvovik.neng.common.widget.DialogBuilder;
import com.obvovik.neng.login.model.User;

class AddMediaClickListener implements View.OnClickListener {
    final SkillActivity activity;

    AddMediaClickListener(SkillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // 用户已经登录发布
        if (User.getInstance().userType == User.TYPE_NORMAL_USER) {
            View contentView =
                    LayoutInflater.from(activity).inflate(R.layout.common_dialog_ios_chat, null);
            // Both item listeners get this same dialog so each can dismiss it before starting its
            // own activity.
            DialogBuilder dialog = new DialogBuilder(activity, 3);
            dialog
                    .setView(contentView)
                    .setFirstItem("小视频", new RecordVideoClickListener(this, dialog))
                    .setSecondItem("照片", new PickImageClickListener(this, dialog))
                    .show();
        } else {
            Toast.makeText(activity, "请您先登录", Toast.LENGTH_SHORT).show();
        }
    }
}
