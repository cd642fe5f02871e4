/*
 * Opens ReceiptImageDetailActivity when a grid image is tapped, passing every image's getfUrl
 * value as the "data" list and the tapped grid position as "position".
 */
package com.obvovik.neng.receipt;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obvovik.neng.common.ReceiptImageDetailActivity;
import com.obvovik.neng.question.models.QuestionImg;

import java.util.ArrayList;

class ImageItemClickListener implements AdapterView.OnItemClickListener {
    final ReceiptDetailActivity activity;

    ImageItemClickListener(ReceiptDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(activity, ReceiptImageDetailActivity.class);
        ArrayList<String> data = new ArrayList<String>();
        // The list is rebuilt on each tap from the current questionDetails in the same order the
        // adapter reads it, so position indexes the tapped image in it.
        for (QuestionImg img : activity.questionDetails.getImages()) {
            data.add(img.getfUrl());
        }
        intent.putExtra("data", data);
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }
}
