package com.obvovik.neng.chat;

/**
 * Reports an empty url.
 */
class EmptyUrlThread extends Thread {

	final VideoDetailActivity activity;

	EmptyUrlThread(VideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessage(3);
	}
}
