/*
 * The done button calls cancel, not dismiss, so the dialog's cancel listener ends the recording.
 */
package com.obvovik.neng.chat.widget;

import android.view.View;

class VoiceRecordDoneListener implements View.OnClickListener {
	final VoiceRecordDialog dialog;

	VoiceRecordDoneListener(VoiceRecordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.cancel();
	}
}
