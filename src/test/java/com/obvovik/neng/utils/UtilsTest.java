/*
 * Checks the shared helpers with no backend round trip: request signing compared with the stub
 * server's own signature, the live-activity registry and finishAll, time and money formatting,
 * ID-card checks, and the DialogBuilder styles binding their buttons. Each test works alone, and
 * the registry test relies on activities adding themselves when created and removing themselves
 * when destroyed.
 */
package com.obvovik.neng.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obvovik.neng.AppTestBase;
import com.obvovik.neng.R;
import com.obvovik.neng.common.widget.DialogBuilder;
import com.obvovik.neng.mine.about.AboutContactActivity;
import com.obvovik.neng.mine.about.AboutYZActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.TimeZone;

import standin.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class UtilsTest extends AppTestBase {

	@Test
	public void signCoversEveryFieldButTheSignInKeyOrder() {
		HashMap<String, String> params = AppUtils.getBaseParams();
		params.put("userId", "100000000001");
		params.put("comment", "a=b&c");
		String sign = AppUtils.getSign(params);
		// The app and the stub server must produce the same signature, or every signed request
		// would be refused.
		assertEquals(BackendServer.sign(params), sign);
		// An existing "sign" entry is left out of the signature, so signing again gives the same
		// value.
		params.put("sign", "ignored");
		assertEquals(sign, AppUtils.getSign(params));
		// A change of one character inside a value that holds "=" and "&" must still change the
		// signature.
		params.put("comment", "a=b&d");
		assertNotEquals(sign, AppUtils.getSign(params));
	}

	@Test
	public void registryHoldsLiveActivitiesAndFinishAllClosesThem() {
		ActivityController<AboutContactActivity> contact = Robolectric.buildActivity(AboutContactActivity.class).setup();
		Activity yz = Robolectric.buildActivity(AboutYZActivity.class).setup().get();
		assertTrue(AppUtils.activities.contains(contact.get()));
		// Destroying an activity removes it from the registry.
		contact.pause().stop().destroy();
		assertFalse(AppUtils.activities.contains(contact.get()));

		// finishAll finishes every activity still registered and leaves the registry empty.
		AppManager.getInstance().finishAll();
		assertTrue(yz.isFinishing());
		assertTrue(AppUtils.activities.isEmpty());
	}

	@Test
	public void timesAndMoneyAreFormatted() throws ParseException {
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		// A date turned into millis and formatted back gives the same day, at midnight.
		String millis = TimeUtils.dateToTimestamp("1990-01-01", day);
		assertEquals("1990-01-01", TimeUtils.formatDate(Long.parseLong(millis)));
		assertEquals("1990-01-01 00:00", TimeUtils.formatTime(Long.parseLong(millis), "yyyy-MM-dd HH:mm"));
		// Seconds become mm:ss (65 gives 01:05, 1800 gives 30:00); money is in hundredths (52800
		// gives 528.00, 5 gives 0.05).
		assertEquals("01:05", AppUtils.formatTime(65));
		assertEquals("30:00", AppUtils.formatTime(1800));
		assertEquals("528.00", AppUtils.formatMoney(52800));
		assertEquals("0.05", AppUtils.formatMoney(5));
	}

	@Test(expected = ParseException.class)
	public void aDateThatDoesNotParseThrows() throws ParseException {
		TimeUtils.dateToTimestamp("生日", new SimpleDateFormat("yyyy-MM-dd"));
	}

	@Test
	public void idCardNumbersAreCheckedByTheirLastCharacter() {
		// The two 18-character numbers differ only in the last character, and only one of them
		// passes; the 16-character number is refused.
		assertTrue(AppUtils.isValidIdCard("11010519491231002X"));
		assertFalse(AppUtils.isValidIdCard("110105194912310022"));
		assertFalse(AppUtils.isValidIdCard("1101051949123100"));
	}

	@Test
	public void dialogStylesBindTheirButtons() {
		Activity activity = Robolectric.buildActivity(AboutYZActivity.class).setup().get();
		// An array, so the anonymous listener can change the count.
		final int[] clicks = new int[1];
		View.OnClickListener count = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clicks[0]++;
			}
		};
		View one = LayoutInflater.from(activity).inflate(R.layout.common_dialog_ios_no, null);
		DialogBuilder single = new DialogBuilder(activity, 1);
		// A single-button style: the positive button takes the given label and the shared
		// listener.
		single.setView(one).setMessage("结束").setPositiveButton("知道了", count).show();
		single.setCancelable(false);
		Dialog shown = ShadowDialog.getLatestDialog();
		assertEquals("知道了", ((TextView) shown.findViewById(R.id.dialog_positive)).getText().toString());
		shown.findViewById(R.id.dialog_positive).performClick();

		View sheet = LayoutInflater.from(activity).inflate(R.layout.common_dialog_ios_chat, null);
		// A two-item sheet style: each item gets its own label and listener.
		new DialogBuilder(activity, 3).setView(sheet).setFirstItem("小视频", count).setSecondItem("照片", count).show();
		shown = ShadowDialog.getLatestDialog();
		assertEquals("照片", ((TextView) shown.findViewById(R.id.dialog_second)).getText().toString());
		shown.findViewById(R.id.dialog_first).performClick();
		// One click from each dialog gives 2.
		assertEquals(2, clicks[0]);
	}
}
