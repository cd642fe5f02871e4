/*
 * Shows the play button again when a video ends.
 */
package com.obvovik.neng.chat;

import android.media.MediaPlayer;
import android.view.View;

/**
 * At the end of the video the play button comes back to play it again.
 */
class PlayCompletionListener implements MediaPlayer.OnCompletionListener {

	final VideoDetailActivity activity;

	PlayCompletionListener(VideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		activity.playButton.setVisibility(View.VISIBLE);
	}
}
