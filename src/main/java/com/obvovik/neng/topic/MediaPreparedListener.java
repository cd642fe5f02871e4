/*
 * When the publish screen's video preview is prepared, starts it with both channels at volume 0
 * and sets it to loop.
 */
package com.obvovik.neng.topic;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;

class MediaPreparedListener implements OnPreparedListener {
	final PublishActivity activity;

	MediaPreparedListener(PublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.setVolume(0, 0);
		mp.start();
		mp.setLooping(true);
	}
}
