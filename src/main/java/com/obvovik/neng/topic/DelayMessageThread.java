/*
 * Background thread that sleeps 100 ms and then sends an empty message with what 1 to the given
 * handler; an interrupt cuts the wait short but the message is still sent.
 */
package com.obvovik.neng.topic;

import android.os.Handler;

class DelayMessageThread extends Thread {
	final Handler handler;
	final TopicAdapter adapter;

	DelayMessageThread(TopicAdapter topicAdapter, Handler handler) {
		this.adapter = topicAdapter;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		handler.sendEmptyMessage(1);
	}
}
