/*
 * Negative button of the voice-delete confirmation dialog: a tap only dismisses the dialog,
 * leaving the voice clip and saved profile unchanged.
 */
package com.obvovik.neng.mine.information;

import android.view.View;

import com.obvovik.neng.common.widget.DialogBuilder;

class CancelDeleteClickListener implements View.OnClickListener {
	final DeleteVoiceLongClickListener owner;
	final DialogBuilder dialog;
	
	CancelDeleteClickListener(DeleteVoiceLongClickListener owner, DialogBuilder dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
	
}
