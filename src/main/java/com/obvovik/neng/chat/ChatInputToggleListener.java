package com.obvovik.neng.chat;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ChatInputToggleListener implements View.OnClickListener {
	final ChatActivity chatActivity;

	ChatInputToggleListener(ChatActivity activity) {
		this.chatActivity = activity;
	}

	/**
	 * Switches to text input. It shows the function panel, voice button and input row, hides the
	 * record button, keyboard button and emoji controls, and closes the soft keyboard.
	 */
	public void onClick(View view) {
		this.chatActivity.functionPanel.setVisibility(0);
		this.chatActivity.recordVoiceButton.setVisibility(8);
		this.chatActivity.keyboardButton.setVisibility(8);
		this.chatActivity.voiceButton.setVisibility(0);
		this.chatActivity.inputLayout.setVisibility(0);
		this.chatActivity.emojiPanel.setVisibility(8);
		this.chatActivity.emojiButton.setVisibility(8);
		this.chatActivity.inputMethodManager = (InputMethodManager) this.chatActivity
				.getSystemService("input_method");
		this.chatActivity.inputMethodManager.hideSoftInputFromWindow(
				this.chatActivity.inputEdit.getWindowToken(), 0);
	}
}
