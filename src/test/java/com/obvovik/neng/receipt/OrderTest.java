/*
 * Drives the order-detail and complaint screens under Robolectric against the stub backend's
 * shared state. Each test logs in, opens an order through openOrder, acts on the views and calls
 * settle before it checks both the screen and what the backend stored. openOrder launches the
 * detail screen the way the lists do, so the presence of the "codes" extra decides whether the
 * accept button or the complaint link is shown. Tests that change backend data do so inside a lock
 * on state() before the next request runs. Network failure is simulated by pointing
 * NengApplication.server at an unreachable local address.
 */
package com.obvovik.neng.receipt;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obvovik.neng.AppTestBase;
import com.obvovik.neng.R;
import com.obvovik.neng.chat.ChatActivity;
import com.obvovik.neng.commend.ComplaintActivity;
import com.obvovik.neng.common.NengApplication;
import com.obvovik.neng.common.ReceiptImageDetailActivity;
import com.obvovik.neng.common.widget.MyGridView;
import com.obvovik.neng.receipt.models.Receipt;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderTest extends AppTestBase {

	/** Opens an order as the lists do: "codes" 1000 from the in-progress list, none from the finished one. */
	private ReceiptDetailActivity openOrder(String code, boolean inProgress) {
		// Only the in-progress list adds "codes", so leaving it out is what makes the screen treat
		// the order as finished.
		Intent intent = new Intent(context, ReceiptDetailActivity.class);
		intent.putExtra("code", code);
		if (inProgress) {
			intent.putExtra("codes", 1000);
		}
		ReceiptDetailActivity activity = Robolectric.buildActivity(ReceiptDetailActivity.class, intent).setup().get();
		// The detail load answers asynchronously, so the helper settles before returning and
		// callers can assert on filled views straight away.
		settle();
		return activity;
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private long questionState(String code) {
		// Reads under the same lock the tests take when they modify questions, so a state written
		// by the backend thread is seen whole.
		synchronized (state()) {
			// The state is read as a long, so the callers' comparisons use the long overload of
			// assertEquals.
			return state().get("questions", code).get("questionState").getAsLong();
		}
	}

	@Test
	public void j13_acceptingAnOrderOpensItsChat() throws Exception {
		loginAs("100000000001");
		// Opened as in progress, so the accept button is live and the complaint link is hidden.
		final ReceiptDetailActivity activity = openOrder("Q1101", true);
		assertEquals("工作三年该不该跳槽？", text(activity, R.id.consult_question_tag));
		assertEquals("15.00", text(activity, R.id.consult_question_fee));
		assertEquals("10", text(activity, R.id.consult_question_time));
		MyGridView grid = (MyGridView) activity.findViewById(R.id.consult_question_image);
		assertEquals(2, grid.getAdapter().getCount());
		// The tapped cell's index and the full list of image URLs go to the viewer; each URL is
		// the server base plus the stored relative path.
		grid.performItemClick(null, 1, 0);
		Intent image = shadowOf(activity).getNextStartedActivity();
		assertEquals(ReceiptImageDetailActivity.class.getName(), image.getComponent().getClassName());
		assertEquals(1, image.getIntExtra("position", -1));
		assertEquals(server.baseUrl() + "/files/photo2.png", image.getStringArrayListExtra("data").get(1));
		assertEquals(View.GONE, activity.findViewById(R.id.consult_question_complain).getVisibility());
		// the voice is fetched after the load: 8044 bytes = 7 KB -> 5''
		waitFor("voice", new Condition() {
			public boolean holds() {
				return activity.voiceLayout.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("5''", text(activity, R.id.consult_question_voice_long));

		// Accepting makes the backend move the question to state 3, opens the chat with a Receipt
		// built from the order's fields, and closes the detail screen.
		activity.acceptButton.performClick();
		settle();
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		Receipt receipt = (Receipt) chat.getSerializableExtra("question");
		assertEquals("501101", receipt.getRoomId());
		assertEquals("Q1101", receipt.getQuestionCode());
		assertEquals("100000000002", receipt.getUserId());
		assertEquals(10, receipt.getDuration());
		assertEquals("李华", receipt.getUserNickName());
		assertEquals(3, questionState("Q1101"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void j15_complaintIsStoredAndAnEmptyOneRefused() throws Exception {
		loginAs("100000000001");
		// Opened from the finished list, so there is no accept button and the complaint link is
		// shown instead.
		ReceiptDetailActivity order = openOrder("Q1001", false);
		assertEquals(View.GONE, order.acceptButton.getVisibility());
		assertEquals(View.VISIBLE, order.findViewById(R.id.consult_question_complain).getVisibility());
		order.findViewById(R.id.consult_question_complain).performClick();
		Intent intent = shadowOf(order).getNextStartedActivity();
		assertEquals(ComplaintActivity.class.getName(), intent.getComponent().getClassName());
		// The started intent is replayed into a real ComplaintActivity, so the complaint screen
		// gets exactly the extras the detail screen put on it.
		ComplaintActivity activity = Robolectric.buildActivity(ComplaintActivity.class, intent).setup().get();

		// An empty text is refused on the device: a toast is shown and no request reaches the
		// backend, which the empty "complaints" list confirms.
		activity.findViewById(R.id.complaint_submit).performClick();
		settle();
		assertEquals("投诉内容不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(state().all("complaints").isEmpty());

		((EditText) activity.findViewById(R.id.complaint_new_content)).setText("回答敷衍，没有解决问题");
		activity.findViewById(R.id.complaint_submit).performClick();
		settle();
		List<JsonObject> stored = state().all("complaints");
		assertEquals(1, stored.size());
		assertEquals("回答敷衍，没有解决问题", stored.get(0).get("content").getAsString());
		// The question code and the user id are not typed in; they come from the extras the detail
		// screen added when it opened the complaint screen.
		assertEquals("Q1001", stored.get(0).get("questionCode").getAsString());
		assertEquals("100000000001", stored.get(0).get("nUserId").getAsString());
		// On success the form is hidden and the confirmation view takes its place.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.complait_success).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.complain_layout).getVisibility());
	}

	@Test
	public void anOrderTakenMeanwhileIsRefusedAndCanBeTriedAgain() throws Exception {
		loginAs("100000000001");
		ReceiptDetailActivity activity = openOrder("Q1102", true);
		assertEquals(View.VISIBLE, activity.acceptButton.getVisibility());
		// no images: the strip and its divider are hidden
		assertEquals(View.GONE, activity.scrollView.getVisibility());
		assertEquals(View.GONE, activity.receiptView.getVisibility());
		// Marks the order as taken behind the screen's back, so the accept request that follows is
		// refused by the backend.
		synchronized (state()) {
			state().get("questions", "Q1102").addProperty("questionState", 3);
		}
		activity.acceptButton.performClick();
		settle();
		assertEquals("该问题单已处理，请刷新列表", ShadowToast.getTextOfLatestToast());
		// After a refusal nothing is started and the screen stays open, and grabAllowed is true
		// again so a second tap can retry.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
		assertTrue(activity.grabAllowed);
	}

	@Test
	public void networkErrorsShowTheNetworkViewsAndTheOrderReloads() throws Exception {
		loginAs("100000000001");
		// Every request now fails, so the detail load falls back to the network view.
		NengApplication.server = "http://127.0.0.1:1";
		ReceiptDetailActivity order = openOrder("Q1001", false);
		assertEquals(View.VISIBLE, order.networkLayout.getVisibility());
		assertEquals(View.GONE, order.detailScroll.getVisibility());
		// The detail screen never loaded, so the complaint intent is built by hand with the two
		// extras the detail screen would have set.
		Intent intent = new Intent(context, ComplaintActivity.class);
		intent.putExtra("nUserId", "100000000001");
		intent.putExtra("questionCode", "Q1001");
		ComplaintActivity complaint = Robolectric.buildActivity(ComplaintActivity.class, intent).setup().get();
		((EditText) complaint.findViewById(R.id.complaint_new_content)).setText("态度不好");
		complaint.findViewById(R.id.complaint_submit).performClick();
		settle();
		// A failed submit shows the network view but keeps the form, so the typed text can be sent
		// again, and nothing is stored.
		assertEquals(View.VISIBLE, complaint.findViewById(R.id.network_layout).getVisibility());
		assertEquals(View.VISIBLE, complaint.findViewById(R.id.complain_layout).getVisibility());
		assertTrue(state().all("complaints").isEmpty());

		// The real address is restored first; tapping network_text then reloads the order and
		// swaps the network view back for the detail.
		NengApplication.server = server.baseUrl();
		order.findViewById(R.id.network_text).performClick();
		settle();
		assertEquals(View.VISIBLE, order.detailScroll.getVisibility());
		assertEquals(View.GONE, order.networkLayout.getVisibility());
		assertEquals("工作三年该不该跳槽？", text(order, R.id.consult_question_tag));
	}

	@Test
	public void aVoiceThatCannotBeFetchedIsReported() throws Exception {
		loginAs("100000000001");
		synchronized (state()) {
			// Points the voice at a file the stub server does not have, so the download fails
			// after the detail has loaded.
			state().get("questions", "Q1102").addProperty("voiceUrl", "/files/missing.wav");
		}
		ReceiptDetailActivity activity = openOrder("Q1102", true);
		waitFor("toast", new Condition() {
			public boolean holds() {
				return "语音接收失败".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// A failed download records no local path and leaves the voice row hidden.
		assertNull(activity.questionDetails.getVoicePathName());
		assertEquals(View.GONE, activity.voiceLayout.getVisibility());
	}
}
