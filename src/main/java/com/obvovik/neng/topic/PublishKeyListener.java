/*
 * Back-key handler for the publish screen's upload dialogs. If the video dialog is showing, it is
 * dismissed, the video upload task is cancelled and the activity finishes; otherwise the same is
 * done for the image dialog if that one is showing.
 */
package com.obvovik.neng.topic;

import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.view.KeyEvent;

class PublishKeyListener implements OnKeyListener {
	final PublishActivity activity;

	PublishKeyListener(PublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Only the down event is acted on, so one press does not run the teardown twice.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (activity.videoDialog.isShowing()) {
				activity.videoDialog.setCancelable(true);
				activity.videoDialog.dismiss();
				activity.videoUploadTask.cancel(true);
				activity.finish();
			} else if (activity.imageDialog.isShowing()) {
				activity.imageDialog.setCancelable(true);
				activity.imageDialog.dismiss();
				activity.imageUploadTask.cancel(true);
				activity.finish();
			}
		}
		// Returning false leaves the key unconsumed, so the dialog's own key handling still runs.
		return false;
	}
}
