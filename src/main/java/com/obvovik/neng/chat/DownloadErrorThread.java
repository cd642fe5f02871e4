/*
 * Posts message 2, which VideoDetailHandler turns into a hidden progress bar and a download-failed
 * toast.
 */
package com.obvovik.neng.chat;

/**
 * Reports a failed download.
 */
class DownloadErrorThread extends Thread {

	final VideoDetailActivity activity;

	DownloadErrorThread(VideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessage(2);
	}
}
