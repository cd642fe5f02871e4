/*
 * Opens a received video in VideoDetailActivity.
 */
package com.obvovik.neng.chat;

import android.content.Intent;
import android.view.View;

import com.obvovik.neng.chat.models.MessageChat;

/**
 * Plays a received video (VideoDetailActivity downloads it first).
 */
class LeftVideoClickListener implements View.OnClickListener {
	final ChatMessageAdapter adapter;
	final MessageChat chat;

	LeftVideoClickListener(ChatMessageAdapter adapter, MessageChat chat) {
		this.adapter = adapter;
		this.chat = chat;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(adapter.chatActivity, VideoDetailActivity.class);
		// The remote furl, while RightVideoClickListener passes a local path under the same extra.
		intent.putExtra("url", chat.getFurl());
		adapter.chatActivity.startActivity(intent);
	}
}
