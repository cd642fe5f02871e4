/*
 * Switches the input bar to voice mode.
 */
package com.obvovik.neng.chat;

import android.view.View;

/**
 * Switches to voice input: the record and keyboard buttons instead of the text row.
 */
class ChatVoiceToggleListener implements View.OnClickListener {
	final ChatActivity chatActivity;

	ChatVoiceToggleListener(ChatActivity activity) {
		this.chatActivity = activity;
	}

	@Override
	public void onClick(View view) {
		// The keyboard button shown here carries the listener that switches back to the text row.
		chatActivity.recordVoiceButton.setVisibility(View.VISIBLE);
		chatActivity.keyboardButton.setVisibility(View.VISIBLE);
		chatActivity.voiceButton.setVisibility(View.GONE);
		chatActivity.inputLayout.setVisibility(View.GONE);
	}
}
