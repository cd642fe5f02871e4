/*
 * Passes taps on the send button to ChatActivity.sendText, which checks the input and sends.
 */
package com.obvovik.neng.chat;

import android.view.View;

class ChatSendClickListener implements View.OnClickListener {
	final ChatActivity chatActivity;

	ChatSendClickListener(ChatActivity activity) {
		this.chatActivity = activity;
	}

	@Override
	public void onClick(View view) {
		chatActivity.sendText();
	}
}
