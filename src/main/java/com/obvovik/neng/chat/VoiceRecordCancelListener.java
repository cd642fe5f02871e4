/*
 * Treats cancelling the record dialog as the end of a voice recording, and sends it.
 */
package com.obvovik.neng.chat;

import android.content.DialogInterface;

class VoiceRecordCancelListener implements DialogInterface.OnCancelListener {
	final ChatActivity chatActivity;

	VoiceRecordCancelListener(ChatActivity activity) {
		this.chatActivity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// The path is read before stop, then sent as mt 4.
		String path = chatActivity.voiceRecorder.getFilePath();
		chatActivity.voiceRecorder.stop();
		chatActivity.sendFile(path, 4);
	}
}
