/*
 * Handles the delete item of the long-press menu.
 */
package com.obvovik.neng.chat;

import android.view.View;

import com.obvovik.neng.chat.models.MessageChat;
import com.obvovik.neng.common.widget.DialogBuilder;

/**
 * Deletes the message from this device.
 */
class MessageDeleteListener implements View.OnClickListener {
	final ChatActivity chatActivity;
	final DialogBuilder dialog;
	final MessageChat chat;

	MessageDeleteListener(ChatActivity activity, DialogBuilder dialog, MessageChat chat) {
		this.chatActivity = activity;
		this.dialog = dialog;
		this.chat = chat;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		// Removed from the store first, then from the list, then redrawn.
		chat.delete();
		chatActivity.messages.remove(chat);
		chatActivity.refreshMessages();
	}
}
