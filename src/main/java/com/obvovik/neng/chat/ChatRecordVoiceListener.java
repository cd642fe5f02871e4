/*
 * Starts a voice recording when the record button is tapped, then shows the dialog whose cancel
 * stops the recording and sends it as a voice message.
 */
package com.obvovik.neng.chat;

import android.os.Environment;
import android.view.View;

import com.obvovik.neng.chat.widget.AudioPlayer;
import com.obvovik.neng.chat.widget.VoiceRecordDialog;
import com.obvovik.neng.chat.widget.VoiceRecorder;

/**
 * Starts recording a voice message; closing the record dialog ends and sends it.
 */
class ChatRecordVoiceListener implements View.OnClickListener {
	final ChatActivity chatActivity;

	ChatRecordVoiceListener(ChatActivity activity) {
		this.chatActivity = activity;
	}

	@Override
	public void onClick(View view) {
		// Stops any voice playback before recording begins.
		AudioPlayer.pause();
		// Kept on the activity so VoiceRecordCancelListener can read the file path and stop the
		// recorder.
		chatActivity.voiceRecorder = VoiceRecorder
				.getInstance(Environment.getExternalStorageDirectory() + "/voice_recorder_audios");
		chatActivity.voiceRecorder.prepare();
		chatActivity.recordDialog = new VoiceRecordDialog(chatActivity, new VoiceRecordCancelListener(chatActivity));
		chatActivity.recordDialog.show();
	}
}
