/*
 * A full-screen image viewer. onCreate turns the "data" extra into loadable URLs and hands them,
 * with the start index, to ImageDetailPagerAdapter and ImageDetailPageListener. Those share
 * imageUrls, currentPosition, imageLoader and options through this activity. saveImage(String)
 * binds the static download to this screen's handler, and ReceiptImageDetailActivity uses the same
 * static form.
 */
package com.obvovik.neng.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvovik.neng.R;
import com.obvovik.neng.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the images of the "data" extra (URLs or local file paths) full screen from "position";
 * the save button stores the shown image in the gallery.
 */
public class ImageDetailActivity extends BaseActivity {

	List<String> imageUrls;
	int currentPosition;
	/**
	 * Receives the 1 and 3 codes that saveImage sends from its worker thread.
	 */
	Handler handler = new ImageDetailSaveHandler(this);
	ImageLoader imageLoader = ImageLoader.getInstance();
	// No memory cache and no placeholder: the pager adapter recycles a page's bitmap when the page
	// leaves, so no bitmap may be shared with another page or screen.
	DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true)
			.considerExifParams(true).build();
	private ViewPager pager;
	private TextView saveText;

	void saveImage(String url) {
		saveImage(this, handler, url);
	}

	/**
	 * Runs on a worker thread: downloads url into StoragePaths.imageDir and has the gallery scan the
	 * file. Reports 1 to the handler when saved, 3 when the download or the write fails.
	 */
	static void saveImage(Context context, Handler handler, String url) {
		// A URL with no path segment, where getLastPathSegment gives null, is saved as the current
		// milliseconds plus .jpg.
		String name = Uri.parse(url).getLastPathSegment();
		File file = new File(StoragePaths.imageDir, name == null ? System.currentTimeMillis() + ".jpg" : name);
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			// A plain HttpURLConnection skips the OkHttp interceptor, so the server setting is
			// applied here by hand.
			HttpURLConnection conn = (HttpURLConnection) new URL(NengApplication.url(url)).openConnection();
			is = conn.getInputStream();
			// The folder is made only after the connection has opened, so an unreachable URL
			// creates no folder.
			file.getParentFile().mkdirs();
			fos = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
			fos.close();
			// Nulled so the finally block does not close it a second time.
			fos = null;
			// Sent only after the whole file is written, so the gallery never indexes a partial
			// image.
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
			handler.sendEmptyMessage(1);
		} catch (IOException e) {
			// Removes any partly written file so no broken image is left behind.
			file.delete();
			handler.sendEmptyMessage(3);
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.addActivity(this);
		setContentView(R.layout.activity_image_detail);
		// A local path is shown through its file:// form; saving it still reports failure.
		imageUrls = new ArrayList<String>();
		// getStringArrayListExtra returns null when "data" is absent, so callers must always pass
		// it.
		for (String s : getIntent().getStringArrayListExtra("data")) {
			imageUrls.add(s != null && s.startsWith("/") ? "file://" + s : s);
		}
		currentPosition = getIntent().getIntExtra("position", 0);
		pager = (ViewPager) findViewById(R.id.image_detail_pager);
		saveText = (TextView) findViewById(R.id.image_detail_save);
		pager.setAdapter(new ImageDetailPagerAdapter(this));
		pager.setOnPageChangeListener(new ImageDetailPageListener(this));
		// Called after setAdapter, because ViewPager can only move to a page its adapter provides.
		pager.setCurrentItem(currentPosition);
		saveText.setOnClickListener(new ImageDetailSaveListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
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
