/*
 * Drives the consultation clock from a Timer thread.
 */
package com.obvovik.neng.chat;

import java.util.TimerTask;

/**
 * One tick of the consultation timer, every second on the timer's thread.
 */
class ChatTimerTask extends TimerTask {
	final ChatActivity activity;

	ChatTimerTask(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Views may only change on the main thread, so each tick is posted to the handler as
		// message 20.
		activity.handler.sendEmptyMessage(20);
	}
}
