/*
 * Closes the media chooser dialog and starts RecordVideoActivity for a result with request code 1,
 * distinct from the 0 that PickImageClickListener uses on the same activity.
 */
package com.obvovik.neng.topic;

import android.content.Intent;
import android.view.View;

import com.obvovik.neng.chat.RecordVideoActivity;
import com.obvovik.neng.common.widget.DialogBuilder;

class RecordVideoClickListener implements View.OnClickListener {
    final AddMediaClickListener adapter;
    final DialogBuilder dialog;

    RecordVideoClickListener(AddMediaClickListener adapter, DialogBuilder dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        Intent intent = new Intent(adapter.activity, RecordVideoActivity.class);
        adapter.activity.startActivityForResult(intent, 1);
    }
}
