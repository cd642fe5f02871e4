/*
 * Copies a message's text to the clipboard from the long-press menu.
 */
package com.obvovik.neng.chat;

import android.view.View;
import android.widget.Toast;

import com.obvovik.neng.chat.models.MessageChat;
import com.obvovik.neng.common.widget.DialogBuilder;
import com.obvovik.neng.utils.AppUtils;

class MessageCopyListener implements View.OnClickListener {
	final ChatActivity chatActivity;
	final DialogBuilder dialog;
	final MessageChat chat;

	MessageCopyListener(ChatActivity activity, DialogBuilder dialog, MessageChat chat) {
		this.chatActivity = activity;
		this.dialog = dialog;
		this.chat = chat;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		// For media messages this copies the placeholder text, such as "[图片]". The toast appears
		// only when the copy reports success.
		if (AppUtils.copyToClipboard(chat.getCt(), chatActivity)) {
			Toast.makeText(chatActivity, "已复制", Toast.LENGTH_SHORT).show();
		}
	}
}
