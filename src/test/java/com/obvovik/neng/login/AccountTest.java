/*
 * Drives the login, registration, profile-completion and password-reset screens end to end against
 * the test server. Results are checked both in the app (the User singleton and the saved
 * "first_token" preference) and in the server's stored users, read from state() under its lock.
 * Activities are built one by one from the intents the previous screen started. Results from
 * editor screens are handed back with receiveResult, the way the platform would deliver them. SMS
 * codes are read from server.lastSmsCode, so the tests never rely on a fixed code.
 */
package com.obvovik.neng.login;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obvovik.neng.AppTestBase;
import com.obvovik.neng.R;
import com.obvovik.neng.common.SelectImageActivity;
import com.obvovik.neng.home.HomeActivity;
import com.obvovik.neng.login.model.User;
import com.obvovik.neng.message.ReceiveMessageService;
import com.obvovik.neng.mine.PersonBirthdayActivity;
import com.obvovik.neng.mine.PersonIndustryActivity;
import com.obvovik.neng.mine.PersonNameActivity;
import com.obvovik.neng.mine.PersonPostActivity;
import com.obvovik.neng.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import standin.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestBase {

	/**
	 * Uids of the two accounts the tests log in as, by mobile 13800000001 and 13800000002.
	 */
	private static final String ZHANG = "100000000001";
	private static final String LI = "100000000002";

	@Test
	public void j9_loginSavesTheUserAndTheImTokenAndRestartsTheService() throws Exception {
		LoginActivity login = login("13800000001", "123456");
		User user = User.getInstance();
		assertEquals(ZHANG, user.uid);
		assertEquals(User.TYPE_NORMAL_USER, user.userType);
		assertEquals("张明", user.nickName);
		synchronized (state()) {
			// The token saved under "first_token" must be the one the server holds for this user.
			assertEquals(State.str(state().user(ZHANG), "token"), PreferenceUtils.get(context, "first_token", ""));
		}
		assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// Login starts both the home screen and the message service, then finishes the login
		// screen.
		assertEquals(ReceiveMessageService.class.getName(), shadowOf(login).getNextStartedService().getComponent().getClassName());
		assertTrue(login.isFinishing());
	}

	@Test
	public void j9_aWrongPasswordIsRefusedAndCleared() throws Exception {
		LoginActivity login = login("13800000001", "654321");
		assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
		// A refused login empties the password field, and the user stays of the default type.
		assertEquals("", text(login, R.id.login_password));
		assertEquals(User.TYPE_DEFAULT_USER, User.getInstance().userType);
		assertFalse(login.isFinishing());
	}

	@Test
	public void j10_registerWithTheSmsCodeCompleteTheProfileShareAndLogIn() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_register).performClick();
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		type(register, R.id.register_mobile, "13900001111");
		register.findViewById(R.id.register_send_code).performClick();
		settle();
		// After sending, the resend label starts a countdown in the form shown here.
		assertTrue(text(register, R.id.register_resend).startsWith("重新发送("));
		// The code is taken from what the server recorded for this mobile, so the test follows
		// whatever code it generated.
		type(register, R.id.register_code, server.lastSmsCode("13900001111"));
		type(register, R.id.register_password, "pw2024");
		register.findViewById(R.id.register_button).performClick();
		settle();
		String uid = User.getInstance().uid;
		assertEquals(User.TYPE_NORMAL_USER, User.getInstance().userType);
		// Registering logs the new user in at once: normal type and a saved token.
		assertTrue(!((String) PreferenceUtils.get(context, "first_token", "")).isEmpty());

		RegisterDataActivity data = Robolectric.buildActivity(RegisterDataActivity.class, shadowOf(register).getNextStartedActivity()).setup().get();
		// avatar: SelectImageActivity -> upload
		data.findViewById(R.id.reg_data_header).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(data).getNextStartedActivityForResult();
		assertEquals(SelectImageActivity.class.getName(), pick.intent.getComponent().getClassName());
		// Delivers the picked image to the profile screen's onActivityResult; the upload runs
		// asynchronously, so the test polls until the header url is set.
		shadowOf(data).receiveResult(pick.intent, Activity.RESULT_OK, imageResult());
		waitFor("the avatar uploaded", () -> !data.headerUrl.isEmpty());
		// name, birthday, industry, title in their editors
		ShadowActivity.IntentForResult edit = editor(data, R.id.reg_data_name);
		PersonNameActivity name = Robolectric.buildActivity(PersonNameActivity.class, edit.intent).setup().get();
		type(name, R.id.person_edit_name, "小周");
		save(data, edit, name);
		edit = editor(data, R.id.reg_data_birthday);
		PersonBirthdayActivity birthday = Robolectric.buildActivity(PersonBirthdayActivity.class, edit.intent).setup().get();
		birthday.findViewById(R.id.person_birthday_selects).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so month 4 is May and the screen shows 1992-05-20.
		picker.updateDate(1992, 4, 20);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		save(data, edit, birthday);
		edit = editor(data, R.id.reg_data_industry);
		PersonIndustryActivity industry = Robolectric.buildActivity(PersonIndustryActivity.class, edit.intent).setup().get();
		settle();
		// Cell 1 of the industry grid and then cell 0 of the position grid give the stored
		// industry value checked below.
		pickCell(industry, R.id.industry_name, 1);
		pickCell(industry, R.id.position_name, 0);
		save(data, edit, industry);
		edit = editor(data, R.id.reg_data_title);
		PersonPostActivity post = Robolectric.buildActivity(PersonPostActivity.class, edit.intent).setup().get();
		type(post, R.id.person_edit_post, "理财顾问");
		save(data, edit, post);
		assertEquals("1992-05-20", text(data, R.id.reg_birthday));
		// The price is entered in yuan and stored multiplied by 100, so 2.5 becomes 250 on the
		// server and on User.
		type(data, R.id.reg_money, "2.5");
		data.findViewById(R.id.reg_data_login).performClick();
		settle();

		// The birthday is kept as a millisecond string for local midnight of that day, computed
		// here in the JVM's default zone to match.
		String birthdayMillis = String.valueOf(new java.text.SimpleDateFormat("yyyy-MM-dd").parse("1992-05-20").getTime());
		synchronized (state()) {
			JsonObject stored = state().user(uid);
			assertEquals("小周", State.str(stored, "nickName"));
			assertEquals(birthdayMillis, State.str(stored, "birthday"));
			assertEquals("金融-投资", State.str(stored, "industry"));
			assertEquals("理财顾问", State.str(stored, "position"));
			assertEquals(250, State.num(stored, "price"));
			// The uploaded avatar is kept as a server path under /files/.
			assertTrue(State.str(stored, "header").startsWith("/files/"));
		}
		assertEquals(birthdayMillis, User.getInstance().birthday);
		assertEquals("250", User.getInstance().price);
		Intent share = shadowOf(data).getNextStartedActivity();
		assertEquals(RegisterShareActivity.class.getName(), share.getComponent().getClassName());
		RegisterShareActivity shareActivity = Robolectric.buildActivity(RegisterShareActivity.class, share).setup().get();
		shareActivity.findViewById(R.id.reg_share_share_btn).performClick();
		settle();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

		// Logging out and back in with the new mobile and password must find the same uid and the
		// saved nickname.
		User.logout();
		login("13900001111", "pw2024");
		assertEquals(uid, User.getInstance().uid);
		assertEquals("小周", User.getInstance().nickName);
	}

	@Test
	public void j10_aLonePointAsThePriceIsSentAsNoPrice() throws Exception {
		loginAs("100000000003");
		RegisterDataActivity data = Robolectric.buildActivity(RegisterDataActivity.class).setup().get();
		// A lone point is not a number; the server must end with price 0 rather than an error or a
		// stale value.
		type(data, R.id.reg_money, ".");
		data.findViewById(R.id.reg_data_login).performClick();
		settle();
		synchronized (state()) {
			assertEquals(0, State.num(state().user("100000000003"), "price"));
		}
	}

	@Test
	public void j10_aTakenMobileAndAWrongCodeAreRefused() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(register, R.id.register_mobile, "13800000001");
		register.findViewById(R.id.register_send_code).performClick();
		settle();
		assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
		// A refused mobile gets no SMS code recorded, and the send button is enabled again so the
		// user can retry.
		assertNull(server.lastSmsCode("13800000001"));
		assertTrue(register.findViewById(R.id.register_send_code).isEnabled());

		type(register, R.id.register_mobile, "13900002222");
		register.findViewById(R.id.register_send_code).performClick();
		settle();
		// Picks a code sure to differ from the real one: 111111 if the real code is 000000,
		// otherwise 000000.
		type(register, R.id.register_code, server.lastSmsCode("13900002222").equals("000000") ? "111111" : "000000");
		type(register, R.id.register_password, "pw2024");
		register.findViewById(R.id.register_button).performClick();
		settle();
		assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
		assertEquals(User.TYPE_DEFAULT_USER, User.getInstance().userType);
		assertTrue(register.findViewById(R.id.register_button).isEnabled());
		synchronized (state()) {
			// A refused registration must not create a user for that mobile.
			assertNull(state().userByMobile("13900002222"));
		}
	}

	@Test
	public void j11_resetTheLoginPasswordThenOnlyTheNewOneLogsIn() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_forget).performClick();
		ForgetActivity forget = Robolectric.buildActivity(ForgetActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		type(forget, R.id.forget_mobile, "13800000002");
		forget.findViewById(R.id.forget_send_code).performClick();
		settle();
		type(forget, R.id.forget_code, server.lastSmsCode("13800000002"));
		forget.findViewById(R.id.forget_submit).performClick();
		settle();
		// A correct code moves on to the new-password screen, which carries the mobile and code in
		// its intent.
		Intent next = shadowOf(forget).getNextStartedActivity();
		assertEquals(ForgetFoundActivity.class.getName(), next.getComponent().getClassName());
		ForgetFoundActivity found = Robolectric.buildActivity(ForgetFoundActivity.class, next).setup().get();
		type(found, R.id.forget_found_password, "newpass1");
		type(found, R.id.forget_found_confirm, "newpass1");
		found.findViewById(R.id.forget_found_submit).performClick();
		settle();
		assertEquals(LoginActivity.class.getName(), shadowOf(found).getNextStartedActivity().getComponent().getClassName());

		// After the reset the old password is refused and only the new one logs in as the same
		// account.
		login("13800000002", "123456");
		assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
		login("13800000002", "newpass1");
		assertEquals(LI, User.getInstance().uid);
	}

	@Test
	public void j11_aWrongCodeOrTwoDifferentPasswordsAreRefused() throws Exception {
		ForgetActivity forget = Robolectric.buildActivity(ForgetActivity.class).setup().get();
		type(forget, R.id.forget_mobile, "13800000002");
		forget.findViewById(R.id.forget_send_code).performClick();
		settle();
		type(forget, R.id.forget_code, server.lastSmsCode("13800000002").equals("000000") ? "111111" : "000000");
		forget.findViewById(R.id.forget_submit).performClick();
		settle();
		assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
		// A wrong code stays on this screen: nothing is started and the submit button is enabled
		// again.
		assertNull(shadowOf(forget).getNextStartedActivity());
		assertTrue(forget.findViewById(R.id.forget_submit).isEnabled());

		// Built by hand with the valid code, so the only fault left is the two passwords not
		// matching.
		Intent intent = new Intent(context, ForgetFoundActivity.class).putExtra("mobile", "13800000002")
				.putExtra("checkCode", server.lastSmsCode("13800000002"));
		ForgetFoundActivity found = Robolectric.buildActivity(ForgetFoundActivity.class, intent).setup().get();
		type(found, R.id.forget_found_password, "newpass1");
		type(found, R.id.forget_found_confirm, "newpass2");
		found.findViewById(R.id.forget_found_submit).performClick();
		settle();
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		synchronized (state()) {
			// The mismatch is refused before any change reaches the server, so the stored password
			// is unchanged.
			assertEquals("123456", State.str(state().user(LI), "password"));
		}
	}

	private LoginActivity login(String mobile, String password) {
		// A new login screen is built on each call, so earlier calls leave no typed text or
		// started intents behind.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_mobile, mobile);
		type(login, R.id.login_password, password);
		login.findViewById(R.id.login_button).performClick();
		settle();
		return login;
	}

	private static ShadowActivity.IntentForResult editor(Activity data, int row) {
		data.findViewById(row).performClick();
		// Returns the request the row started, whose intent is used both to build the editor and
		// to route its result back.
		return shadowOf(data).getNextStartedActivityForResult();
	}

	/** Taps the editor's "保存" and hands its result back to the profile screen. */
	private void save(Activity data, ShadowActivity.IntentForResult edit, Activity editor) {
		editor.findViewById(R.id.navbar_text_right).performClick();
		settle();
		assertTrue(editor.isFinishing());
		// Forwards the editor's own result code and intent to the profile screen under the
		// original request, as the platform would after the editor finishes.
		shadowOf(data).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
	}

	private void pickCell(Activity activity, int gridId, int position) throws Exception {
		GridView grid = (GridView) activity.findViewById(gridId);
		// The grid fills asynchronously, so the test waits until it has more than position cells
		// before building and clicking one.
		waitFor("the grid filled", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > position);
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		settle();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static Intent imageResult() throws Exception {
		File photo = File.createTempFile("header", ".png");
		// The copy into the temp file replaces the empty file createTempFile made, so the upload
		// reads its own complete copy of the image.
		Files.copy(new File("stubs/server/files/photo3.png").toPath(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(photo.getPath());
		// The result carries the chosen paths as a string list under "image", here a single path.
		return new Intent().putStringArrayListExtra("image", paths);
	}
}
