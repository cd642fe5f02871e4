/*
 * Click handler that switches the chat bottom bar back to text input. It shows the function panel,
 * voice button and input row, hides the record-voice and keyboard buttons and the emoji panel and
 * button, and then closes the soft keyboard. It stores the InputMethodManager it fetches in the
 * activity's shared field.
 */
package com.obvovik.neng.chat;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ChatInputToggleListener implements View.OnClickListener {
	final ChatActivity chatActivity;

	ChatInputToggleListener(ChatActivity activity) {
		this.chatActivity = activity;
	}

	public void onClick(View view) {
		this.chatActivity.functionPanel.setVisibility(View.VISIBLE);
		this.chatActivity.recordVoiceButton.setVisibility(View.GONE);
		this.chatActivity.keyboardButton.setVisibility(View.GONE);
		this.chatActivity.voiceButton.setVisibility(View.VISIBLE);
		this.chatActivity.inputLayout.setVisibility(View.VISIBLE);
		this.chatActivity.emojiPanel.setVisibility(View.GONE);
		this.chatActivity.emojiButton.setVisibility(View.GONE);
		this.chatActivity.inputMethodManager = (InputMethodManager) this.chatActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		this.chatActivity.inputMethodManager.hideSoftInputFromWindow(
				this.chatActivity.inputEdit.getWindowToken(), 0);
	}
}
