/*
 * Click handler that only dismisses the dialog it was built with and does not touch the publish
 * activity's state.
 */
package com.obvovik.neng.topic;

import android.view.View;
import android.view.View.OnClickListener;

import com.obvovik.neng.common.widget.DialogBuilder;

class DialogDismissListener implements OnClickListener {
	final DialogBuilder dialog;
	final PublishActivity activity;

	DialogDismissListener(PublishActivity activity, DialogBuilder dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
