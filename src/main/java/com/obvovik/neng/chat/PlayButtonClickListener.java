/*
 * Starts video playback from the play button.
 */
package com.obvovik.neng.chat;

import android.view.View;

/**
 * Plays the video from where it stands, or again from the start after it ended.
 */
class PlayButtonClickListener implements View.OnClickListener {

	final VideoDetailActivity activity;

	PlayButtonClickListener(VideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.videoView.start();
		// Hidden while playing; pause and completion show it again.
		activity.playButton.setVisibility(View.GONE);
	}
}
