/*
 * Shows a received image in ImageDetailActivity.
 */
package com.obvovik.neng.chat;

import android.content.Intent;
import android.view.View;

import com.obvovik.neng.chat.models.MessageChat;
import com.obvovik.neng.common.ImageDetailActivity;

import java.util.ArrayList;

/**
 * Opens a received image full screen.
 */
class LeftImageClickListener implements View.OnClickListener {
	final ChatMessageAdapter adapter;
	final MessageChat chat;

	LeftImageClickListener(ChatMessageAdapter adapter, MessageChat chat) {
		this.adapter = adapter;
		this.chat = chat;
	}

	@Override
	public void onClick(View view) {
		ArrayList<String> urls = new ArrayList<String>();
		// The remote URL, since a received image has no local copy here.
		urls.add(chat.getFurl());
		Intent intent = new Intent(adapter.chatActivity, ImageDetailActivity.class);
		// A one-image list opened at position 0.
		intent.putExtra("data", urls);
		intent.putExtra("position", 0);
		adapter.chatActivity.startActivity(intent);
	}
}
