/*
 * Drives HomeActivity under Robolectric through its three pager tabs: the recommend feed, the
 * orders tab with its in-progress and finished lists, and the profile tab. These run against the
 * test server, whose data the tests read and edit through state() while holding its monitor. Each
 * test starts the screen with startHome(), sometimes after loginAs(). It then taps or drags, calls
 * settle() before reading any outcome, and asserts on views, toasts and the intents the screen
 * starts. Rows are built straight from the list adapters, so asserts can reach positions that are
 * off screen. Pointing NengApplication.server at an unreachable port exercises the offline and
 * error paths.
 */
package com.obvovik.neng.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.google.gson.JsonObject;
import com.obvovik.neng.AppTestBase;
import com.obvovik.neng.DroppingServer;
import com.obvovik.neng.R;
import com.obvovik.neng.chat.ChatActivity;
import com.obvovik.neng.common.NengApplication;
import com.obvovik.neng.common.widget.PullToRefreshListView;
import com.obvovik.neng.login.LoginActivity;
import com.obvovik.neng.login.model.User;
import com.obvovik.neng.mine.MiTopicActivity;
import com.obvovik.neng.mine.PurseActivity;
import com.obvovik.neng.mine.SetActivity;
import com.obvovik.neng.mine.YiDaActivity;
import com.obvovik.neng.mine.about.FunctionActivity;
import com.obvovik.neng.mine.attestation.AttestationActivity;
import com.obvovik.neng.mine.information.EditPersonInfoActivity;
import com.obvovik.neng.question.MessageDetailActivity;
import com.obvovik.neng.question.models.TiOnline;
import com.obvovik.neng.receipt.ReceiptDetailActivity;
import com.obvovik.neng.receipt.models.Receipt;
import com.obvovik.neng.topic.PersonTopicActivity;
import com.obvovik.neng.topic.PublishActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {

	/**
	 * Uid passed to loginAs() for the account whose orders, counters and profile links the orders
	 * and profile tests check.
	 */
	private static final String EXPERT = "100000000001";

	@Test
	public void j1_launcherShowsThreeTabsThatSwitchAndBackTwiceExits() {
		HomeActivity home = startHome().get();
		ViewPager pager = (ViewPager) home.findViewById(R.id.home_viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());
		// The first tab is both the pager's current item and the selected tab button, so the two
		// are checked together.
		assertTrue(home.findViewById(R.id.home_xiaoyu).isSelected());

		home.findViewById(R.id.home_bill).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(home.findViewById(R.id.home_bill).isSelected());
		assertFalse(home.findViewById(R.id.home_xiaoyu).isSelected());
		// Selection must also change the text colour, which is why the selected and unselected
		// tabs' colours are compared rather than fixed values.
		assertTrue(((TextView) home.findViewById(R.id.home_bill)).getCurrentTextColor()
				!= ((TextView) home.findViewById(R.id.home_xiaoyu)).getCurrentTextColor());
		home.findViewById(R.id.home_mine).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertTrue(home.findViewById(R.id.home_mine).isSelected());

		// onKeyUp is called directly, twice: the first back press only warns with a toast and
		// keeps the activity alive.
		home.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("确定离开？", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// The second press both finishes the activity and kills the process, so the shadow's
		// record of killed pids is checked and then cleared so it does not linger.
		assertTrue(home.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		ShadowProcess.clearKilledProcesses();
	}

	@Test
	public void j1_theTabIsKeptWhenTheScreenIsRecreated() {
		ActivityController<HomeActivity> controller = startHome();
		controller.get().findViewById(R.id.home_mine).performClick();
		// recreate() rebuilds the activity through saved state; the selected tab must come back as
		// index 2 with its button selected, not reset to the first tab.
		HomeActivity again = controller.recreate().get();
		settle();
		assertEquals(2, ((ViewPager) again.findViewById(R.id.home_viewpager)).getCurrentItem());
		assertTrue(again.findViewById(R.id.home_mine).isSelected());
		assertFalse(again.findViewById(R.id.home_xiaoyu).isSelected());
	}

	@Test
	public void j2_loggedInElsewherePromptOffersRelogin() {
		HomeActivity home = startHome().get();
		// The event is delivered through the main looper, so the looper is idled before the dialog
		// is looked up.
		EventBus.getDefault().post(new TiOnline());
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("您在其他设备已登录,是否重新登录", shadowOf(dialog).getTitle().toString());
		// While showing the prompt, the screen brings HomeActivity to the front again, which is
		// recorded as a started activity before the dialog is answered.
		Intent front = shadowOf(home).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), front.getComponent().getClassName());

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void j4_homeFeedShowsBannersAndRecommends_andTheCachedCopyOffline() {
		ActivityController<HomeActivity> online = startHome();
		// The online run fills the feed and must leave a copy behind, because the second run below
		// cannot reach the server.
		checkFeed(online.get());
		online.pause().stop().destroy();

		// Port 1 on localhost is not listening, so every request fails; the error toast appears,
		// yet checkFeed must still pass from the saved copy.
		NengApplication.server = "http://127.0.0.1:1";
		HomeActivity offline = startHome().get();
		assertEquals("网络异常，请检查网络后重试", ShadowToast.getTextOfLatestToast());
		checkFeed(offline);
	}

	private void checkFeed(HomeActivity home) {
		ConvenientBanner banner = (ConvenientBanner) home.findViewById(R.id.head_banner);
		// The banner's first child is its ViewPager, and its adapter count is the number of
		// banners shown.
		assertEquals(3, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
		assertEquals(View.GONE, home.findViewById(R.id.loading_main).getVisibility());
		ListView list = list(home, R.id.main_refresh);
		// Position 0 is not a recommend row. Positions 1 and 2 each pair two recommends left and
		// right, so 3 recommends give two rows with the second row's right half left invisible.
		assertEquals(1 + 2, list.getAdapter().getCount());
		View first = row(list, 1);
		assertEquals("李华", text(first, R.id.recommend_left_name));
		assertEquals("周末整理了一份行业研究笔记，欢迎交流。", text(first, R.id.recommend_left_content));
		assertEquals("王芳", text(first, R.id.recommend_right_name));
		View second = row(list, 2);
		assertEquals("张明", text(second, R.id.recommend_left_name));
		assertEquals(View.INVISIBLE, second.findViewById(R.id.recommend_right_layout).getVisibility());
	}

	@Test
	public void j4_pullDownReloadsTheFeed() {
		HomeActivity home = startHome().get();
		// Adding a fourth recommend on the server, under the state lock, is what makes the second
		// row's right half fill after the reload.
		synchronized (state()) {
			JsonObject rec = new JsonObject();
			rec.addProperty("dynamicId", "3005");
			state().add("recommends", rec);
		}
		// A 300-pixel downward drag on the pull-to-refresh view triggers the reload.
		pull(home.findViewById(R.id.main_refresh), 300);
		settle();
		View second = row(list(home, R.id.main_refresh), 2);
		assertEquals(View.VISIBLE, second.findViewById(R.id.recommend_right_layout).getVisibility());
		assertEquals("今天的复盘：控制回撤比追求收益更重要。", text(second, R.id.recommend_right_content));
	}

	@Test
	public void j5_aRecommendsAuthorOpensTheirSkillCircle() {
		HomeActivity home = startHome().get();
		View first = row(list(home, R.id.main_refresh), 1);
		// The left author's avatar and the right author's name are separate tap targets; each
		// opens PersonTopicActivity with that author's uid.
		first.findViewById(R.id.recommend_left_header).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(PersonTopicActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("100000000002", intent.getStringExtra("uid"));
		first.findViewById(R.id.recommend_right_name).performClick();
		assertEquals("100000000003", shadowOf(home).getNextStartedActivity().getStringExtra("uid"));
	}

	@Test
	public void j6_inProgressOrdersOfTheUserArePagedAndATapOpensThatOrder() throws Exception {
		loginAs(EXPERT);
		// Must run before startHome() so the first page already carries the changed push time; the
		// returned text is what row 0 must display.
		String pushed = pushedAYearAgo("Q1112");
		HomeActivity home = startHome().get();
		home.findViewById(R.id.home_bill).performClick();
		settle();
		ListView list = list(home, R.id.solving_list);
		// The first page holds 10 orders, newest code first: row 0 is Q1112, row 6 is Q1106, row 9
		// is Q1103.
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("副业做小程序靠谱吗", text(row(list, 0), R.id.item_choice_tag));
		assertEquals(pushed, text(row(list, 0), R.id.item_choice_nuser_common));
		assertEquals("咨询中", text(row(list, 0), R.id.item_choice_nuser_post));
		assertEquals("李华", text(row(list, 1), R.id.item_choice_nuser_name));
		assertEquals("接受咨询", text(row(list, 6), R.id.item_choice_nuser_post));
		assertEquals("￥25.00/共10分钟", text(row(list, 6), R.id.item_choice_nuser_reward));

		// Scrolling to the last row before the upward drag is what makes the drag load the next
		// page rather than refresh.
		list.setSelection(9);
		shadowOf(Looper.getMainLooper()).idle();
		// A negative dy drags upward from the bottom; the second page adds two orders, so row 11
		// becomes Q1101.
		pull(home.findViewById(R.id.solving_list), -300);
		settle();
		assertEquals(12, list.getAdapter().getCount());

		list.performItemClick(row(list, 6), 6, 0);
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(ReceiptDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("Q1106", intent.getStringExtra("code"));
		// In-progress orders pass an extra "codes" of 1000 to the detail screen; the
		// finished-orders test asserts the extra is absent.
		assertEquals(1000, intent.getIntExtra("codes", 0));
		list.performItemClick(row(list, 11), 11, 0);
		assertEquals("Q1101", shadowOf(home).getNextStartedActivity().getStringExtra("code"));
	}

	@Test
	public void j6_acceptingAnOrderOpensItsChat() throws Exception {
		loginAs(EXPERT);
		HomeActivity home = startHome().get();
		home.findViewById(R.id.home_bill).performClick();
		settle();
		ListView list = list(home, R.id.solving_list);
		// Row 6 shows the accept action; tapping it accepts the order on the server and opens its
		// chat with a Receipt that carries a room id.
		row(list, 6).findViewById(R.id.item_choice_nuser_post).performClick();
		settle();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
		Receipt receipt = (Receipt) intent.getSerializableExtra("question");
		assertEquals("Q1106", receipt.getQuestionCode());
		assertFalse(receipt.getRoomId().isEmpty());
		// After accepting, the same row is rebuilt from the adapter and must now show the
		// in-consultation label like row 0.
		assertEquals("咨询中", text(row(list, 6), R.id.item_choice_nuser_post));

		// Row 0 is already in consultation, so its button opens the chat for Q1112 directly, with
		// no settle() needed.
		row(list, 0).findViewById(R.id.item_choice_nuser_post).performClick();
		Receipt inChat = (Receipt) shadowOf(home).getNextStartedActivity().getSerializableExtra("question");
		assertEquals("Q1112", inChat.getQuestionCode());
	}

	@Test
	public void j6_aNetworkErrorOffersRetry_andALoggedOutUserIsAskedToLogIn() throws Exception {
		HomeActivity loggedOut = startHome().get();
		loggedOut.findViewById(R.id.home_bill).performClick();
		settle();
		// With nobody logged in, the orders tab asks for a login and shows its layout without
		// loading orders.
		assertEquals("请您先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, loggedOut.findViewById(R.id.solving_layout).getVisibility());

		loginAs(EXPERT);
		NengApplication.server = "http://127.0.0.1:1";
		HomeActivity home = startHome().get();
		home.findViewById(R.id.home_bill).performClick();
		settle();
		// The unreachable server makes the load fail, and the orders tab shows its network-error
		// layout instead of the list.
		assertEquals(View.VISIBLE, home.findViewById(R.id.network_layout).getVisibility());
		// Restoring the real base url before tapping the retry text is what lets the second load
		// succeed and hide the error layout.
		NengApplication.server = server.baseUrl();
		home.findViewById(R.id.network_text).performClick();
		settle();
		assertEquals(View.GONE, home.findViewById(R.id.network_layout).getVisibility());
		assertEquals(10, list(home, R.id.solving_list).getAdapter().getCount());
	}

	@Test
	public void j7_finishedOrdersOpenTheOrderAndItsChatHistory() throws Exception {
		String pushed = pushedAYearAgo("Q1004");
		HomeActivity home = finishedOrdersTab();
		ListView list = list(home, R.id.finish_list);
		// Finished orders are listed newest code first as well: row 0 is Q1004, row 2 is Q1002,
		// row 3 is Q1001.
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("副业做小程序靠谱吗", text(row(list, 0), R.id.item_choice_tag));
		assertEquals("王芳", text(row(list, 0), R.id.item_choice_nuser_name));
		assertEquals(pushed, text(row(list, 0), R.id.item_choice_nuser_common));

		list.performItemClick(row(list, 2), 2, 0);
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals(ReceiptDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("Q1002", detail.getStringExtra("code"));
		assertFalse(detail.hasExtra("codes"));

		// The chat button on a finished row opens the chat history with the order's room id as
		// "rid" and its code as "quesCode".
		row(list, 3).findViewById(R.id.item_choice_nuser_chat).performClick();
		Intent history = shadowOf(home).getNextStartedActivity();
		assertEquals(MessageDetailActivity.class.getName(), history.getComponent().getClassName());
		assertEquals("500001", history.getStringExtra("rid"));
		assertEquals("Q1001", history.getStringExtra("quesCode"));
	}

	@Test
	public void j8_mineTabShowsTheProfileCountersAndLinks_andTheLoggedOutViewAfterLogout() throws Exception {
		loginAs(EXPERT);
		HomeActivity home = startHome().get();
		home.findViewById(R.id.home_mine).performClick();
		settle();
		assertEquals("张明", text(home, R.id.mine_name));
		assertEquals("产品总监", text(home, R.id.mine_signature));
		assertEquals(View.VISIBLE, home.findViewById(R.id.mine_auth).getVisibility());
		assertEquals("3", text(home, R.id.good_number));
		assertEquals("4", text(home, R.id.good_answer));
		assertEquals("54.00", text(home, R.id.good_income));
		// The expected date is formatted here in the JVM's default time zone rather than written
		// out, so the check holds wherever the test runs.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(1716166800000L)), text(home, R.id.good_last));

		// links and screens are parallel arrays: tapping links[i] must start screens[i]. Both the
		// header and the card open the profile editor.
		int[] links = {R.id.mine_header, R.id.mine_mi_card, R.id.mine_mi_topic, R.id.mine_mi_yi_da,
				R.id.mine_mi_purse, R.id.mine_mi_attestation, R.id.mine_mi_close, R.id.good_number, R.id.mine_set};
		Class<?>[] screens = {EditPersonInfoActivity.class, EditPersonInfoActivity.class, MiTopicActivity.class,
				YiDaActivity.class, PurseActivity.class, AttestationActivity.class, FunctionActivity.class,
				PublishActivity.class, SetActivity.class};
		// The loop leaves the last started intent in this variable, so mine_set must stay last for
		// the SetActivity built below.
		Intent intent = null;
		for (int i = 0; i < links.length; i++) {
			home.findViewById(links[i]).performClick();
			intent = shadowOf(home).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			if (links[i] == R.id.mine_mi_close) {
				assertEquals(2, intent.getIntExtra("code", 0));
			} else if (links[i] == R.id.good_number) {
				// The intent from the order counter is actually launched, to check that
				// PublishActivity accepts it and does not finish at once.
				PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, intent).setup().get();
				assertFalse(publish.isFinishing());
			}
		}

		SetActivity set = Robolectric.buildActivity(SetActivity.class, intent).setup().get();
		set.findViewById(R.id.set_exit).performClick();
		// Logging out goes through a confirm dialog; its positive button is in the dialog's own
		// layout, not an AlertDialog button.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
		settle();
		// After logout the user type is -1, and the profile tab swaps to its logged-out view while
		// the pager returns to the first tab.
		assertEquals(-1, User.getInstance().userType);
		assertEquals(View.VISIBLE, home.findViewById(R.id.mine_unlogin).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.mine_scroll).getVisibility());
		assertEquals(0, ((ViewPager) home.findViewById(R.id.home_viewpager)).getCurrentItem());
		home.findViewById(R.id.mine_unlogin_go).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void j8_aUserWithoutOrdersSeesEmptyCountersAndNoBadge() throws Exception {
		loginAs("100000000003");
		// Set on the shared User before the screen starts, so the profile tab reads this value
		// when it first binds.
		User.getInstance().verify = 1;
		HomeActivity home = startHome().get();
		home.findViewById(R.id.home_mine).performClick();
		settle();
		assertEquals("王芳", text(home, R.id.mine_name));
		assertEquals("0", text(home, R.id.good_number));
		assertEquals("0.00", text(home, R.id.good_income));
		// With no orders, the counters read zero and the last-order date shows a dash placeholder
		// instead of a date.
		assertEquals("----", text(home, R.id.good_last));
		assertEquals(View.GONE, home.findViewById(R.id.mine_auth).getVisibility());
	}

	@Test
	public void aLayoutDuringAPullDownReloadFindsTheListInStepWithItsRows() throws Exception {
		HomeActivity home = finishedOrdersTab();
		ListView list = list(home, R.id.finish_list);
		pull(home.findViewById(R.id.finish_list), 300);
		// the parent moves the list before the reload answers
		list.layout(list.getLeft(), list.getTop() + 1, list.getRight(), list.getBottom() + 1);
		settle();
		assertEquals(4, list.getAdapter().getCount());
	}

	@Test
	public void pagesRebuiltByThePagerShowTheirListsAgain() throws Exception {
		HomeActivity home = finishedOrdersTab();
		// Detaching and re-attaching every fragment with commitNow destroys and rebuilds their
		// views synchronously, as the pager does for pages it drops.
		for (Fragment page : home.getSupportFragmentManager().getFragments()) {
			home.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
			home.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
		}
		settle();
		assertEquals(4, list(home, R.id.finish_list).getAdapter().getCount());
		home.findViewById(R.id.receipt_radio_solving).performClick();
		settle();
		assertEquals(10, list(home, R.id.solving_list).getAdapter().getCount());
		// The rebuilt orders tab must hold exactly two children in grab_frame, not a duplicate
		// added on rebuild.
		assertEquals(2, ((ViewGroup) home.findViewById(R.id.grab_frame)).getChildCount());
		home.findViewById(R.id.home_xiaoyu).performClick();
		settle();
		assertEquals(1 + 2, list(home, R.id.main_refresh).getAdapter().getCount());
	}

	@Test
	public void leavingTheHomeScreenBeforeTheFeedFailsShowsNothing() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// The server in try-with-resources is closed at the end of the block, after the activity
		// has already been destroyed.
		try (DroppingServer network = new DroppingServer()) {
			NengApplication.server = network.url();
			Robolectric.buildActivity(HomeActivity.class, launcher).setup().pause().stop().destroy();
		}
		settle();
		// No toast may appear when the feed request fails after the activity is gone.
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	/** The orders tab of the logged-in expert, showing the finished orders. */
	private HomeActivity finishedOrdersTab() throws Exception {
		// Logs in before the screen starts, because the orders tab loads for whoever is logged in
		// when it is first shown.
		loginAs(EXPERT);
		HomeActivity home = startHome().get();
		home.findViewById(R.id.home_bill).performClick();
		settle();
		home.findViewById(R.id.receipt_radio_finish).performClick();
		settle();
		return home;
	}

	/** Pushes the order on today's day of month a year ago; answers how its row shows that time. */
	private String pushedAYearAgo(String code) {
		Calendar then = Calendar.getInstance();
		then.add(Calendar.YEAR, -1);
		synchronized (state()) {
			// The state lock is held while the stored order is edited, so the server never sees a
			// half-changed order.
			state().get("questions", code).addProperty("pushTime", then.getTimeInMillis());
		}
		// The row format carries no year, so only month, day and time are compared.
		return new SimpleDateFormat("MM-dd HH:mm:ss").format(then.getTime());
	}

	private ActivityController<HomeActivity> startHome() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// setup() takes the activity through create, start, resume and visible; settle() then lets
		// the first loads finish before any assert.
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, launcher).setup();
		settle();
		return controller;
	}

	private static ListView list(Activity activity, int id) {
		// The pull-to-refresh wrapper holds the real ListView, whose adapter and selection the
		// tests use.
		return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
	}

	private static View row(ListView list, int position) {
		// Passing null as convertView builds a fresh row from the adapter's current data, so even
		// off-screen positions can be read and their buttons clicked.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** A finger pulling the view by dy pixels (down when positive). */
	private static void pull(View view, float dy) {
		long t = SystemClock.uptimeMillis();
		// Starts at y=10 for a downward drag and at 10 minus dy for an upward one, so the whole
		// drag stays at or above y=10. With dy=300 the moves go 85, 160, 235, 310; with dy=-300
		// they go 235, 160, 85, 10.
		float y = dy > 0 ? 10 : 10 - dy;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		// Four evenly spaced moves 10 ms apart, then the up 50 ms after the down, reaching the
		// full distance dy.
		for (int i = 1; i <= 4; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, y + dy * i / 4, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, y + dy, 0));
	}
}
