/*
 * Plays or stops a voice message from its row.
 */
package com.obvovik.neng.chat;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.obvovik.neng.chat.models.MessageChat;

class VoiceClickListener implements View.OnClickListener {
	final ChatMessageAdapter adapter;
	final AnimationDrawable animation;
	final MessageChat chat;
	final int position;

	VoiceClickListener(ChatMessageAdapter adapter, AnimationDrawable animation, MessageChat chat, int position) {
		this.adapter = adapter;
		this.animation = animation;
		this.chat = chat;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// playVoice decides whether this tap starts this voice or stops the one playing.
		adapter.chatActivity.playVoice(animation, chat);
	}
}
