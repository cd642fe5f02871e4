/*
 * Pauses or resumes the video on a tap.
 */
package com.obvovik.neng.chat;

import android.view.View;

/**
 * A tap on the playing video pauses it and shows the play button; on a paused one it plays on.
 */
class VideoViewClickListener implements View.OnClickListener {

	final VideoDetailActivity activity;

	VideoViewClickListener(VideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.videoView.isPlaying()) {
			activity.videoView.pause();
			activity.playButton.setVisibility(View.VISIBLE);
		} else if (activity.localPath != null) {
			activity.videoView.start();
			activity.playButton.setVisibility(View.GONE);
		}
	}
}
