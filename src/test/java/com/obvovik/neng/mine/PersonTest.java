/*
 * Drives the profile pages of the mine package through Robolectric against the test server, always
 * logged in as one account, and checks both the screens and the server-side user record read
 * through state(). Each editor is reached the way the app reaches it: the test takes the Intent an
 * activity started and builds the next activity from it, so extras such as code arrive as in real
 * use. The helpers editor, save and pickCell wrap the open, edit and save cycle. Each calls
 * settle() after a click that may hit the server, and asserts before returning, so a failed step
 * is reported where it happens.
 */
package com.obvovik.neng.mine;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obvovik.neng.AppTestBase;
import com.obvovik.neng.R;
import com.obvovik.neng.home.HomeActivity;
import com.obvovik.neng.login.ForgetActivity;
import com.obvovik.neng.login.ForgetFoundActivity;
import com.obvovik.neng.login.LoginActivity;
import com.obvovik.neng.login.model.User;
import com.obvovik.neng.message.ReceiveMessageService;
import com.obvovik.neng.mine.model.Industry;
import com.obvovik.neng.utils.PreferenceUtils;
import com.obvovik.neng.utils.TimeUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;

import standin.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonTest extends AppTestBase {

	/**
	 * Account id shared by every test here; its stored record holds the phone number, name,
	 * birthday and passwords that the assertions expect.
	 */
	private static final String LI = "100000000002";

	@Test
	public void j12_logoutClearsTheUserAndOpensLogin() throws Exception {
		loginAs(LI);
		SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
		set.findViewById(R.id.set_exit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
		settle();
		assertEquals(User.TYPE_DEFAULT_USER, User.getInstance().userType);
		assertEquals(User.TYPE_DEFAULT_USER, PreferenceUtils.get(context, "extgroupid", 0));
		// Server state is read while holding its lock, so the check cannot interleave with other
		// code that synchronizes on the same object.
		synchronized (state()) {
			assertFalse(state().user(LI).has("token"));
		}
		// Logout must route to LoginActivity and finish the settings page, which is checked below
		// with isFinishing.
		assertEquals(LoginActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
		assertEquals(ReceiveMessageService.class.getName(),
				shadowOf((Application) context).getNextStoppedService().getComponent().getClassName());
		assertTrue(set.isFinishing());
	}

	@Test
	public void j34_safetyShowsTheMobileAndThePayPasswordIsReset() throws Exception {
		loginAs(LI);
		SafetyActivity safety = Robolectric.buildActivity(SafetyActivity.class).setup().get();
		assertEquals("13800000002", text(safety, R.id.safety_phone_text));
		safety.findViewById(R.id.safety_password).performClick();
		// SetPassWordActivity is built from the Intent that SafetyActivity started, so any extras
		// it was given are kept.
		SetPassWordActivity menu = Robolectric.buildActivity(SetPassWordActivity.class, shadowOf(safety).getNextStartedActivity()).setup().get();
		menu.findViewById(R.id.safety_login_password).performClick();
		Intent loginPassword = shadowOf(menu).getNextStartedActivity();
		assertEquals(ForgetActivity.class.getName(), loginPassword.getComponent().getClassName());
		assertFalse(loginPassword.hasExtra("code"));
		menu.findViewById(R.id.safety_pay_password).performClick();
		Intent payPassword = shadowOf(menu).getNextStartedActivity();
		assertEquals(1, payPassword.getIntExtra("code", 0));

		Activity forget = Robolectric.buildActivity(ForgetActivity.class, payPassword).setup().get();
		assertEquals("13800000002", text(forget, R.id.forget_mobile));
		forget.findViewById(R.id.forget_send_code).performClick();
		settle();
		// The code is read back from the server's record of the last SMS sent to that number, as a
		// user would read it from the message.
		type(forget, R.id.forget_code, server.lastSmsCode("13800000002"));
		forget.findViewById(R.id.forget_submit).performClick();
		settle();
		Intent next = shadowOf(forget).getNextStartedActivity();
		assertEquals(1, next.getIntExtra("code", 0));
		Activity found = Robolectric.buildActivity(ForgetFoundActivity.class, next).setup().get();
		type(found, R.id.forget_found_password, "888888");
		type(found, R.id.forget_found_confirm, "888888");
		found.findViewById(R.id.forget_found_submit).performClick();
		settle();
		synchronized (state()) {
			assertEquals("888888", State.str(state().user(LI), "payPassword"));
			// Only payPassword changes and the login password keeps its earlier value, which shows
			// that code 1 routes the reset to the pay field.
			assertEquals("123456", State.str(state().user(LI), "password"));
		}
		assertEquals(HomeActivity.class.getName(), shadowOf(found).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void j27_personPageEditorsSaveNameBirthdayIndustryTitleMailboxAndAvatar() throws Exception {
		loginAs(LI);
		PersonActivity person = Robolectric.buildActivity(PersonActivity.class).setup().get();
		assertEquals("李华", text(person, R.id.person_name));
		// The birthday is held as epoch milliseconds and shown through TimeUtils.formatDate, so
		// the expected text is built the same way instead of being written out.
		assertEquals(TimeUtils.formatDate(694195200000L), text(person, R.id.person_birthday));

		PersonNameActivity name = editor(person, R.id.person_name_layout, PersonNameActivity.class);
		type(name, R.id.person_edit_name, "李小华");
		save(name);
		// The test never delivers these editor results to the person page, so the later checks on
		// that page depend on the update reaching it through User.
		assertEquals("李小华", shadowOf(name).getResultIntent().getStringExtra("nickname"));

		PersonBirthdayActivity birthday = editor(person, R.id.person_birthday_layout, PersonBirthdayActivity.class);
		assertEquals(TimeUtils.formatTime(694195200000L, "yyyy"), text(birthday, R.id.person_edit_birthday_year));
		birthday.findViewById(R.id.person_birthday_selects).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so month index 2 here is the 03 in the string parsed
		// below.
		picker.updateDate(1993, 2, 8);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		save(birthday);
		// The expected extra is that day at local midnight in milliseconds, because
		// SimpleDateFormat parses in the default time zone. The editor must return the same value
		// as a string.
		String millis = String.valueOf(new SimpleDateFormat("yyyy-MM-dd").parse("1993-03-08").getTime());
		assertEquals(millis, shadowOf(birthday).getResultIntent().getStringExtra("birthday"));

		PersonIndustryActivity industry = editor(person, R.id.person_industry_layout, PersonIndustryActivity.class);
		assertEquals("金融", text(industry, R.id.industry_title));
		// Picking industry cell 0 and then position cell 1 rewrites the title as industry and
		// position joined by a hyphen. That same joined string is returned and stored.
		pickCell(industry, R.id.industry_name, 0);
		pickCell(industry, R.id.position_name, 1);
		assertEquals("互联网-软件开发", text(industry, R.id.industry_title));
		save(industry);
		assertEquals("互联网-软件开发", shadowOf(industry).getResultIntent().getStringExtra("industry"));

		PersonPostActivity post = editor(person, R.id.person_post_layout, PersonPostActivity.class);
		type(post, R.id.person_edit_post, "首席分析师");
		save(post);

		PersonMailboxActivity mailbox = editor(person, R.id.person_mailbox_layout, PersonMailboxActivity.class);
		// The first address is rejected with a toast and the editor stays open; save() runs only
		// after the second, valid address.
		type(mailbox, R.id.person_edit_mailbox, "lihua@example");
		mailbox.findViewById(R.id.navbar_text_right).performClick();
		assertEquals("请输入正确的邮箱", ShadowToast.getTextOfLatestToast());
		type(mailbox, R.id.person_edit_mailbox, "hua.li@example.com");
		save(mailbox);

		// avatar: the picked image is uploaded, then set as the header
		File photo = File.createTempFile("avatar", ".png");
		// The picked image is a copy in a temp file, so the page receives a file Uri, as a picker
		// result would give it.
		Files.copy(new File("stubs/server/files/photo2.png").toPath(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
		person.findViewById(R.id.person_head_layout).performClick();
		// The head row starts an activity for result. The test answers that same Intent with
		// RESULT_OK and the file Uri, which feeds the page's result handling without running a
		// picker.
		shadowOf(person).receiveResult(shadowOf(person).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(photo)));
		// The upload finishes off the main thread, so the test polls until the User header points
		// at an uploaded file path.
		waitFor("the avatar saved", () -> User.getInstance().header.contains("/files/up-"));

		synchronized (state()) {
			JsonObject stored = state().user(LI);
			assertEquals("李小华", State.str(stored, "nickName"));
			assertEquals(millis, State.str(stored, "birthday"));
			assertEquals("互联网-软件开发", State.str(stored, "industry"));
			assertEquals("首席分析师", State.str(stored, "position"));
			assertEquals("hua.li@example.com", State.str(stored, "email"));
			assertTrue(State.str(stored, "header").startsWith("/files/up-"));
		}
		User user = User.getInstance();
		assertEquals("李小华", user.nickName);
		assertEquals(millis, user.birthday);
		assertEquals("互联网-软件开发", user.industry);
		assertEquals("首席分析师", PreferenceUtils.get(context, "position", ""));
		// the person page was redrawn on the User event
		assertEquals("李小华", text(person, R.id.person_name));
		// The page shows the birthday as yyyy-MM-dd, the same day that was picked above.
		assertEquals("1993-03-08", text(person, R.id.person_birthday));
		assertEquals("hua.li@example.com", text(person, R.id.person_mailbox));
	}

	@Test
	public void j27_industrySearchesPositionsAndPublishOnlyReturnsTheIndustry() throws Exception {
		loginAs(LI);
		Intent intent = new Intent(context, PersonIndustryActivity.class).putExtra("codes", 100);
		PersonIndustryActivity industry = Robolectric.buildActivity(PersonIndustryActivity.class, intent).setup().get();
		settle();
		industry.findViewById(R.id.navbar_text_right).performClick();
		assertEquals("请选择行业", ShadowToast.getTextOfLatestToast());
		pickCell(industry, R.id.industry_name, 2);
		GridView positions = (GridView) industry.findViewById(R.id.position_name);
		// Industry cell 2 has two positions. Item 0 is checked by name to show the grid was
		// refilled for that industry.
		assertEquals(2, positions.getAdapter().getCount());
		assertEquals("培训", ((Industry) positions.getAdapter().getItem(0)).getIndustryName());
		industry.findViewById(R.id.navbar_text_right).performClick();
		settle();
		assertEquals("教育", shadowOf(industry).getResultIntent().getStringExtra("industry"));
		synchronized (state()) {
			// The stored industry keeps its earlier value, so this mode leaves the profile
			// unchanged.
			assertEquals("金融", State.str(state().user(LI), "industry"));
		}
	}

	/**
	 * Clicks a row, asserts the started Intent targets the expected editor class, and builds that
	 * editor from the same Intent so its extras arrive as in the app. settle() lets any load the
	 * editor starts finish before the caller types.
	 */
	private <T extends Activity> T editor(Activity person, int row, Class<T> type) {
		person.findViewById(row).performClick();
		Intent intent = shadowOf(person).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T editor = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return editor;
	}

	/**
	 * Presses the right nav button, which is the save action on every editor here, and requires
	 * the editor to finish with RESULT_OK so callers can then read the result Intent.
	 */
	private void save(Activity editor) {
		editor.findViewById(R.id.navbar_text_right).performClick();
		settle();
		assertTrue(editor.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
	}

	/**
	 * Grids fill after a load, so this waits until the adapter has more than position items before
	 * clicking; position 1, for example, needs at least 2. The cell's own view is clicked, with
	 * the position passed as both position and id.
	 */
	private void pickCell(Activity activity, int gridId, int position) throws Exception {
		GridView grid = (GridView) activity.findViewById(gridId);
		waitFor("the grid filled", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > position);
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		settle();
	}

	/**
	 * Sets the text directly on the EditText; TextWatchers attached to it still fire.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
