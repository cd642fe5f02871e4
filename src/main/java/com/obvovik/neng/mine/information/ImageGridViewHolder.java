/*
 * Caches the photo view and the add cell's text, icon and container views for one grid cell, so
 * recycled cells skip the view lookups.
 */
package com.obvovik.neng.mine.information;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ImageGridViewHolder {
    ImageView imageView;
    TextView textView;
    ImageView addImageView;
    View containerView;
    final ImageGridAdapter adapter;
    ImageGridViewHolder(ImageGridAdapter adapter){
        this.adapter=adapter;
    }
}
