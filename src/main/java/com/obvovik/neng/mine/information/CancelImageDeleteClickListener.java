/*
 * Negative button of the photo-delete confirmation dialog: a tap only dismisses the dialog, so
 * both photo lists and the saved profile stay unchanged.
 */
package com.obvovik.neng.mine.information;

import android.view.View;

import com.obvovik.neng.common.widget.DialogBuilder;

class CancelImageDeleteClickListener implements View.OnClickListener {
	final ImageItemLongClickListener owner;
	final DialogBuilder dialog;
	
	CancelImageDeleteClickListener(ImageItemLongClickListener owner, DialogBuilder dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
