/*
 * Closes the end-of-consultation dialog and the chat screen.
 */
package com.obvovik.neng.chat;

import android.view.View;

import com.obvovik.neng.common.widget.DialogBuilder;

/**
 * "知道了" of the end-of-consultation dialog closes the dialog and the chat.
 */
class EndConsultDialogListener implements View.OnClickListener {
	final ChatMessageHandler handler;
	final DialogBuilder dialogs;

	EndConsultDialogListener(ChatMessageHandler handler, DialogBuilder dialogs) {
		this.handler = handler;
		this.dialogs = dialogs;
	}

	@Override
	public void onClick(View view) {
		// Dismissed before finish so the dialog does not outlive its activity.
		dialogs.dismiss();
		handler.chatActivity.finish();
	}
}
