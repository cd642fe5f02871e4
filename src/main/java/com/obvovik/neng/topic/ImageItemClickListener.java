/*
 * Opens the image viewer for a tapped thumbnail on the publish screen, passing the activity's
 * whole list of image paths under "data" and the tapped grid position under "position" so the
 * viewer can open on that image.
 */
package com.obvovik.neng.topic;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.obvovik.neng.common.ImageDetailActivity;

class ImageItemClickListener implements OnItemClickListener {
	final PublishActivity activity;

	ImageItemClickListener(PublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(activity, ImageDetailActivity.class);
		intent.putExtra("data", activity.imagePaths);
		intent.putExtra("position", position);
		activity.startActivity(intent);
	}
}
