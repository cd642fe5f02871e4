/*
 * Caches one list row's views so that a recycled row skips its lookups. getView fills imageGrid
 * only for grid types and the image fields only for single-media types, and leaves the rest to
 * findItemViews.
 */
package com.obvovik.neng.mine;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class TopicViewHolder {

    TextView contentText;
    TextView expandButton;
    ImageView firstImage;
    GridView imageGrid;
    ImageView videoImage;
    ImageView videoPlay;
    TextView nameText;
    LinearLayout bottomLayout;
    TextView timeText;
    ImageView avatarImage;
    TextView infoText;
}
