/*
 * Resets the voice animation when playback ends.
 */
package com.obvovik.neng.chat;

import android.media.MediaPlayer;

class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {
	final ChatActivity chatActivity;

	VoiceCompletionListener(ChatActivity activity) {
		this.chatActivity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		chatActivity.stopVoiceAnimation();
	}
}
