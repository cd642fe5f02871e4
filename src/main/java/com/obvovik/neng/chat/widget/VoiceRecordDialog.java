/*
 * A voice-recording popup whose text and bar the caller updates through setRecordTime and
 * setVolumeLevel. Every way of closing it goes through cancel, so the single cancel listener
 * handles them all.
 */
package com.obvovik.neng.chat.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvovik.neng.R;

/**
 * Shown while a voice is recorded: the seconds so far and the loudness (0 to 7). Closing it
 * (its button, back, or a tap outside) cancels it, and the cancel listener ends the recording.
 */
public class VoiceRecordDialog extends Dialog {

	private final TextView timeText;
	private final ProgressBar levelBar;

	public VoiceRecordDialog(Context context, DialogInterface.OnCancelListener listener) {
		super(context);
		// Must come before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_voice_record);
		timeText = (TextView) findViewById(R.id.voice_record_time);
		levelBar = (ProgressBar) findViewById(R.id.voice_record_level);
		findViewById(R.id.voice_record_done).setOnClickListener(new VoiceRecordDoneListener(this));
		setCanceledOnTouchOutside(true);
		setOnCancelListener(listener);
	}

	public void setRecordTime(int seconds) {
		// The seconds are shown exactly as given, followed by two apostrophes.
		timeText.setText("正在录音 " + seconds + "''");
	}

	public void setVolumeLevel(int level) {
		levelBar.setProgress(level);
	}
}
