/*
 * Opens ImageDetailActivity when a question image is tapped, passing the tapped index as
 * "position" and every image's full URL as "data".
 */
package com.obvovik.neng.question;

import android.content.Intent;
import android.view.View;

import com.obvovik.neng.common.ImageDetailActivity;
import com.obvovik.neng.question.models.QuestionImg;

import java.util.ArrayList;

class ImageClickListener implements View.OnClickListener {
	ImageClickListener(QuestionImageAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	final int position;

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, ImageDetailActivity.class);
		intent.putExtra("position", position);
		ArrayList<String> urls = new ArrayList<String>();
		// The URLs come from the activity's image list, the same list the adapter draws from, so
		// "position" indexes into "data".
		for (QuestionImg img : adapter.activity.images) {
			urls.add(img.getfUrl());
		}
		intent.putExtra("data", urls);
		adapter.activity.startActivity(intent);
	}
	final QuestionImageAdapter adapter;
}
