/*
 * Opens a sent video in VideoDetailActivity.
 */
package com.obvovik.neng.chat;

import android.content.Intent;
import android.view.View;

import com.obvovik.neng.chat.models.MessageChat;

/**
 * Plays a sent video from its local file.
 */
class RightVideoClickListener implements View.OnClickListener {
	final ChatMessageAdapter adapter;
	final MessageChat chat;

	RightVideoClickListener(ChatMessageAdapter adapter, MessageChat chat) {
		this.adapter = adapter;
		this.chat = chat;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(adapter.chatActivity, VideoDetailActivity.class);
		// A local path passed under the same "url" extra as a remote video.
		intent.putExtra("url", chat.getFilePath());
		adapter.chatActivity.startActivity(intent);
	}
}
