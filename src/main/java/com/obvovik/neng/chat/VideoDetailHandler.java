/*
 * Handles the outcome of a video download on the main thread.
 */
package com.obvovik.neng.chat;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

/**
 * 1: the video is at localPath, play it; 2: it could not be downloaded; 3: there is no video.
 */
class VideoDetailHandler extends Handler {

	final VideoDetailActivity activity;

	VideoDetailHandler(VideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Hidden for every outcome, including unknown codes.
		activity.progressBar.setVisibility(View.GONE);
		switch (msg.what) {
			case 1:
				// Plays the downloaded copy and hides the play button.
				activity.videoView.setVideoPath(activity.localPath);
				activity.videoView.start();
				activity.playButton.setVisibility(View.GONE);
				break;
			case 2:
				Toast.makeText(activity, "视频下载失败,请稍后重试", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(activity, "视频不存在", Toast.LENGTH_SHORT).show();
				break;
		}
	}
}
