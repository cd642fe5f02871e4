/*
 * Stand-in for Mob ShareSDK's cn.sharesdk.framework.ShareSDK (served by no registry). No share
 * service is contacted: initSDK only records the application Context.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	private static volatile Context context;

	public static void initSDK(Context context) {
		Context app = context.getApplicationContext();
		ShareSDK.context = app != null ? app : context;
	}

	/** The Context given to initSDK, or null before. */
	public static Context getContext() {
		return context;
	}
}
