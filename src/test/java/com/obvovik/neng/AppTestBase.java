/*
 * Shared setup for Robolectric tests. A static block starts one backend server on a free port for
 * the test JVM and publishes its URL. Before each test the app and the server state are reset, and
 * after it every registered activity is finished. settle and waitFor drive the main looper while
 * real HTTP calls run.
 */
package com.obvovik.neng;

import android.content.Context;
import android.os.Looper;

import com.obvovik.neng.common.NengApplication;
import com.obvovik.neng.login.model.User;
import com.obvovik.neng.utils.AppManager;
import com.obvovik.neng.utils.PreferenceUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import okhttp3.Dispatcher;
import standin.server.AccountApi;
import standin.server.BackendServer;
import standin.server.State;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: one backend stand-in per run on a free port, the app pointed at it
 * through neng.server, a fresh seed state, no user and no event subscribers before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static BackendServer server;

	static {
		if (server == null) {
			server = BackendServer.start(0);
			System.setProperty("neng.server", server.baseUrl());
		}
	}

	protected Context context;

	@Before
	public void resetApp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// Assigned again for every test, so a test that changed NengApplication.server doesn't
		// carry over to the next one.
		NengApplication.server = server.baseUrl();
		server.state().reset();
		User.logout();
		// Nulls EventBus's private default instance by reflection, so the next getDefault call
		// builds a new bus without the last test's subscribers.
		Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
		bus.setAccessible(true);
		bus.set(null, null);
	}

	@After
	public void closeScreens() {
		AppManager.getInstance().finishAll();
	}

	protected State state() {
		return server.state();
	}

	/**
	 * Logs in a seed user as the login reply would: the user saved and the IM token stored.
	 */
	protected User loginAs(String userId) throws Exception {
		String token = AccountApi.issueToken(state(), userId);
		// The public view of the seed user goes through the same parseUser and saveUser path as a
		// real login reply.
		JSONObject json = new JSONObject(State.publicUser(state().user(userId)).toString());
		User user = User.parseUser(context, json, User.TYPE_NORMAL_USER);
		User.saveUser(user, context);
		PreferenceUtils.put(context, "first_token", token);
		return user;
	}

	/**
	 * Runs the main looper and waits until no request is running, twice in a row, or 10 s.
	 */
	protected void settle() {
		Dispatcher dispatcher = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
		int quiet = 0;
		long end = System.currentTimeMillis() + 10000;
		while (quiet < 2 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			// A poll counts as quiet only when nothing is running or queued. Two in a row are
			// needed because a callback delivered by idle can start another request.
			boolean busy = dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0;
			quiet = busy ? 0 : quiet + 1;
			pause(50);
		}
		// One last idle delivers callbacks posted by the final calls; on timeout settle just
		// returns, unlike waitFor, which fails.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs the main looper until the condition holds, or fails after 10 s.
	 */
	protected void waitFor(String what, Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idle();
			pause(20);
		}
	}

	protected interface Condition {
		boolean holds() throws Exception;
	}

	protected static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Restores the interrupt flag so the caller can still see it.
			Thread.currentThread().interrupt();
		}
	}
}
