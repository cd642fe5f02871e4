/*
 * On any playback error in the publish preview, shows a toast asking to record again. Returning
 * true marks the error handled, so no completion callback follows.
 */
package com.obvovik.neng.topic;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;
import android.widget.Toast;

class VideoErrorListener implements OnErrorListener {
	final PublishActivity activity;
	
	VideoErrorListener(PublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Toast.makeText(activity, "视频录制失败，请重新录制", Toast.LENGTH_SHORT).show();
		return true;
	}
}
