/*
 * Caches the three child views of one picker grid cell; SelectImageAdapter stores it in the cell's
 * tag.
 */
package com.obvovik.neng.common;

import android.widget.ImageView;

class SelectImageViewHolder {

    final SelectImageAdapter adapter;

    ImageView image;
    ImageView takePhoto;
    ImageView choice;

    SelectImageViewHolder(SelectImageAdapter adapter) {
        this.adapter = adapter;
    }

}
