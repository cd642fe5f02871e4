/*
 * Opens the video player screen for the topic at the stored position, passing that topic's video
 * intro URL under "url" and starting it from the adapter's activity.
 */
package com.obvovik.neng.topic;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.obvovik.neng.chat.VideoDetailActivity;

class VideoClickListener implements OnClickListener {
	final int position;
	final TopicAdapter adapter;

	VideoClickListener(TopicAdapter adapter, int index) {
		this.adapter = adapter;
		this.position = index;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, VideoDetailActivity.class);
		intent.putExtra("url", adapter.topics.get(position).getVideoIntro());
		adapter.activity.startActivity(intent);
	}
}
