/*
 * A receipt image viewer that shares its layout and save routine with ImageDetailActivity. It
 * pages through ReceiptPagerAdapter, ReceiptPageListener and ReceiptSaveListener, which read
 * imageUrls, currentPosition, imageLoader and options from this activity. Save results arrive at
 * ReceiptSaveHandler.
 */
package com.obvovik.neng.common;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvovik.neng.R;
import com.obvovik.neng.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a receipt's images of the "data" extra (URLs or local file paths) full screen from "position";
 * the save button stores the shown image in the gallery.
 */
public class ReceiptImageDetailActivity extends BaseActivity {

	List<String> imageUrls;
	int currentPosition;
	Handler handler = new ReceiptSaveHandler(this);
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Unlike ImageDetailActivity, decoded bitmaps stay in the image loader's memory cache, so
	 * reopening a page can reuse them.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
			.considerExifParams(true).build();
	private ViewPager pager;
	private TextView saveText;

	void saveImage(String url) {
		// Reports 1 for saved and 3 for failure to this screen's handler.
		ImageDetailActivity.saveImage(this, handler, url);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.addActivity(this);
		setContentView(R.layout.activity_image_detail);
		// A local path is shown through its file:// form; saving it still reports failure.
		imageUrls = new ArrayList<String>();
		// The "data" extra must be present; without it the list is null and the loop throws.
		for (String s : getIntent().getStringArrayListExtra("data")) {
			imageUrls.add(s != null && s.startsWith("/") ? "file://" + s : s);
		}
		currentPosition = getIntent().getIntExtra("position", 0);
		pager = (ViewPager) findViewById(R.id.image_detail_pager);
		saveText = (TextView) findViewById(R.id.image_detail_save);
		pager.setAdapter(new ReceiptPagerAdapter(this));
		pager.setOnPageChangeListener(new ReceiptPageListener(this));
		// Set after the adapter so the pager has pages to move to.
		pager.setCurrentItem(currentPosition);
		saveText.setOnClickListener(new ReceiptSaveListener(this));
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
