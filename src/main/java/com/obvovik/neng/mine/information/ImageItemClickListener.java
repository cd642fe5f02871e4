/*
 * Opens ImageDetailActivity for a tapped grid photo, passing the whole imagePaths list as "data"
 * and the tapped index as "position".
 */
package com.obvovik.neng.mine.information;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obvovik.neng.common.ImageDetailActivity;

class ImageItemClickListener implements AdapterView.OnItemClickListener {
	final EditPersonInfoActivity activity;
	
	ImageItemClickListener(EditPersonInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		Intent intent = new Intent(activity, ImageDetailActivity.class);
		intent.putExtra("data", activity.imagePaths);
		intent.putExtra("position", position);
		activity.startActivity(intent);
	}
}
