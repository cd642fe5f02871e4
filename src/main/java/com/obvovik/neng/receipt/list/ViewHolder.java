package com.obvovik.neng.receipt.list;

import android.widget.Button;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Caches a row's child views so a recycled row skips findViewById. The fields are filled in
 * SolvingReceiptAdapter.getView.
 */
class ViewHolder {
final SolvingReceiptAdapter adapter;
    ViewHolder(SolvingReceiptAdapter adapter){
        this.adapter=adapter;
    }
    TextView nameText;
    CircleImageView avatar;
    TextView tagText;
    TextView descText;
    TextView rewardText;
    TextView timeText;
    Button actionButton;
}
