/*
 * Click handler that opens the YiDa package's download address with an ACTION_VIEW intent and lets
 * the system choose the app; the address is first passed through NengApplication.url.
 */
package com.obvovik.neng.mine;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obvovik.neng.common.NengApplication;

/**
 * Opens the YiDa app's download link.
 */
class DownloadClickListener implements View.OnClickListener {

	final YiDaActivity activity;

	DownloadClickListener(YiDaActivity yiDaActivity) {
		activity = yiDaActivity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse(NengApplication.url("http://app.example/files/yida.apk"))));
	}
}
