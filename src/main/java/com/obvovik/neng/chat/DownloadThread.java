/*
 * Runs VideoDetailActivity.downloadVideo on its own thread so the blocking read stays off the main
 * thread.
 */
package com.obvovik.neng.chat;

/**
 * Downloads the video of the url extra, off the UI thread.
 */
class DownloadThread extends Thread {

	final VideoDetailActivity activity;

	DownloadThread(VideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.downloadVideo(activity.url);
	}
}
