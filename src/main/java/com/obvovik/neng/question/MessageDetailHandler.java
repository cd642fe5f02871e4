/*
 * Main-thread hop for MessageDownloadThread: after a chat file is stored, message 1 calls
 * refreshList, and any other what value is ignored.
 */
package com.obvovik.neng.question;

import android.os.Handler;
import android.os.Message;

/**
 * Runs on the main thread. Message 1: a chat file was downloaded, so the list is drawn again.
 */
class MessageDetailHandler extends Handler {
	final MessageDetailActivity activity;

	MessageDetailHandler(MessageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.refreshList();
			break;
		}
	}
}
