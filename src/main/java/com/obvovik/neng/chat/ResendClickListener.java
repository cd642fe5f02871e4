/*
 * Resends an unsent message from its row.
 */
package com.obvovik.neng.chat;

import android.view.View;

import com.obvovik.neng.chat.models.MessageChat;

/**
 * The resend button of a message that was not sent.
 */
class ResendClickListener implements View.OnClickListener {
	final ChatMessageAdapter adapter;
	final MessageChat chat;
	final int position;

	ResendClickListener(ChatMessageAdapter adapter, MessageChat chat, int position) {
		this.adapter = adapter;
		this.chat = chat;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// ChatActivity.resend decides between uploading again and sending again.
		adapter.chatActivity.resend(chat);
	}
}
