/*
 * Click handler for the update dialog's positive button: it closes the dialog, then asks the
 * system to view the download link, reaching the context through the callback's checker.
 */
package com.obvovik.neng.updateversion;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obvovik.neng.common.widget.DialogBuilder;

/**
 * Opens the new version's download link.
 */
class UpdateDownloadListener implements View.OnClickListener {

	final UpdateCallback callback;
	final DialogBuilder dialog;
	final String url;

	UpdateDownloadListener(UpdateCallback updateCallback, DialogBuilder dialogBuilder, String downloadUrl) {
		callback = updateCallback;
		dialog = dialogBuilder;
		url = downloadUrl;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		callback.checker.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
