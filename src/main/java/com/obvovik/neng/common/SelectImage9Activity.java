/*
 * A nine-photo picker. onCreate reads the MediaStore image paths into two parallel lists and gives
 * them to SelectImage9Adapter. The take-photo, confirm and cancel listeners work on this
 * activity's shared fields: selectedImages gathers the picks, maxCount caps them, and photoFile
 * carries the camera's target file to onActivityResult. The cursor stays open for the whole life
 * of the screen.
 */
package com.obvovik.neng.common;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvovik.neng.R;
import com.obvovik.neng.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

/**
 * Picks up to 9 photos for the skill circle, or takes one with the camera, and returns the
 * compressed copies' paths under "image". The caller passes how many it already has as "count",
 * so 9 - count can be picked here.
 */
public class SelectImage9Activity extends BaseActivity {

	/**
	 * Holds the plain file paths of the chosen photos; onActivityResult adds to it only while it
	 * holds fewer than maxCount.
	 */
	ArrayList<String> selectedImages = new ArrayList<String>();
	ArrayList<String> imagePaths = new ArrayList<String>();
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.common_loading)
			.showImageForEmptyUri(R.drawable.common_loading)
			.showImageOnFail(R.drawable.common_loading).cacheInMemory(true)
			.considerExifParams(true).build();
	View progressView;
	TextView doneText;
	int maxCount;
	/**
	 * The take-photo listener sets this before the camera opens; it stays null when no photo was
	 * requested on this instance.
	 */
	File photoFile;
	/** The MediaStore rows the grid was read from; closed on confirm or when the screen goes. */
	Cursor imageSource;
	private GridView gridView;
	private ArrayList<String> images = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.addActivity(this);
		setContentView(R.layout.activity_select_image);
		// With a count of 3, maxCount is 6 and the done label ends in 0/6. A count above 9 makes
		// maxCount negative, so the camera path always shows the toast instead of adding the
		// photo.
		maxCount = 9 - getIntent().getIntExtra("count", 0);
		progressView = findViewById(R.id.select_image_progress);
		gridView = (GridView) findViewById(R.id.select_image_grid);
		((TextView) findViewById(R.id.navbar_title)).setText("选择图片");
		findViewById(R.id.navbar_image_left).setOnClickListener(new SelectImage9CancelListener(this));
		doneText = (TextView) findViewById(R.id.navbar_text_right);
		doneText.setVisibility(View.VISIBLE);
		doneText.setText("完成0/" + maxCount);
		doneText.setOnClickListener(new SelectImage9ConfirmListener(this));

		// The phone's photos, newest first; images holds the file:// form that the image loader
		// shows, imagePaths the plain path at the same index.
		imageSource = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " desc");
		if (imageSource == null) {
			// An empty MatrixCursor replaces a null query result, so the loop reads nothing and
			// onDestroy always has a cursor to check.
			imageSource = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
		}
		while (imageSource.moveToNext()) {
			String path = imageSource.getString(0);
			// Rows without a path are skipped so that both lists keep the same indexes.
			if (path != null) {
				imagePaths.add(path);
				images.add("file://" + path);
			}
		}
		gridView.setAdapter(new SelectImage9Adapter(this, images, this));
	}

	/**
	 * The camera's picture (request 2) joins the selection, which is then confirmed at once.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// photoFile is null when the result does not follow this screen's own camera request.
		if (requestCode != 2 || photoFile == null) {
			return;
		}
		// The take-photo listener creates an empty file first, so RESULT_OK alone does not prove a
		// picture was written; the length check does.
		if (resultCode == RESULT_OK && photoFile.length() > 0) {
			if (selectedImages.size() < maxCount) {
				selectedImages.add(photoFile.getPath());
				// Confirms through the same listener as the done button, so a camera picture ends
				// the picking.
				new SelectImage9ConfirmListener(this).onClick(doneText);
			} else {
				Toast.makeText(this, "最多选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
			}
		} else {
			// The camera was left without a picture: drop the empty file made for it.
			photoFile.delete();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Skipped when the confirm path has already closed the cursor.
		if (!imageSource.isClosed()) {
			imageSource.close();
		}
		AppUtils.removeActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
