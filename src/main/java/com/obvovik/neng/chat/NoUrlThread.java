/*
 * Posts message 3, which makes VideoDetailHandler hide the progress bar and say the video does not
 * exist.
 */
package com.obvovik.neng.chat;

/**
 * Reports that no url, or an empty one, was given.
 */
class NoUrlThread extends Thread {

	final VideoDetailActivity activity;

	NoUrlThread(VideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessage(3);
	}
}
