/*
 * Caches the single ImageView of one ImageGridAdapter cell so that recycled grid views skip the
 * lookup.
 */
package com.obvovik.neng.topic;

import android.widget.ImageView;

class ImageGridViewHolder {
    final ImageGridAdapter adapter;
    ImageView imageView;

    ImageGridViewHolder(ImageGridAdapter adapter) {
        this.adapter = adapter;
    }
}
