/*
 * Checks the settings and side screens of the mine package in Robolectric: the download link,
 * clearing the cache and chat history behind a confirm dialog, notification toggles and
 * do-not-disturb times kept across a reopen, and screens that only need to start without failing.
 * Each persistence test builds an activity, changes it, destroys it through its controller, then
 * builds a fresh one and reads what it restored. pickTime drives the time picker's dialog
 * fragment, and findView searches a view tree to find the TimePicker inside it.
 */
package com.obvovik.neng.mine;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.obvovik.neng.AppTestBase;
import com.obvovik.neng.R;
import com.obvovik.neng.chat.ChatExceptionActivity;
import com.obvovik.neng.chat.models.MessageChat;
import com.obvovik.neng.commend.CommendActivity;
import com.obvovik.neng.question.QuestionActivity;
import com.obvovik.neng.utils.PreferenceUtils;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestBase {

	@Test
	public void j33_downloadOpensTheYiDaLink() {
		YiDaActivity activity = Robolectric.buildActivity(YiDaActivity.class).setup().get();
		activity.findViewById(R.id.mine_download).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse(server.baseUrl() + "/files/yida.apk"), intent.getData());
	}

	@Test
	public void j35_clearCacheAfterConfirming() {
		// set_voice serves as a marker. It stays true when the dialog is cancelled and is gone
		// once cleaning is confirmed, which shows whether preferences were wiped.
		PreferenceUtils.put(context, "set_voice", true);
		CommonActivity activity = Robolectric.buildActivity(CommonActivity.class).setup().get();
		activity.findViewById(R.id.common_clean).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.dialog_negative).performClick();
		assertTrue((Boolean) PreferenceUtils.get(context, "set_voice", false));

		activity.findViewById(R.id.common_clean).performClick();
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.dialog_positive).performClick();
		// The confirmed dialog must also dismiss itself.
		assertFalse(dialog.isShowing());
		assertFalse((Boolean) PreferenceUtils.get(context, "set_voice", false));
	}

	@Test
	public void j35_clearChatHistoryAfterConfirming() {
		// One LitePal row is saved first, so the empty result after confirming shows rows were
		// deleted and not that none existed.
		MessageChat message = new MessageChat();
		message.setRid("500001");
		message.setCt("你好");
		message.save();
		ChatSetActivity activity = Robolectric.buildActivity(ChatSetActivity.class).setup().get();
		activity.findViewById(R.id.chat_set_empty).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
		assertTrue(DataSupport.findAll(MessageChat.class).isEmpty());
	}

	@Test
	public void j36_newMessageSettingsAreKeptAcrossAReopen() {
		ActivityController<NewMessageSetActivity> first = Robolectric.buildActivity(NewMessageSetActivity.class).setup();
		NewMessageSetActivity activity = first.get();
		// The inform section starts hidden and appears once notifications are switched on; the
		// voice row likewise appears once voice is on.
		assertEquals(View.GONE, activity.findViewById(R.id.inform_layout).getVisibility());
		((ToggleButton) activity.findViewById(R.id.message_open_bt)).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.inform_layout).getVisibility());
		((ToggleButton) activity.findViewById(R.id.voice_open_bt)).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.voice_layout).getVisibility());
		// The first instance goes through pause, stop and destroy, so anything it saves on the way
		// down is written before the second instance reads it.
		first.pause().stop().destroy();

		NewMessageSetActivity again = Robolectric.buildActivity(NewMessageSetActivity.class).setup().get();
		assertTrue(((ToggleButton) again.findViewById(R.id.message_open_bt)).isChecked());
		assertTrue(((ToggleButton) again.findViewById(R.id.voice_open_bt)).isChecked());
		// Shake was never toggled, so it must come back off: only the values that were changed
		// persist.
		assertFalse(((ToggleButton) again.findViewById(R.id.shake_open_bt)).isChecked());
		assertEquals(View.VISIBLE, again.findViewById(R.id.inform_layout).getVisibility());
	}

	@Test
	public void j36_doNotDisturbTimesAreKeptAcrossAReopen() {
		ActivityController<NotDisturbActivity> first = Robolectric.buildActivity(NotDisturbActivity.class).setup();
		NotDisturbActivity activity = first.get();
		((ToggleButton) activity.findViewById(R.id.voice_open_bt)).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.time_layout).getVisibility());
		pickTime(activity, R.id.star_layout, 23, 30);
		pickTime(activity, R.id.stop_layout, 7, 15);
		// Times are shown as zero-padded HH:mm, so 7 and 15 come back as 07:15.
		assertEquals("23:30", activity.startTimeText.getText().toString());
		first.pause().stop().destroy();

		NotDisturbActivity again = Robolectric.buildActivity(NotDisturbActivity.class).setup().get();
		assertTrue(((ToggleButton) again.findViewById(R.id.voice_open_bt)).isChecked());
		assertEquals("23:30", again.startTimeText.getText().toString());
		assertEquals("07:15", again.stopTimeText.getText().toString());
	}

	private void pickTime(NotDisturbActivity activity, int row, int hour, int minute) {
		// The picker is a DialogFragment committed on the main looper. The looper is idled before
		// the picker is looked up by the library's TAG, and idled again after the click so the
		// chosen time reaches the activity.
		activity.findViewById(row).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager()
				.findFragmentByTag(SlideDateTimePicker.TAG);
		Dialog dialog = picker.getDialog();
		// The TimePicker is nested inside the dialog's layout, so it is found by type starting
		// from the window's decor view.
		TimePicker time = findView(dialog.getWindow().getDecorView(), TimePicker.class);
		// setHour and setMinute exist only from API 23 onward, so this helper needs a test SDK at
		// that level or above.
		time.setHour(hour);
		time.setMinute(minute);
		((android.app.AlertDialog) dialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/**
	 * Depth-first, pre-order search. The root itself is returned if it matches; otherwise children
	 * are tried in index order and the first match wins. Returns null when nothing matches,
	 * including for a non-matching root that is not a ViewGroup.
	 */
	private static <T extends View> T findView(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = findView(group.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void j41_showOnlyScreensOpenAndTheExceptionPageClosesOnOk() {
		Robolectric.buildActivity(QuestionActivity.class).setup();
		Robolectric.buildActivity(CommendActivity.class).setup();
		ChatExceptionActivity exception = Robolectric.buildActivity(ChatExceptionActivity.class).setup().get();
		exception.findViewById(R.id.chat_exception_ok).performClick();
		assertTrue(exception.isFinishing());
	}
}
