/*
 * Holds the views of one list row that shows two items side by side, each with an avatar, name,
 * text, image and enclosing layout.
 */
package com.obvovik.neng.home.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

class RecommendViewHolder {
    CircleImageView leftAvatar;
    TextView leftName;
    TextView leftText;
    ImageView leftImage;
    LinearLayout leftLayout;
    CircleImageView rightAvatar;
    TextView rightName;
    TextView rightText;
    ImageView rightImage;
    LinearLayout rightLayout;
}
