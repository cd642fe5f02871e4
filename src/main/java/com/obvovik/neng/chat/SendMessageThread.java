/*
 * Runs one blocking send of a message off the main thread.
 */
package com.obvovik.neng.chat;

import com.obvovik.neng.chat.models.MessageChat;

import java.io.IOException;

/**
 * Sends one message over the chat connection, stores whether it went out, then tells the
 * handler (what 1 after a typed text, 3 otherwise).
 */
class SendMessageThread extends Thread {
	final ChatActivity activity;
	final MessageChat chat;
	final int what;

	SendMessageThread(ChatActivity activity, MessageChat chat, int what) {
		this.activity = activity;
		this.chat = chat;
		this.what = what;
	}

	@Override
	public void run() {
		try {
			activity.send(chat);
			// State 1 only after send returns. Any IOException leaves it at 0 so the resend button
			// stays.
			chat.setSendState(1);
		} catch (IOException e) {
			chat.setSendState(0);
			// Posted before the final message, so the failure is reported first.
			activity.handler.sendEmptyMessage(21);
		}
		// Saved in both cases, then what is posted whether or not the send worked.
		chat.save();
		activity.handler.sendEmptyMessage(what);
	}
}
