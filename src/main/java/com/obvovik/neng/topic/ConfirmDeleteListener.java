package com.obvovik.neng.topic;

import android.view.View;
import android.view.View.OnClickListener;

import com.obvovik.neng.common.widget.DialogBuilder;

class ConfirmDeleteListener implements OnClickListener {
	final DialogBuilder dialog;
	final int position;
	final ImageLongClickListener listener;

	ConfirmDeleteListener(ImageLongClickListener listener, int index, DialogBuilder dlgBuilder) {
		this.listener = listener;
		this.position = index;
		this.dialog = dlgBuilder;
	}

	@Override
	public void onClick(View v) {
		// uploadedImages loses the same index only when both lists have the same size, and the
		// upload count goes down with it. Otherwise only the path is removed.
		if (listener.activity.imagePaths.size() == listener.activity.uploadedImages.size()) {
			listener.activity.imagePaths.remove(position);
			listener.activity.uploadedImages.remove(position);
			listener.activity.uploadState--;
		} else {
			listener.activity.imagePaths.remove(position);
		}
		// The grid is redrawn after removal so it matches the list.
		listener.activity.showImageGrid();
		dialog.dismiss();
	}
}
