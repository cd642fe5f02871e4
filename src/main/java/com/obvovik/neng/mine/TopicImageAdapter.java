/*
 * Supplies one image view for each QuestionImg of a topic. Images are shown through the activity's
 * shared imageLoader and headerOptions. Recycled rows keep an ImageViewHolder in their tag to
 * avoid repeated lookups.
 */
package com.obvovik.neng.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obvovik.neng.R;
import com.obvovik.neng.question.models.QuestionImg;

import java.util.ArrayList;

class TopicImageAdapter extends BaseAdapter {
	final MiTopicActivity activity;
	/**
	 * Not final, so the list the adapter reads can be swapped after construction.
	 */
	ArrayList<QuestionImg> images;
	Context context;

	public TopicImageAdapter(MiTopicActivity activity,
			ArrayList<QuestionImg> images, Context context) {
		this.activity = activity;
		this.images = images;
		this.context = context;
	}

	/**
	 * A null or empty list both give a count of 0, so getView is never asked for a row in those
	 * cases.
	 */
	public int getCount() {
		if (images != null && images.size() > 0) {
			return images.size();
		}
		return 0;
	}

	/**
	 * Always returns null, and getItemId always returns 0; callers cannot look items up through
	 * the adapter.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View view, ViewGroup parent) {
		ImageViewHolder imageViewHolder=null;
		// A new row is inflated and its holder stored in the tag only when there is no view to
		// recycle; otherwise the holder is read back from the tag.
		if (view == null) {
			imageViewHolder = new ImageViewHolder(this);
			view = LayoutInflater.from(context).inflate(
					R.layout.item_topic_circle_image_more, parent, false);

			imageViewHolder.imageView = (ImageView) view
					.findViewById(R.id.item_topic_circle_image_more_child);

			view.setTag(imageViewHolder);
		} else {
			imageViewHolder = (ImageViewHolder) view.getTag();
		}

		// Runs for new and recycled rows alike, so a recycled view is always rebound to the URL at
		// the current position.
		activity.imageLoader.displayImage(images.get(position).getfUrl(),
				imageViewHolder.imageView, activity.headerOptions);
		return view;
	}

}
