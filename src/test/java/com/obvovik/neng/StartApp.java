/*
 * Boots the app's launcher activity under Robolectric against a backend URL, waits for its HTTP
 * work to drain, then prints the visible text of the first screen. An already set
 * NengApplication.server is used as it is; otherwise a BackendServer is started on a free port.
 * The wait alternates main-looper idles with sleeps while OkHttpUtils' dispatcher still has
 * running or queued calls. print() then walks the view tree depth first.
 */
package com.obvovik.neng;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvovik.neng.common.NengApplication;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.Dispatcher;
import standin.server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way its users do: the launcher activity of the manifest, under Robolectric,
 * against the backend at -Dneng.server or, when that is unset, a backend stand-in started here.
 * Prints what the first screen shows. Not part of the test run: README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		if (NengApplication.server == null) {
			NengApplication.server = BackendServer.start(0).baseUrl();
		}
		System.out.println("backend: " + NengApplication.server);
		Context context = RuntimeEnvironment.getApplication();
		// The launch intent is resolved from the manifest's launcher entry, so the class started
		// here follows the manifest rather than a fixed activity.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		Dispatcher dispatcher = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
		// At least 10 rounds (about half a second) run even with nothing pending, so requests
		// posted after setup get time to start; the cap of 100 rounds, about 5 seconds of sleep,
		// bounds the wait if calls never finish.
		for (int i = 0; i < 100 && (i < 10 || dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// A last idle delivers callbacks posted by the final calls before the screen is read.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("first screen: " + launcher.getName());
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		// isShown() is false when the view or any ancestor is not visible, so a hidden view's
		// whole subtree is skipped.
		if (!view.isShown()) {
			return;
		}
		// Empty text views print nothing, so only words a user would see appear.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
