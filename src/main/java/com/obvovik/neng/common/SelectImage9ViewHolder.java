/*
 * Created with its SelectImage9Adapter and keeps a reference to it, so code holding only the
 * holder can reach the adapter and its activity.
 */
package com.obvovik.neng.common;

import android.widget.ImageView;

/**
 * Holds the three image views of one grid cell and is kept in that cell's tag.
 */
class SelectImage9ViewHolder {

    final SelectImage9Adapter adapter;

    ImageView image;
    ImageView takePhoto;
    ImageView choice;

    SelectImage9ViewHolder(SelectImage9Adapter adapter) {
        this.adapter = adapter;
    }

}
