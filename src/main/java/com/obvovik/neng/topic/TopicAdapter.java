/*
 * List adapter for a person's posts, built like the skill circle adapter. getView reuses a
 * TopicViewHolder, lets PersonTopicActivity find and bind the shared parts, and then sets the
 * text, single image, grid and video views by type. Text rows start a DelayMessageThread with an
 * ExpandHandler for the holder and position and get a ToggleExpandListener. Video rows get a
 * VideoClickListener with the position.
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
import com.obvovik.neng.mine.model.MiTopicContent;

import java.util.ArrayList;

/**
 * A person's posts. The row parts shown follow each post's type (see
 * PersonTopicActivity.assignContentTypes): text with expand/collapse for 0, 4, 5, 6; one image
 * for 1, 4; the image grid for 2, 5; the video cover (tap plays it) for 3, 6.
 */
class TopicAdapter extends BaseAdapter {
	final PersonTopicActivity activity;
	Context context;
	ArrayList<MiTopicContent> topics;

	TopicAdapter(PersonTopicActivity activity, Context context, ArrayList<MiTopicContent> topics) {
		this.activity = activity;
		this.context = context;
		this.topics = topics;
	}

	@Override
	public int getCount() {
		return topics == null ? 0 : topics.size();
	}

	@Override
	public Object getItem(int position) {
		return topics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		TopicViewHolder holder;
		if (view == null) {
			holder = new TopicViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_person_topic, parent, false);
			// initViewHolder fills the common fields; the four media views are looked up here.
			activity.initViewHolder(holder, view);
			holder.imageGrid = (GridView) view.findViewById(R.id.item_topic_circle_image_more);
			holder.firstImage = (ImageView) view.findViewById(R.id.item_topic_circle_image_one);
			holder.videoImage = (ImageView) view.findViewById(R.id.item_topic_circle_video_image);
			holder.playImage = (ImageView) view.findViewById(R.id.item_topic_circle_video_play);
			view.setTag(holder);
		} else {
			holder = (TopicViewHolder) view.getTag();
		}
		MiTopicContent content = topics.get(position);
		activity.bindItem(holder, content, position);
		int type = content.getType();
		// type >= 4 also counts as text, so types 4 to 6 combine text with one image, a grid or a
		// video.
		if (type == 0 || type >= 4) {
			holder.contentText.setVisibility(View.VISIBLE);
			holder.contentText.setText(content.getContent());
			// A new thread and handler start on every bind of a text row, including when a
			// recycled row is bound again.
			new DelayMessageThread(this, new ExpandHandler(this, holder, position)).start();
			holder.expandText.setOnClickListener(new ToggleExpandListener(this, position, holder));
		} else {
			holder.contentText.setVisibility(View.GONE);
			// Only this branch sets expandText's visibility; for text rows this method leaves it
			// to the code started above.
			holder.expandText.setVisibility(View.GONE);
		}
		if (type == 1 || type == 4) {
			holder.firstImage.setVisibility(View.VISIBLE);
			// Types 1 and 4 need at least one image, or get(0) throws.
			activity.imageLoader.displayImage(content.getImageUrl().get(0).getfUrl(), holder.firstImage,
					activity.loadingOptions);
		} else {
			holder.firstImage.setVisibility(View.GONE);
		}
		if (type == 2 || type == 5) {
			holder.imageGrid.setVisibility(View.VISIBLE);
			// A new grid adapter per bind replaces the one a recycled row held.
			holder.imageGrid.setAdapter(new TopicImageGridAdapter(activity, content.getImageUrl(), context));
		} else {
			holder.imageGrid.setVisibility(View.GONE);
		}
		if (type == 3 || type == 6) {
			holder.videoImage.setVisibility(View.VISIBLE);
			holder.playImage.setVisibility(View.VISIBLE);
			activity.imageLoader.displayImage(content.getVideoImage(), holder.videoImage, activity.loadingOptions);
			// The listener keeps the position, not the post.
			holder.videoImage.setOnClickListener(new VideoClickListener(this, position));
		} else {
			holder.videoImage.setVisibility(View.GONE);
			holder.playImage.setVisibility(View.GONE);
		}
		return view;
	}
}
