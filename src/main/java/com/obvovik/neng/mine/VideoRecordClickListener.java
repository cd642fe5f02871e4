/*
 * Handles the video item of the publish dialog: it closes the dialog and opens the video recording
 * screen with request code 1, which differs from the photo picker's 0 so the activity can tell the
 * two results apart.
 */
package com.obvovik.neng.mine;

import android.content.Intent;
import android.view.View;

import com.obvovik.neng.chat.RecordVideoActivity;
import com.obvovik.neng.common.widget.DialogBuilder;

class VideoRecordClickListener implements View.OnClickListener {
    final MiTopicPublishClickListener owner;
    final DialogBuilder dialog;

    VideoRecordClickListener(MiTopicPublishClickListener owner, DialogBuilder dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent(owner.activity, RecordVideoActivity.class);
        owner.activity.startActivityForResult(intent, 1);
    }

}
