/*
 * Downloads a voice message's file off the main thread.
 */
package com.obvovik.neng.chat;

import com.obvovik.neng.chat.models.MessageChat;

/**
 * Downloads a voice message that has no local file yet; the list is redrawn when it is there.
 */
class VoiceDownloadThread extends Thread {
	final ChatMessageAdapter adapter;
	final MessageChat chat;
	final int position;

	VoiceDownloadThread(ChatMessageAdapter adapter, MessageChat chat, int position) {
		this.adapter = adapter;
		this.chat = chat;
		this.position = position;
	}

	@Override
	public void run() {
		// Blocks on the network, then saves the path and posts message 15.
		adapter.chatActivity.downloadFile(chat);
	}
}
