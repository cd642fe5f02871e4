/*
 * When the publish screen's preview video ends, the activity's video path is loaded again and
 * played, so the preview repeats.
 */
package com.obvovik.neng.topic;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

class VideoCompletionListener implements OnCompletionListener{
	final PublishActivity activity;
	
	VideoCompletionListener(PublishActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		activity.videoView.setVideoPath(activity.videoPath);
		activity.videoView.start();
	}
}
