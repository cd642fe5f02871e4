/*
 * Singleton over AppUtils.activities, plus cache cleanup. The loops over the registry work on a
 * copy, so removing entries inside them cannot break the iteration.
 */
package com.obvovik.neng.utils;

import android.app.Activity;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * Acts on the live activities that AppUtils.addActivity keeps.
 */
public class AppManager {

	private static final AppManager instance = new AppManager();

	public static AppManager getInstance() {
		return instance;
	}

	/**
	 * Drops the activities that are already finishing from the registry.
	 */
	public void clear() {
		for (Activity activity : new ArrayList<Activity>(AppUtils.activities)) {
			if (activity.isFinishing()) {
				AppUtils.activities.remove(activity);
			}
		}
	}

	public void finishAll() {
		for (Activity activity : new ArrayList<Activity>(AppUtils.activities)) {
			activity.finish();
		}
		AppUtils.activities.clear();
	}

	public void exitApp(Context context) {
		finishAll();
		// Kills this process once every activity has been told to finish; context is not used, and
		// nothing after this call runs.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Clears the image caches and the app's cache folder.
	 */
	public void clearCache(Context context) {
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().clearDiskCache();
		}
		deleteContents(context.getCacheDir());
	}

	static void deleteContents(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				deleteContents(file);
			}
			// Runs after the recursive call because File.delete fails on a directory that still
			// has entries; a failed delete is ignored.
			file.delete();
		}
	}
}
