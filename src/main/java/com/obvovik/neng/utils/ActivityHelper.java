/*
 * Image and folder helpers for activities: a two-pass decode that shrinks a picture to a size
 * limit before saving it as JPEG, and a folder purge that defers to AppManager.
 */
package com.obvovik.neng.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obvovik.neng.common.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ActivityHelper {

	/**
	 * Writes a JPEG copy scaled down to fit maxWidth x maxHeight into StoragePaths.imageDir and
	 * returns its path; the source path when it can't be decoded or written.
	 */
	public static String compressImage(File source, float maxWidth, float maxHeight) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(source.getPath(), bounds);
		int sampleSize = 1;
		// Doubles the power-of-two sample size while half the scaled size still reaches a limit.
		// For example, 4000x3000 with a 1000x1000 limit goes 1, 2, 4 and stops because 4000/8 and
		// 3000/8 fall below 1000, so the image is decoded at 1000x750.
		while (bounds.outWidth / (sampleSize * 2) >= maxWidth || bounds.outHeight / (sampleSize * 2) >= maxHeight) {
			sampleSize *= 2;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
		if (bitmap == null) {
			return source.getPath();
		}
		File dir = new File(StoragePaths.imageDir);
		dir.mkdirs();
		// The last extension is swapped for .jpg behind a millisecond prefix, so IMG_1.png becomes
		// <millis>_IMG_1.jpg.
		File out = new File(dir, System.currentTimeMillis() + "_" + source.getName().replaceAll("\\.\\w+$", "") + ".jpg");
		try {
			FileOutputStream stream = new FileOutputStream(out);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
			stream.close();
		} catch (IOException e) {
			return source.getPath();
		}
		return out.getPath();
	}

	/**
	 * Deletes the files inside dir.
	 */
	public static void clearDir(Context context, String dir) {
		AppManager.deleteContents(new File(dir));
	}
}
