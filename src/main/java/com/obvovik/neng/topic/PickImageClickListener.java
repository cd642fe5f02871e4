/*
 * Closes the media chooser dialog and opens SelectImage9Activity with request code 0, passing 0 as
 * the count of images already held.
 */
package com.obvovik.neng.topic;

import android.content.Intent;
import android.view.View;

import com.obvovik.neng.common.SelectImage9Activity;
import com.obvovik.neng.common.widget.DialogBuilder;

class PickImageClickListener implements View.OnClickListener {
    final AddMediaClickListener adapter;
    final DialogBuilder dialog;

    PickImageClickListener(AddMediaClickListener adapter, DialogBuilder dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed first so it does not stay open over the picker.
        dialog.dismiss();
        Intent intent = new Intent(adapter.activity, SelectImage9Activity.class);
        intent.putExtra("count", 0);
        adapter.activity.startActivityForResult(intent, 0);
    }
}
