/*
 * Plain holder with no logic; its fields are one post row's views: the text and its expand toggle,
 * the single image or grid, the video cover and play icon, the time, and the like area.
 */
package com.obvovik.neng.topic;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row views cached by TopicAdapter, so reused rows skip findViewById.
 */
class TopicViewHolder {
	TextView contentText;
	TextView expandText;
	ImageView firstImage;
	GridView imageGrid;
	ImageView videoImage;
	ImageView playImage;
	TextView timeText;
	LinearLayout praiseLayout;
	TextView praiseCountText;
	ImageView praiseImage;
}
