/*
 * Plain holder shared by SkillCircleAdapter and SkillActivity: findItemViews and bindItem work on
 * the common fields, and the adapter works on the last four media views.
 */
package com.obvovik.neng.topic;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Row views cached by SkillCircleAdapter, so reused rows skip findViewById.
 */
class SkillViewHolder {
	CircleImageView headImage;
	TextView nicknameText;
	TextView positionText;
	TextView specialtyText;
	TextView industryText;
	TextView distanceText;
	LinearLayout consultLayout;
	TextView contentText;
	TextView controlText;
	TextView timeText;
	LinearLayout praiseLayout;
	TextView praiseCountText;
	ImageView praiseImage;
	LinearLayout personalLayout;
	/**
	 * These four are looked up by SkillCircleAdapter after findItemViews.
	 */
	GridView imageGrid;
	ImageView firstImage;
	ImageView videoImage;
	ImageView videoPlay;
}
