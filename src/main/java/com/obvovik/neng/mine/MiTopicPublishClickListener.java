/*
 * Opens the publish menu for a new topic: a normal user gets a dialog offering a short video or
 * photos, and anyone else a toast asking them to log in.
 */
package com.obvovik.neng.mine;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.obvovik.neng.R;
import com.obvovik.neng.common.widget.DialogBuilder;
import com.obvovik.neng.login.model.User;

class MiTopicPublishClickListener implements View.OnClickListener {
    final MiTopicActivity activity;

    MiTopicPublishClickListener(MiTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (User.getInstance().userType == User.TYPE_NORMAL_USER) {
            View view = LayoutInflater.from(activity).inflate(R.layout.common_dialog_ios_chat,
                    null);
            DialogBuilder dialog = new DialogBuilder(activity, 3);
            // Each item listener receives this listener and the dialog, so it can close the dialog
            // and reach the activity to start its own screen.
            dialog.setView(view).setFirstItem("小视频", new VideoRecordClickListener(this, dialog)).setSecondItem("照片", new PhotoPickClickListener(this, dialog))
                    .show();
        } else {
            Toast.makeText(activity, "请您先登录", Toast.LENGTH_SHORT).show();
        }
    }
}
