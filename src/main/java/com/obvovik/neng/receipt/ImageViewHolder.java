/*
 * Caches the ImageView of one recycled grid cell for ReceiptImageAdapter.getView.
 */
package com.obvovik.neng.receipt;

import android.widget.ImageView;

class ImageViewHolder {
    final ReceiptImageAdapter adapter;

    ImageView imageView;

    ImageViewHolder(ReceiptImageAdapter adapter) {
        this.adapter = adapter;
    }
}
