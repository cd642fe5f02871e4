/*
 * Drives the personal-card, wallet, withdrawal, certification and evaluation screens under
 * Robolectric against the test server from AppTestBase, then checks both the views and the
 * server's records. A test logs in as one of two seeded users, builds an activity, and lets settle
 * or waitFor run the loading before asserting. Screen-to-screen hand-offs are done by hand: the
 * intent an activity recorded as started is used to build the next activity, and that activity's
 * result code and data are fed back with receiveResult. Server records are read while holding the
 * lock on state(), the same lock the tests take when they add records.
 */
package com.obvovik.neng.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obvovik.neng.AppTestBase;
import com.obvovik.neng.R;
import com.obvovik.neng.common.CommWebActivity;
import com.obvovik.neng.mine.attestation.AttestationActivity;
import com.obvovik.neng.mine.attestation.EducationActivity;
import com.obvovik.neng.mine.attestation.EducationDetailActivity;
import com.obvovik.neng.mine.attestation.IdentityActivity;
import com.obvovik.neng.mine.information.EditPersonInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineTest extends AppTestBase {

	/**
	 * ZHANG comes with a filled card, a balance of 52800 shown as ¥528.00, five trades and stored
	 * certifications; LI starts uncertified, so the first-time certification tests use LI.
	 */
	private static final String ZHANG = "100000000001";
	private static final String LI = "100000000002";

	/**
	 * The card starts with two photos plus the "+" cell, 3 grid entries; one picked photo takes
	 * the server's picList to 3 and a freshly built card to 4 entries, which shows the edit and
	 * the photo were stored rather than only shown.
	 */
	@Test
	public void j26_cardLoadsAndAnEditAndAPhotoAreSavedAndComeBack() throws Exception {
		loginAs(ZHANG);
		EditPersonInfoActivity card = Robolectric.buildActivity(EditPersonInfoActivity.class).setup().get();
		settle();
		assertEquals("张明", text(card, R.id.edit_person_nickname));
		assertEquals("NG0001", text(card, R.id.edit_person_invite_code));
		assertEquals("产品设计、团队管理", row(card, 4));
		assertEquals(3, grid(card).getAdapter().getCount());

		// 正在做的事 -> CommonEditActivity -> back with the new text, which is saved
		ListView list = (ListView) card.findViewById(R.id.edit_person_list);
		// Row 7 is the 正在做的事 row; the click goes through a view from the adapter so the list's
		// item listener gets the same position a real tap would give.
		list.performItemClick(list.getAdapter().getView(7, null, list), 7, 7);
		ShadowActivity.IntentForResult edit = shadowOf(card).getNextStartedActivityForResult();
		assertEquals(CommonEditActivity.class.getName(), edit.intent.getComponent().getClassName());
		CommonEditActivity editor = Robolectric.buildActivity(CommonEditActivity.class, edit.intent).setup().get();
		((EditText) editor.findViewById(R.id.common_edit_et_route)).setText("在做一个读书社区");
		editor.findViewById(R.id.navbar_text_right).performClick();
		// Built separately, the editor's result never reaches the card on its own, so its result
		// code and intent are handed back here; settle then lets the save run.
		shadowOf(card).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		settle();

		// a tap on the corner of the "+" cell -> SelectImageActivity -> one photo, uploaded and saved
		View addCell = grid(card).getChildAt(2);
		// The down and up go to the grid itself, 4 px inside the third cell's top-left corner, so
		// the grid's own hit testing and click handling decide which cell was tapped.
		long t = SystemClock.uptimeMillis();
		grid(card).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, addCell.getLeft() + 4, addCell.getTop() + 4, 0));
		grid(card).dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, addCell.getLeft() + 4, addCell.getTop() + 4, 0));
		settle();
		ShadowActivity.IntentForResult pick = shadowOf(card).getNextStartedActivityForResult();
		// The picker is asked for a count of 2.
		assertEquals(2, pick.intent.getIntExtra("count", -1));
		shadowOf(card).receiveResult(pick.intent, Activity.RESULT_OK, imageResult());
		// The upload finishes outside the test thread, so the server record is polled until
		// picList holds 3 entries before the UI is settled.
		waitFor("the photo saved", () -> {
			synchronized (state()) {
				return state().user(ZHANG).getAsJsonArray("picList").size() == 3;
			}
		});
		settle();

		// A new activity loads the card again from the server; row 7 and 4 grid entries only match
		// if both changes were stored.
		EditPersonInfoActivity again = Robolectric.buildActivity(EditPersonInfoActivity.class).setup().get();
		settle();
		assertEquals("在做一个读书社区", row(again, 7));
		assertEquals(4, grid(again).getAdapter().getCount());

		again.findViewById(R.id.navbar_text_right).performClick();
		Intent web = shadowOf(again).getNextStartedActivity();
		assertEquals(CommWebActivity.class.getName(), web.getComponent().getClassName());
		// The share link is built from the uid of the logged-in user.
		assertEquals("http://api.example/webapp/v1/user/" + ZHANG + "/shareMyCard.do", web.getStringExtra("url"));
	}

	/**
	 * The stored balance of 52800 shows as ¥528.00; the trade list's second row is an income of
	 * 22.50 from 李华 whose click passes tradeId 4004, and its detail screen shows the receipt
	 * section with amount, duration and service charge.
	 */
	@Test
	public void j28_walletShowsTheBalanceTheTradesAndATradeDetail() throws Exception {
		loginAs(ZHANG);
		PurseActivity purse = Robolectric.buildActivity(PurseActivity.class).setup().get();
		settle();
		assertEquals("¥528.00", text(purse, R.id.yzCoin));

		purse.findViewById(R.id.navbar_text_right).performClick();
		// TradeActivity is built from the intent the wallet's right navbar started, so whatever
		// extras it carries are kept.
		TradeActivity trades = Robolectric.buildActivity(TradeActivity.class, shadowOf(purse).getNextStartedActivity()).setup().get();
		settle();
		ListView list = trades.refreshListView.getRefreshableView();
		assertEquals(5, list.getAdapter().getCount());
		View income = list.getAdapter().getView(1, null, list);
		assertEquals("+22.50", ((TextView) income.findViewById(R.id.item_money)).getText().toString());
		assertEquals("李华", ((TextView) income.findViewById(R.id.item_name)).getText().toString());

		list.performItemClick(income, 1, 1);
		Intent open = shadowOf(trades).getNextStartedActivity();
		assertEquals("4004", open.getStringExtra("tradeId"));
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, open).setup().get();
		settle();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.receipt_detail).getVisibility());
		assertEquals("22.50", text(detail, R.id.detail_money));
		assertEquals("10分钟", text(detail, R.id.detail_duration));
		assertEquals("2.50元", text(detail, R.id.detail_serve_charge));
	}

	/**
	 * Withdrawing 100 lowers the stored balance from 52800 to 42800 (100 yuan is 10000 in the
	 * stored unit) and the wallet shows ¥428.00; the trade list grows from 5 to 6 with the
	 * withdrawal first as -100.00, and its detail shows the cash section with status 提现中.
	 */
	@Test
	public void j29_withdrawalWithTheSmsCodeLowersTheBalanceAndIsListed() throws Exception {
		loginAs(ZHANG);
		CashActivity cash = Robolectric.buildActivity(CashActivity.class).setup().get();
		settle();
		assertEquals("¥528.00", text(cash, R.id.cash_yzcoin));
		assertEquals("13800000001", text(cash, R.id.cash_mobile));
		cash.findViewById(R.id.cash_send_smscode).performClick();
		settle();
		// The SMS code is read back from the server's last code for that number, so the test never
		// needs to know how codes are made.
		String code = server.lastSmsCode("13800000001");
		assertNotNull(code);
		assertEquals(View.VISIBLE, cash.findViewById(R.id.cash_send_smscode_again).getVisibility());

		fill(cash, "zhangming@example.com", code, "张明", "100", "666666");
		cash.findViewById(R.id.cash_sumbit).performClick();
		settle();
		assertEquals("提现申请已提交，2个工作日审核完成", ShadowToast.getTextOfLatestToast());
		// A finishing activity is the sign that the server accepted the request.
		assertTrue(cash.isFinishing());
		synchronized (state()) {
			assertEquals(42800, state().user(ZHANG).get("yzCoin").getAsInt());
		}

		PurseActivity purse = Robolectric.buildActivity(PurseActivity.class).setup().get();
		settle();
		assertEquals("¥428.00", text(purse, R.id.yzCoin));
		TradeActivity trades = Robolectric.buildActivity(TradeActivity.class).setup().get();
		settle();
		ListView list = trades.refreshListView.getRefreshableView();
		assertEquals(6, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("-100.00", ((TextView) first.findViewById(R.id.item_money)).getText().toString());
		list.performItemClick(first, 0, 0);
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, shadowOf(trades).getNextStartedActivity()).setup().get();
		settle();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.receipt_cash).getVisibility());
		assertEquals("100.00", text(detail, R.id.cash_money));
		assertEquals("提现中", text(detail, R.id.cash_status));
		assertEquals("支付宝提现", text(detail, R.id.cash_explain));
	}

	/**
	 * Each step fills one more field, and the toast must name the first field still missing or
	 * invalid, so the checks run in form order: account, code, holder, amount of at least 1,
	 * password, password length. The wrong code passes every step because only its presence is
	 * checked on the client; the server refuses it at the end.
	 */
	@Test
	public void j29_withdrawalChecksRunInOrderAndAWrongCodeIsRefused() throws Exception {
		loginAs(ZHANG);
		CashActivity cash = Robolectric.buildActivity(CashActivity.class).setup().get();
		settle();
		cash.findViewById(R.id.cash_send_smscode).performClick();
		settle();
		String code = server.lastSmsCode("13800000001");
		// Picks a code that is sure to differ from the one issued.
		String wrong = code.equals("000000") ? "111111" : "000000";

		String[][] steps = {
				{"", "", "", "", "", "支付宝账号不能为空"},
				{"zhangming@example.com", "", "", "", "", "验证码不能为空"},
				{"zhangming@example.com", wrong, "", "", "", "账户姓名不能为空"},
				{"zhangming@example.com", wrong, "张明", "", "", "转出金额不能为空"},
				{"zhangming@example.com", wrong, "张明", "0", "", "提现金额不低于1元噢"},
				{"zhangming@example.com", wrong, "张明", "100", "", "提现密码不能为空"},
				{"zhangming@example.com", wrong, "张明", "100", "66666", "提现密码长度不够"},
		};
		// Each toast is read right after the click without settle, so these checks are expected to
		// answer before any request is made.
		for (String[] step : steps) {
			fill(cash, step[0], step[1], step[2], step[3], step[4]);
			cash.findViewById(R.id.cash_sumbit).performClick();
			assertEquals(step[5], ShadowToast.getTextOfLatestToast());
		}
		// more than the balance is cut to the whole yuan held
		((EditText) cash.findViewById(R.id.cash_money)).setText("100000");
		// With 52800 held, an entry of 100000 is capped to 528.
		assertEquals("528", ((EditText) cash.findViewById(R.id.cash_money)).getText().toString());

		fill(cash, "zhangming@example.com", wrong, "张明", "100", "666666");
		// Counting toasts proves the refusal shows exactly one new toast, the server's 验证码错误.
		int shown = ShadowToast.shownToastCount();
		cash.findViewById(R.id.cash_sumbit).performClick();
		settle();
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertEquals(shown + 1, ShadowToast.shownToastCount());
		assertFalse(cash.isFinishing());
		synchronized (state()) {
			// Balance stays 52800 and ZHANG still has 5 trades, so a refused code changes nothing.
			assertEquals(52800, state().user(ZHANG).get("yzCoin").getAsInt());
			assertEquals(5, state().where("trades", "userId", ZHANG).size());
		}
	}

	/**
	 * LI has no certification, so the status reads 未认证 and the form opens with code 0. After a
	 * picked photo uploads, the photo view appears and the upload button hides; submitting stores
	 * the ID number and an uploaded path under /files/up-.
	 */
	@Test
	public void j30_identityCertificationWithAnUploadedPhotoIsUnderReview() throws Exception {
		loginAs(LI);
		AttestationActivity status = Robolectric.buildActivity(AttestationActivity.class).setup().get();
		settle();
		assertEquals("未认证", text(status, R.id.identity_state));

		status.findViewById(R.id.attestation_identity).performClick();
		ShadowActivity.IntentForResult open = shadowOf(status).getNextStartedActivityForResult();
		assertEquals(0, open.intent.getIntExtra("code", -1));
		IdentityActivity identity = Robolectric.buildActivity(IdentityActivity.class, open.intent).setup().get();
		((EditText) identity.findViewById(R.id.identity_name)).setText("李华");
		((EditText) identity.findViewById(R.id.identity_number)).setText("11010519491231002X");
		identity.findViewById(R.id.attestation_up_photo).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(identity).getNextStartedActivityForResult();
		shadowOf(identity).receiveResult(pick.intent, Activity.RESULT_OK, imageResult());
		View photo = identity.findViewById(R.id.attestation_identity_photo);
		// The visibility swap is the sign that the upload returned, so it is polled rather than
		// settled.
		waitFor("the photo uploaded", () -> photo.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, identity.findViewById(R.id.attestation_up_photo).getVisibility());

		identity.findViewById(R.id.navbar_text_right).performClick();
		settle();
		assertEquals("认证申请已提交，2个工作日审核完成", ShadowToast.getTextOfLatestToast());
		assertTrue(identity.isFinishing());
		synchronized (state()) {
			JsonObject cert = state().get("certifications", LI);
			assertEquals("11010519491231002X", cert.get("iDCardNo").getAsString());
			assertTrue(cert.get("handInIDCardUrl").getAsString().startsWith("/files/up-"));
		}

		// A canceled result with no data is enough to make the status screen reload and show 认证中.
		shadowOf(status).receiveResult(open.intent, Activity.RESULT_CANCELED, null);
		settle();
		assertEquals("认证中", text(status, R.id.identity_state));
	}

	/**
	 * Checks stop at the first failure: an empty name, then an ID number the form refuses, then a
	 * missing photo; the second number passes the number check. Nothing is sent, so no
	 * certification record appears for LI.
	 */
	@Test
	public void j30_identityFormChecksRefuseAnInvalidIdNumber() throws Exception {
		loginAs(LI);
		IdentityActivity identity = Robolectric.buildActivity(IdentityActivity.class,
				new Intent().putExtra("code", 0)).setup().get();
		identity.findViewById(R.id.navbar_text_right).performClick();
		assertEquals("真实姓名不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) identity.findViewById(R.id.identity_name)).setText("李华");
		((EditText) identity.findViewById(R.id.identity_number)).setText("110101199003077517");
		identity.findViewById(R.id.navbar_text_right).performClick();
		assertEquals("身份证号码不正确", ShadowToast.getTextOfLatestToast());
		((EditText) identity.findViewById(R.id.identity_number)).setText("11010519491231002X");
		identity.findViewById(R.id.navbar_text_right).performClick();
		assertEquals("照片不能为空", ShadowToast.getTextOfLatestToast());
		settle();
		assertFalse(identity.isFinishing());
		synchronized (state()) {
			assertEquals(null, state().get("certifications", LI));
		}
	}

	/**
	 * The level is chosen in a dialog list on EducationDetailActivity; position 2 gives 本科, which
	 * comes back through the result and is shown on the form. The submitted record keeps 本科 and an
	 * educationState of 2.
	 */
	@Test
	public void j30_educationLevelIsPickedAndTheCertificateSubmitted() throws Exception {
		loginAs(LI);
		EducationActivity education = Robolectric.buildActivity(EducationActivity.class,
				new Intent().putExtra("code", 0)).setup().get();
		education.findViewById(R.id.education_layout).performClick();
		ShadowActivity.IntentForResult level = shadowOf(education).getNextStartedActivityForResult();
		EducationDetailActivity detail = Robolectric.buildActivity(EducationDetailActivity.class, level.intent).setup().get();
		detail.findViewById(R.id.education_detail_layout).performClick();
		// The dialog's list is found by walking its decor view, since the test holds no id for it.
		ListView options = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		options.performItemClick(options.getAdapter().getView(2, null, options), 2, 2);
		assertEquals("本科", text(detail, R.id.education_detail_text));
		detail.findViewById(R.id.navbar_text_right).performClick();
		shadowOf(education).receiveResult(level.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		assertEquals("本科", text(education, R.id.education_text));

		((EditText) education.findViewById(R.id.education_name)).setText("学士学位证书");
		education.findViewById(R.id.attestation_up_photo).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(education).getNextStartedActivityForResult();
		shadowOf(education).receiveResult(pick.intent, Activity.RESULT_OK, imageResult());
		View photo = education.findViewById(R.id.attestation_education_photo);
		waitFor("the certificate uploaded", () -> photo.getVisibility() == View.VISIBLE);
		education.findViewById(R.id.navbar_text_right).performClick();
		settle();
		assertTrue(education.isFinishing());
		synchronized (state()) {
			JsonObject cert = state().get("certifications", LI);
			assertEquals("本科", cert.get("education").getAsString());
			assertEquals(2, cert.get("educationState").getAsInt());
		}
	}

	/**
	 * Code 1 opens ZHANG's stored certification for editing; submitting without a new photo keeps
	 * the stored /files/photo2.png. A long click on the photo and the dialog's positive button
	 * remove it, and the next submit is refused locally with 照片不能为空.
	 */
	@Test
	public void identityReEditKeepsTheStoredPhotoAndADeletedPhotoIsNotSubmitted() throws Exception {
		loginAs(ZHANG);
		IdentityActivity identity = Robolectric.buildActivity(IdentityActivity.class, new Intent().putExtra("code", 1)).setup().get();
		settle();
		identity.findViewById(R.id.navbar_text_right).performClick();
		settle();
		assertTrue(identity.isFinishing());
		synchronized (state()) {
			assertEquals("/files/photo2.png", state().get("certifications", ZHANG).get("handInIDCardUrl").getAsString());
		}
		IdentityActivity again = Robolectric.buildActivity(IdentityActivity.class, new Intent().putExtra("code", 1)).setup().get();
		settle();
		again.findViewById(R.id.attestation_identity_photo).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
		again.findViewById(R.id.navbar_text_right).performClick();
		assertEquals("照片不能为空", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Confirming the level screen without a pick returns 本科 unchanged, and submitting keeps
	 * /files/photo3.png. The photo is then removed and a path to a file that does not exist is
	 * picked, so the upload fails with 数据格式错误，请稍候重试; every dialog shown by then must be closed,
	 * and the submit reports 保存失败 since the removed photo is not sent again.
	 */
	@Test
	public void educationReEditKeepsLevelAndPhoto_aFailedUploadClosesItsDialog_aDeletedPhotoIsNotSubmitted() throws Exception {
		loginAs(ZHANG);
		EducationActivity education = Robolectric.buildActivity(EducationActivity.class, new Intent().putExtra("code", 1)).setup().get();
		settle();
		// 学历 -> 确定 without picking keeps the level
		education.findViewById(R.id.education_layout).performClick();
		ShadowActivity.IntentForResult level = shadowOf(education).getNextStartedActivityForResult();
		EducationDetailActivity detail = Robolectric.buildActivity(EducationDetailActivity.class, level.intent).setup().get();
		detail.findViewById(R.id.navbar_text_right).performClick();
		shadowOf(education).receiveResult(level.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		assertEquals("本科", text(education, R.id.education_text));
		education.findViewById(R.id.navbar_text_right).performClick();
		settle();
		assertTrue(education.isFinishing());
		synchronized (state()) {
			assertEquals("/files/photo3.png", state().get("certifications", ZHANG).get("educationCertificateUrl").getAsString());
		}

		EducationActivity again = Robolectric.buildActivity(EducationActivity.class, new Intent().putExtra("code", 1)).setup().get();
		settle();
		again.findViewById(R.id.attestation_education_photo).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
		again.findViewById(R.id.attestation_up_photo).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(again).getNextStartedActivityForResult();
		ArrayList<String> missing = new ArrayList<String>();
		// The path is absolute and names a file that is never created, which forces the upload
		// error.
		missing.add(new File("no-such-photo.png").getAbsolutePath());
		shadowOf(again).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("image", missing));
		waitFor("the failed upload", () -> "数据格式错误，请稍候重试".equals(ShadowToast.getTextOfLatestToast()));
		for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog.isShowing());
		}
		again.findViewById(R.id.navbar_text_right).performClick();
		assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Both lists are checked once after loading; then a June trade and a new evaluation are added
	 * on the server and each screen's pull-down listener is called. The trade list growing from 5
	 * to 6 shows the reload happened, and the headers must still match the new order.
	 */
	@Test
	public void monthHeadersFollowTheListAfterAPullDownRefresh() throws Exception {
		loginAs(ZHANG);
		TradeActivity trades = Robolectric.buildActivity(TradeActivity.class).setup().get();
		EvaluateActivity evaluations = Robolectric.buildActivity(EvaluateActivity.class,
				new Intent(context, EvaluateActivity.class)).setup().get();
		settle();
		ListView tradeList = trades.refreshListView.getRefreshableView();
		ListView evaluateList = evaluations.refreshListView.getRefreshableView();
		assertMonthHeaders(tradeList, i -> trades.purses.get(i).getTradeMonth());
		assertMonthHeaders(evaluateList, i -> evaluations.evaluates.get(i).getTradeMonth());
		synchronized (state()) {
			JsonObject trade = new JsonObject();
			trade.addProperty("userId", Long.parseLong(ZHANG));
			trade.addProperty("type", 1);
			trade.addProperty("tradeMoney", 1000);
			trade.addProperty("tradeContent", "咨询收入");
			trade.addProperty("tradeTime", 1718409600000L);
			trade.addProperty("tradeMonth", 6);
			state().add("trades", trade);
			JsonObject e = new JsonObject();
			e.addProperty("userId", Long.parseLong(ZHANG));
			e.addProperty("fromUserId", Long.parseLong(LI));
			e.addProperty("questionTag", "新评价");
			e.addProperty("time", 1718409600000L);
			state().add("evaluations", e);
		}
		// Calling onPullDownToRefresh directly skips the drag gesture that would normally start a
		// refresh.
		new TradeRefreshListener(trades).onPullDownToRefresh(trades.refreshListView);
		new EvaluateRefreshListener(evaluations).onPullDownToRefresh(evaluations.refreshListView);
		settle();
		assertEquals(6, tradeList.getAdapter().getCount());
		assertMonthHeaders(tradeList, i -> trades.purses.get(i).getTradeMonth());
		assertMonthHeaders(evaluateList, i -> evaluations.evaluates.get(i).getTradeMonth());
	}

	/** Each row shows its month header only when it is the first row of that month. */
	private static void assertMonthHeaders(ListView list, java.util.function.IntUnaryOperator month) {
		// A header shows for row 0 and wherever the month differs from the row above: months 6, 6,
		// 5 give VISIBLE, GONE, VISIBLE. Rows are built fresh from the adapter, so what is checked
		// is what getView computes for each position.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			boolean first = i == 0 || month.applyAsInt(i) != month.applyAsInt(i - 1);
			assertEquals("row " + i, first ? View.VISIBLE : View.GONE, row.findViewById(R.id.catalog).getVisibility());
		}
	}

	/**
	 * Nine evaluations are added for ZHANG, each older than the one before; the first page shows
	 * 10 rows with the seeded 思路清晰 from 李华 first, and pulling up from the end loads more, giving
	 * 12 with the oldest added one, 评价8, last.
	 */
	@Test
	public void j31_evaluationsAreListedAndPagedByTheLastId() throws Exception {
		loginAs(ZHANG);
		synchronized (state()) {
			for (int i = 0; i < 9; i++) {
				JsonObject e = new JsonObject();
				e.addProperty("userId", Long.parseLong(ZHANG));
				e.addProperty("fromUserId", Long.parseLong(LI));
				e.addProperty("quesCode", "Q1001");
				e.add("tags", new com.google.gson.JsonArray());
				e.addProperty("questionTag", "评价" + i);
				e.addProperty("starSum", 3);
				// Each step is 40 days: i = 0 lies 40 days before the fixed instant and i = 8 lies
				// 360 days before, so 评价8 is the oldest.
				e.addProperty("time", 1714446000000L - (i + 1) * 86400000L * 40);
				state().add("evaluations", e);
			}
		}
		EvaluateActivity activity = Robolectric.buildActivity(EvaluateActivity.class,
				new Intent(context, EvaluateActivity.class)).setup().get();
		settle();
		ListView list = activity.refreshListView.getRefreshableView();
		assertEquals(10, list.getAdapter().getCount());
		View newest = list.getAdapter().getView(0, null, list);
		assertEquals("思路清晰", ((TextView) newest.findViewById(R.id.item_eva_questionTag)).getText().toString());
		assertEquals("李华", ((TextView) newest.findViewById(R.id.item_eva_name)).getText().toString());
		assertEquals(2, ((GridView) newest.findViewById(R.id.item_eva_tags)).getAdapter().getCount());

		// scrolled to the end, then pulled up
		list.setSelection(9);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		pullUp(activity.refreshListView);
		settle();
		assertEquals(12, activity.evaluates.size());
		assertEquals("评价8", activity.evaluates.get(11).getQuestionTag());
	}

	private static void pullUp(View view) {
		// Builds an upward drag: down at (10, 400), five moves 60 px higher each and 10 ms apart,
		// then up at y = 100, 300 px above the start.
		long t = SystemClock.uptimeMillis();
		float x = 10;
		float y = 400;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y - 300, 0));
	}

	private static ListView findList(View root) {
		// Depth-first search that returns the first ListView met, or null when the tree has none.
		if (root instanceof ListView) {
			return (ListView) root;
		}
		if (root instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
				ListView found = findList(((android.view.ViewGroup) root).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Arguments follow the columns of the steps table; every call sets all five fields, so a ""
	 * clears what the previous step typed.
	 */
	private static void fill(CashActivity cash, String account, String code, String holder, String money, String password) {
		((EditText) cash.findViewById(R.id.cash_name)).setText(account);
		((EditText) cash.findViewById(R.id.cash_smscode)).setText(code);
		((EditText) cash.findViewById(R.id.cash_alipay_name)).setText(holder);
		((EditText) cash.findViewById(R.id.cash_money)).setText(money);
		((EditText) cash.findViewById(R.id.cash_password)).setText(password);
	}

	/** What SelectImageActivity hands back: one picture file. */
	private static Intent imageResult() throws Exception {
		// createTempFile leaves a unique empty file, which is why the copy must replace it; the
		// returned path then points at a real, readable copy of the fixture picture.
		File photo = File.createTempFile("photo", ".png");
		Files.copy(new File("stubs/server/files/photo3.png").toPath(), photo.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(photo.getPath());
		return new Intent().putStringArrayListExtra("image", paths);
	}

	private static String text(Activity activity, int id) {
		// Assumes the id names a TextView inside that activity.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static GridView grid(Activity card) {
		return (GridView) card.findViewById(R.id.edit_person_image);
	}

	private static String row(Activity card, int position) {
		ListView list = (ListView) card.findViewById(R.id.edit_person_list);
		// Builds the row afresh from the adapter, so it works whether or not that position is on
		// screen.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.item_edit_person_content)).getText().toString();
	}
}
