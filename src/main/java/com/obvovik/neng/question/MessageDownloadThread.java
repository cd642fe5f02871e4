/*
 * Background worker started by MessageAdapter for a voice row without a local file; downloadFile
 * runs here, off the main thread.
 */
package com.obvovik.neng.question;

import com.obvovik.neng.chat.models.MessageChat;

/**
 * Downloads one message's file off the main thread, then asks for a redraw when it was stored.
 */
class MessageDownloadThread extends Thread {
	final MessageAdapter adapter;
	final MessageChat chat;
	final int position;

	MessageDownloadThread(MessageAdapter adapter, MessageChat chat, int position) {
		this.adapter = adapter;
		this.chat = chat;
		this.position = position;
	}

	@Override
	public void run() {
		adapter.activity.downloadFile(chat, position);
		// Message 1 is posted only when a file path was set, and the handler then redraws on the
		// main thread.
		if (chat.getFilePath() != null) {
			adapter.activity.handler.sendEmptyMessage(1);
		}
	}
}
