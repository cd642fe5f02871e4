/*
 * Tests the about section: sending feedback and refusing it when empty, the hub that links each
 * about page, and the version check against the server's versions list. Each test builds the
 * activity with Robolectric, clicks, and calls settle() so server replies are handled. It then
 * reads the server's stored state, toasts, dialogs or started Intents.
 */
package com.obvovik.neng.mine.about;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obvovik.neng.AppTestBase;
import com.obvovik.neng.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AboutTest extends AppTestBase {

	@Test
	public void j37_feedbackIsStoredAndThanked() throws Exception {
		loginAs("100000000002");
		TicklingActivity activity = Robolectric.buildActivity(TicklingActivity.class).setup().get();
		activity.contentInput.setText("希望增加夜间模式");
		// The counter shows 8, which matches the length of the 8-character text set just above.
		assertEquals("8", activity.commendCountText.getText().toString());
		activity.findViewById(R.id.navbar_text_right).performClick();
		settle();

		// The server keeps exactly one feedback record, holding the text and the sender's user id
		// taken from the logged-in account.
		List<JsonObject> feedback = state().all("feedback");
		assertEquals(1, feedback.size());
		assertEquals("希望增加夜间模式", feedback.get(0).get("comment").getAsString());
		assertEquals("100000000002", feedback.get(0).get("userId").getAsString());
		// After success the page swaps its input for the success view and hides the send button.
		assertEquals(View.VISIBLE, activity.successView.getVisibility());
		assertEquals(View.GONE, activity.inputLayout.getVisibility());
		assertEquals(View.GONE, activity.rightNavText.getVisibility());
	}

	@Test
	public void j37_emptyFeedbackIsRefusedWithoutARequest() {
		TicklingActivity activity = Robolectric.buildActivity(TicklingActivity.class).setup().get();
		activity.findViewById(R.id.navbar_text_right).performClick();
		settle();
		assertEquals("意见反馈内容不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(state().all("feedback").isEmpty());
		assertEquals(View.GONE, activity.successView.getVisibility());
	}

	@Test
	public void j37_aboutHubOpensEachPage() {
		AboutTicklingActivity hub = Robolectric.buildActivity(AboutTicklingActivity.class).setup().get();
		// rows and pages are parallel arrays: clicking rows[i] must start pages[i].
		int[] rows = {R.id.about_software, R.id.about_function, R.id.about_tickling, R.id.about_contact};
		Class<?>[] pages = {AboutActivity.class, FunctionActivity.class, TicklingActivity.class, AboutContactActivity.class};
		for (int i = 0; i < rows.length; i++) {
			hub.findViewById(rows[i]).performClick();
			Intent next = shadowOf(hub).getNextStartedActivity();
			assertEquals(pages[i].getName(), next.getComponent().getClassName());
			// Only the function page is opened further. It gets code 3, loads the function URL
			// with that code as its query parameter, and shows its title.
			if (pages[i] == FunctionActivity.class) {
				assertEquals(3, next.getIntExtra("code", 0));
				FunctionActivity page = Robolectric.buildActivity(FunctionActivity.class, next).setup().get();
				assertEquals("功能介绍", ((TextView) page.findViewById(R.id.navbar_title)).getText().toString());
				assertEquals(server.baseUrl() + "/webapp/neng/v1/user/function.do?code=3",
						shadowOf((android.webkit.WebView) page.findViewById(R.id.function_web)).getLastLoadedUrl());
			}
		}
		// The contact and YZ pages are also built directly, to show they start on their own.
		Robolectric.buildActivity(AboutContactActivity.class).setup();
		Robolectric.buildActivity(AboutYZActivity.class).setup();
	}

	@Test
	public void j3_aboutOffersTheNewerVersion() {
		AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// The page shows the installed version name. Clicking the row asks the server for
		// versions, and settle() lets the reply arrive.
		assertEquals("晨光V1.2.2", ((TextView) activity.findViewById(R.id.versions)).getText().toString());
		activity.findViewById(R.id.about_versions).performClick();
		settle();

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		assertTrue(((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString().startsWith("发现新版本1.1.0"));
		dialog.findViewById(R.id.dialog_positive).performClick();
		// The download Intent is read from the application's shadow, not the activity's, because
		// that is where this start is recorded.
		Intent download = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(Uri.parse(server.baseUrl() + "/files/neng-1.1.0.apk"), download.getData());
	}

	@Test
	public void j3_noNewerVersionIsToldOnlyWhenAsked() {
		// Removing the server's version entry keyed 2 leaves no newer version to offer.
		state().remove("versions", "2");
		AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
		activity.findViewById(R.id.about_versions).performClick();
		settle();
		assertNull(ShadowDialog.getLatestDialog());
		// When the user asks, no dialog is shown and a toast says the app is already current.
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		// A checker built with false must stay silent when nothing is newer. The toast is reset
		// first so a leftover toast cannot fail the null check.
		new com.obvovik.neng.updateversion.UpdateChecker(activity, false).check();
		settle();
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
