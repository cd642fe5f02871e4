/*
 * Click handler for the dialog's negative button; it only dismisses the dialog and leaves the
 * update for a later check.
 */
package com.obvovik.neng.updateversion;

import android.view.View;

import com.obvovik.neng.common.widget.DialogBuilder;

class UpdateLaterListener implements View.OnClickListener {

	final DialogBuilder dialog;

	UpdateLaterListener(DialogBuilder dialogBuilder) {
		dialog = dialogBuilder;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
