/*
 * Grid adapter for the images of one post: it inflates or reuses a cell and loads that image's
 * fUrl through the activity's image loader and loading options.
 */
package com.obvovik.neng.topic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obvovik.neng.R;
import com.obvovik.neng.question.models.QuestionImg;

import java.util.ArrayList;

/**
 * Shows each image's fUrl in the image grid of a person's post.
 */
class TopicImageGridAdapter extends BaseAdapter {
	final PersonTopicActivity activity;
	ArrayList<QuestionImg> images;
	Context context;

	TopicImageGridAdapter(PersonTopicActivity activity, ArrayList<QuestionImg> images, Context context) {
		this.activity = activity;
		this.images = images;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null image list shows an empty grid.
		return images == null ? 0 : images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// The cell the grid hands back is reused; only a missing cell is inflated.
			view = LayoutInflater.from(context).inflate(R.layout.item_topic_circle_image_more, parent, false);
		}
		// There is no holder, so the image view is looked up on every call, including for reused
		// cells.
		ImageView imageView = (ImageView) view.findViewById(R.id.item_topic_circle_image_more_child);
		activity.imageLoader.displayImage(images.get(position).getfUrl(), imageView, activity.loadingOptions);
		return view;
	}
}
