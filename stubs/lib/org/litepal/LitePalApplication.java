/*
 * Stand-in for LitePal 1.x org.litepal.LitePalApplication (served by no registry): holds the
 * Context through which DataSupport opens the database "neng.db". The app calls
 * LitePalApplication.initialize(context) from its own Application.onCreate; a new Context makes
 * DataSupport reopen the database on next use.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

	private static volatile Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		initialize(this);
	}

	public static void initialize(Context context) {
		Context app = context.getApplicationContext();
		LitePalApplication.context = app != null ? app : context;
	}

	public static Context getContext() {
		if (context == null) {
			// This stub throws IllegalStateException here, unlike LitePal, which throws its own
			// GlobalException.
			throw new IllegalStateException("call LitePalApplication.initialize(Context) first");
		}
		return context;
	}
}
