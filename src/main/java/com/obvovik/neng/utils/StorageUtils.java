/*
 * Returns the shared external storage root with a trailing separator, so callers append a file
 * name directly.
 */
package com.obvovik.neng.utils;

import android.os.Environment;

import java.io.File;

public class StorageUtils {

	/**
	 * The external storage directory, ending with a separator.
	 */
	public static String getStoragePath() {
		return Environment.getExternalStorageDirectory().getPath() + File.separator;
	}
}
