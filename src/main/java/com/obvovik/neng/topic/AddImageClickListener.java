/*
 * Opens SelectImage9Activity for a result with request code 1, passing the number of images the
 * publishing activity already holds as the "count" extra.
 */
package com.obvovik.neng.topic;

import android.content.Intent;
import android.view.View;

import com.obvovik.neng.common.SelectImage9Activity;

class AddImageClickListener implements View.OnClickListener {
    final PublishImageAdapter adapter;

    AddImageClickListener(PublishImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.activity, SelectImage9Activity.class);
        intent.putExtra("count", adapter.activity.imagePaths.size());
        adapter.activity.startActivityForResult(intent, 1);
    }
}
