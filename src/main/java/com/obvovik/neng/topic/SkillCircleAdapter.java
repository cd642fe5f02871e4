/*
 * List adapter for the skill circle feed. getView builds a SkillViewHolder once per row and lets
 * SkillActivity find and bind the shared parts. It then shows or hides the text, the single image,
 * the image grid and the video cover according to the circle's type.
 */
package com.obvovik.neng.topic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.obvovik.neng.R;
import com.obvovik.neng.topic.models.SkillCircle;

import java.util.ArrayList;

/**
 * 技能圈列表：作者、文字、图片或视频封面、距离、点赞。The row parts shown follow each circle's
 * type (see SkillActivity.updateItemTypes): text for 0, 4, 5, 6; one image for 1, 4; the image
 * grid for 2, 5; the video cover for 3, 6.
 */
class SkillCircleAdapter extends BaseAdapter {
	final SkillActivity activity;
	Context context;
	ArrayList<SkillCircle> circles;

	SkillCircleAdapter(SkillActivity activity, Context context, ArrayList<SkillCircle> circles) {
		this.activity = activity;
		this.context = context;
		this.circles = circles;
	}

	@Override
	public int getCount() {
		return circles == null ? 0 : circles.size();
	}

	@Override
	public Object getItem(int position) {
		return circles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		SkillViewHolder holder;
		if (view == null) {
			holder = new SkillViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_skill_circle, parent, false);
			// findItemViews fills the common holder fields; only the four media views are looked
			// up here.
			activity.findItemViews(holder, view);
			holder.imageGrid = (GridView) view.findViewById(R.id.item_skill_circle_image_more);
			holder.firstImage = (ImageView) view.findViewById(R.id.item_skill_circle_image_one);
			holder.videoImage = (ImageView) view.findViewById(R.id.item_skill_circle_video_image);
			holder.videoPlay = (ImageView) view.findViewById(R.id.item_skill_circle_video_play);
			view.setTag(holder);
		} else {
			holder = (SkillViewHolder) view.getTag();
		}
		SkillCircle circle = circles.get(position);
		// bindItem fills the shared parts first. The type rules below then set every media view on
		// each call, so recycled rows are reset.
		activity.bindItem(holder, circle, position);
		int type = circle.getType();
		// type >= 4 also counts as text, so type 5 shows text plus the grid and type 6 shows text
		// plus the video cover.
		boolean hasText = type == 0 || type >= 4;
		holder.contentText.setVisibility(hasText ? View.VISIBLE : View.GONE);
		// The text is set even when it is hidden; only its visibility depends on the type.
		holder.contentText.setText(circle.getContent());
		if (type == 1 || type == 4) {
			holder.firstImage.setVisibility(View.VISIBLE);
			// Only the first image's fUrl is shown, and types 1 and 4 need at least one image or
			// get(0) throws.
			activity.imageLoader.displayImage(circle.getImageUrl().get(0).getfUrl(), holder.firstImage,
					activity.loadingOptions);
		} else {
			holder.firstImage.setVisibility(View.GONE);
		}
		if (type == 2 || type == 5) {
			holder.imageGrid.setVisibility(View.VISIBLE);
			// A new grid adapter per bind replaces the one a recycled row held.
			holder.imageGrid.setAdapter(new ImageGridAdapter(activity, circle.getImageUrl(), context));
		} else {
			holder.imageGrid.setVisibility(View.GONE);
		}
		if (type == 3 || type == 6) {
			holder.videoImage.setVisibility(View.VISIBLE);
			holder.videoPlay.setVisibility(View.VISIBLE);
			activity.imageLoader.displayImage(circle.getVideoImage(), holder.videoImage, activity.loadingOptions);
		} else {
			holder.videoImage.setVisibility(View.GONE);
			holder.videoPlay.setVisibility(View.GONE);
		}
		return view;
	}
}
