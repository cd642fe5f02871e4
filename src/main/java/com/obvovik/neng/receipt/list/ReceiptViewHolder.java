/*
 * Holds one row's child views so ReceiptAdapter can rebind a recycled row without looking them up
 * again; it also keeps the adapter that created it.
 */
package com.obvovik.neng.receipt.list;

import android.widget.ImageView;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

class ReceiptViewHolder {
    CircleImageView avatar;
    TextView nickname;
    ImageView chatButton;
    TextView tag;
    TextView desc;
    TextView reward;
    TextView time;
    final ReceiptAdapter adapter;

    ReceiptViewHolder(ReceiptAdapter adapter) {
        this.adapter = adapter;
    }
}
