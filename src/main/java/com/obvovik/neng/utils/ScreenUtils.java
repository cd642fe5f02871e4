/*
 * Reads the width from the resources' display metrics, which follow the current orientation.
 */
package com.obvovik.neng.utils;

import android.content.Context;

public class ScreenUtils {

	/**
	 * The screen width in pixels.
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
