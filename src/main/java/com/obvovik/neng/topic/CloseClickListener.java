/*
 * Click handler that finishes the publish activity it holds, without setting a result here.
 */
package com.obvovik.neng.topic;

import android.view.View;
import android.view.View.OnClickListener;

class CloseClickListener implements OnClickListener{
	final PublishActivity activity;
	
	CloseClickListener(PublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
