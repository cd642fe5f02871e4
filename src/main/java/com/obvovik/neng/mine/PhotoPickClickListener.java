/*
 * Handles the photo item of the publish dialog: it closes the dialog and opens the image picker
 * with a count extra of 0.
 */
package com.obvovik.neng.mine;

import android.content.Intent;
import android.view.View;

import com.obvovik.neng.common.SelectImage9Activity;
import com.obvovik.neng.common.widget.DialogBuilder;

class PhotoPickClickListener implements View.OnClickListener {
    final MiTopicPublishClickListener owner;
    final DialogBuilder dialog;

    PhotoPickClickListener(MiTopicPublishClickListener owner, DialogBuilder dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent(owner.activity, SelectImage9Activity.class);
        intent.putExtra("count", 0);
        // Request code 0 lets the activity's result handler tell photo picking apart from video
        // recording, which uses 1.
        owner.activity.startActivityForResult(intent, 0);
    }

}
