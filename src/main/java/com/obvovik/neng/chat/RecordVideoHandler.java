/*
 * Passes a message from another thread into RecordVideoActivity on the handler's thread.
 */
package com.obvovik.neng.chat;

import android.os.Handler;
import android.os.Message;

/**
 * Brings the recorder's "time is up" from the timer thread to the UI thread.
 */
class RecordVideoHandler extends Handler {

	final RecordVideoActivity activity;

	RecordVideoHandler(RecordVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only what 1, posted by ShootButtonTouchListener.onFinish, is acted on.
		if (msg.what == 1) {
			activity.finishRecording();
		}
	}
}
