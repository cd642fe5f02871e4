/*
 * Caches the four child views of one PublishImageAdapter cell; textView, addIcon and addView
 * together form the add control, which the adapter shows or hides as one.
 */
package com.obvovik.neng.topic;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ImageViewHolder {
    final PublishImageAdapter adapter;
    ImageView imageView;
    TextView textView;
    ImageView addIcon;
    View addView;

    ImageViewHolder(PublishImageAdapter adapter) {
        this.adapter = adapter;
    }
}
