package com.obvovik.neng.mine.information;

import android.view.View;

import com.obvovik.neng.common.widget.DialogBuilder;

/**
 * The voice fields are cleared and voiceRelativePath is set to "delete" before saveUserInfo, so the save
 * runs with the voice removed.
 */
class ConfirmDeleteClickListener implements View.OnClickListener {
	final DeleteVoiceLongClickListener owner;
	final DialogBuilder dialog;
	
	ConfirmDeleteClickListener(DeleteVoiceLongClickListener owner, DialogBuilder dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		owner.activity.voiceLayout.setVisibility(View.GONE);
		owner.activity.voiceDurationText.setText("");
		owner.activity.voiceDurationText.setVisibility(View.GONE);
		owner.activity.voicePath = "";
		owner.activity.voiceRelativePath = "delete";
		owner.activity.saveUserInfo();
		dialog.dismiss();
	}
}
