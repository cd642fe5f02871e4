/*
 * Button handler for the cancel choice of the delete-image confirm dialog: a click only dismisses
 * that dialog and leaves the image lists untouched.
 */
package com.obvovik.neng.topic;

import android.view.View;
import android.view.View.OnClickListener;

import com.obvovik.neng.common.widget.DialogBuilder;

class CancelClickListener implements OnClickListener{
	final DialogBuilder dialog;
	final ImageLongClickListener listener;
	
	CancelClickListener(ImageLongClickListener listener, DialogBuilder dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
