/*
 * Exercises the question detail and message history screens against the test server, including
 * voice downloads that fail or are cut off. openQuestion builds the detail page from a question
 * code and settles, and message saves a chat row in LitePal before a screen reads it. waitForText
 * and waitFor poll for work done off the main thread, such as file fetches. Broken transfers use
 * DroppingServer by setting NengApplication.server to its URL, and the tests then check that no
 * partial file survives.
 */
package com.obvovik.neng.question;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obvovik.neng.AppTestBase;
import com.obvovik.neng.DroppingServer;
import com.obvovik.neng.R;
import com.obvovik.neng.chat.ChatActivity;
import com.obvovik.neng.chat.models.MessageChat;
import com.obvovik.neng.chat.widget.AudioPlayer;
import com.obvovik.neng.common.NengApplication;
import com.obvovik.neng.question.models.Question;
import com.obvovik.neng.receipt.ReceiptDetailActivity;
import com.obvovik.neng.receipt.models.Receipt;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QuestionTest extends AppTestBase {

	/**
	 * The detail page needs the questionCode extra. settle() runs after setup so the question load
	 * has been handled before callers assert.
	 */
	private QuestionDetailActivity openQuestion(String code) {
		Intent intent = new Intent(context, QuestionDetailActivity.class);
		intent.putExtra("questionCode", code);
		QuestionDetailActivity activity = Robolectric.buildActivity(QuestionDetailActivity.class, intent).setup().get();
		settle();
		return activity;
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/**
	 * Polls until the view's text equals the expected string; that string also serves as the
	 * wait's label.
	 */
	private void waitForText(final TextView view, final String text) throws Exception {
		waitFor(text, new Condition() {
			public boolean holds() {
				return text.equals(view.getText().toString());
			}
		});
	}

	@Test
	public void j14_questionIsShownPlayedGrabbedAndOpensTheChat() throws Exception {
		loginAs("100000000001");
		QuestionDetailActivity activity = openQuestion("Q1201");
		assertEquals("产品", text(activity.findViewById(R.id.ques_detail_title)));
		assertEquals("开发和设计对需求理解不一致，评审会经常拖很久。", text(activity.findViewById(R.id.ques_detail_content)));
		assertEquals("20.00", text(activity.findViewById(R.id.ques_detail_money)));
		assertEquals("一般", text(activity.findViewById(R.id.ques_detail_level)));
		assertEquals(View.VISIBLE, activity.grabView.getVisibility());
		// fetched after the load: 8044 bytes = 7 KB -> 5''
		waitForText(activity.voiceLongView, "5''");

		// The player is told the voice lasts 1000 ms, so idling the main looper for 2 seconds runs
		// playback past its end and the completion stops the animation.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity.question.getVoicePathName()),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		activity.voiceView.performClick();
		assertTrue(AudioPlayer.isPlaying());
		assertTrue(activity.voiceAnimation.isRunning());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(activity.voiceAnimation.isRunning());

		// Grabbing succeeds here. The page opens the chat with a question carrying its room id and
		// hides the grab button, and the server records questionState 3 with this user as nUserId.
		activity.grabView.performClick();
		settle();
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		Question question = (Question) chat.getSerializableExtra("question");
		assertEquals("501201", question.getRoomId());
		assertEquals(View.GONE, activity.grabView.getVisibility());
		synchronized (state()) {
			assertEquals(3, state().get("questions", "Q1201").get("questionState").getAsInt());
			assertEquals("100000000001", state().get("questions", "Q1201").get("nUserId").getAsString());
		}
		// stored, so a later push about the room (nt 3) finds it
		assertEquals(1, DataSupport.where("roomId = ?", "501201").find(Question.class).size());
	}

	/**
	 * Builds and saves one chat row. The mt 4 row with a furl is the one whose file the history
	 * screen fetches and shows with a duration.
	 */
	private static MessageChat message(String rid, String mid, String fid, int mt, String ct, String furl) {
		MessageChat m = new MessageChat();
		m.setRid(rid);
		m.setMid(mid);
		m.setFid(fid);
		m.setMt(mt);
		m.setCt(ct);
		m.setFurl(furl);
		m.save();
		return m;
	}

	@Test
	public void j16_historyListsTheStoredMessagesOfTheRoom() throws Exception {
		loginAs("100000000001");
		message("500001", "700001", "100000000002", 0, "您好，想请教一个问题。", null);
		message("500001", "700002", "100000000001", 0, "您好，请详细说说情况。", null);
		message("500001", "700004", "100000000001", 4, "[语音]", server.baseUrl() + "/files/voice2.amr");
		// This row belongs to another room, so the list for room 500001 holds 3 items, not 4.
		message("500002", "700006", "100000000003", 0, "另一个房间", null);
		Receipt receipt = new Receipt();
		receipt.setQuestionCode("Q1001");
		receipt.setRoomId("500001");
		Intent intent = new Intent(context, MessageDetailActivity.class);
		intent.putExtra("rid", "500001");
		intent.putExtra("quesCode", "Q1001");
		intent.putExtra("question", receipt);
		MessageDetailActivity activity = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
		settle();

		ListView list = (ListView) activity.findViewById(R.id.message_detail_list);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(View.GONE, activity.emptyView.getVisibility());
		// The room's three messages come from two distinct fid values, and headers holds 2
		// entries.
		assertEquals(2, activity.headers.size());
		// The voice file is fetched in the background and its path is then written to the stored
		// row; settle() afterwards lets the list redraw with the duration.
		waitFor("voice file", new Condition() {
			public boolean holds() {
				return DataSupport.where("mid = ?", "700004").find(MessageChat.class).get(0).getFilePath() != null;
			}
		});
		settle();
		View first = list.getChildAt(0);
		assertEquals("您好，想请教一个问题。", text(first.findViewById(R.id.message_text)));
		// Message 700001 is from the other user, so it sits on the left; message 700004 is from
		// the logged-in user 100000000001, so it sits on the right.
		assertEquals(View.VISIBLE, first.findViewById(R.id.message_left_avatar).getVisibility());
		assertEquals(View.INVISIBLE, first.findViewById(R.id.message_right_avatar).getVisibility());
		View voice = list.getChildAt(2);
		assertEquals(View.VISIBLE, voice.findViewById(R.id.message_right_avatar).getVisibility());
		// 3206 bytes = 3 KB -> 2''
		assertEquals("2''", text(voice.findViewById(R.id.message_text)));

		// The right nav image opens the order, passing on the question code that came in as
		// quesCode.
		activity.findViewById(R.id.navbar_image_right).performClick();
		Intent order = shadowOf(activity).getNextStartedActivity();
		assertEquals(ReceiptDetailActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("Q1001", order.getStringExtra("code"));
	}

	@Test
	public void aMalformedDetailIsReportedAndItsButtonsDoNothing() throws Exception {
		loginAs("100000000001");
		synchronized (state()) {
			state().get("questions", "Q1201").addProperty("pushTime", "2026-12-01 10:00");
		}
		QuestionDetailActivity activity = openQuestion("Q1201");
		assertEquals("数据格式错误，请稍候重试", ShadowToast.getTextOfLatestToast());
		assertNull(activity.question);
		activity.voiceView.performClick();
		activity.grabView.performClick();
		settle();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(0, state().get("questions", "Q1201").get("questionState").getAsInt());
	}

	@Test
	public void aChatFileCutOffMidwayIsNotKept() throws Exception {
		loginAs("100000000001");
		message("500001", "700004", "100000000001", 4, "[语音]", server.baseUrl() + "/files/cut.amr");
		Intent intent = new Intent(context, MessageDetailActivity.class);
		intent.putExtra("rid", "500001");
		intent.putExtra("quesCode", "Q1001");
		intent.putExtra("question", new Receipt());
		final File part = new File(Environment.getExternalStorageDirectory(), "file/cut.amr");
		// the room's users come from the backend; the list draws its rows, and so fetches the
		// file, only once the screen is shown
		ActivityController<MessageDetailActivity> screen = Robolectric.buildActivity(MessageDetailActivity.class, intent).create();
		settle();
		try (DroppingServer network = new DroppingServer()) {
			NengApplication.server = network.url();
			screen.start().resume().visible();
			// Waiting for the first bytes makes sure the connection drops mid-transfer, when the
			// dropping server is closed at the end of the try block.
			waitFor("first bytes", () -> part.length() > 0);
		}
		// The part file must then be deleted and the row's file path left null, so nothing later
		// takes the fragment as a complete file.
		waitFor("the part removed", () -> !part.exists());
		assertNull(DataSupport.where("mid = ?", "700004").find(MessageChat.class).get(0).getFilePath());
	}

	@Test
	public void aQuestionGrabbedMeanwhileIsRefused() throws Exception {
		loginAs("100000000001");
		QuestionDetailActivity activity = openQuestion("Q1201");
		synchronized (state()) {
			state().get("questions", "Q1201").addProperty("questionState", 1);
			state().get("questions", "Q1201").addProperty("nUserId", 100000000002L);
		}
		activity.grabView.performClick();
		settle();
		assertEquals("该问题已被抢", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(View.VISIBLE, activity.grabView.getVisibility());
		assertEquals("100000000002", state().get("questions", "Q1201").get("nUserId").getAsString());
	}

	@Test
	public void aVoiceThatFailedIsFetchedWhenTapped() throws Exception {
		loginAs("100000000001");
		// Deleting late.wav makes the first voice fetch fail, so the page shows the failure toast
		// and keeps no voice path.
		Files.deleteIfExists(server.uploadDir().resolve("late.wav"));
		synchronized (state()) {
			state().get("questions", "Q1201").addProperty("voiceUrl", "/files/late.wav");
		}
		QuestionDetailActivity activity = openQuestion("Q1201");
		waitFor("toast", new Condition() {
			public boolean holds() {
				return "语音接收失败".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertNull(activity.question.getVoicePathName());

		// a download that breaks off midway leaves no file that a later tap would take as complete
		final File part = new File(Environment.getExternalStorageDirectory(), "file/late.wav");
		// The toast is reset so that the same text appearing again proves the second failure, not
		// the first.
		ShadowToast.reset();
		try (DroppingServer network = new DroppingServer()) {
			NengApplication.server = network.url();
			activity.voiceView.performClick();
			waitFor("first bytes", () -> part.length() > 0);
		}
		waitFor("toast", () -> "语音接收失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(part.exists());
		// The test server's URL is restored before the retry.
		NengApplication.server = server.baseUrl();

		// Once the file exists, the next tap fetches it again and the duration text appears, which
		// shows that a failed fetch is retried on tap.
		Files.copy(new File("stubs/server/files/voice1.wav").toPath(), server.uploadDir().resolve("late.wav"));
		activity.voiceView.performClick();
		waitForText(activity.voiceLongView, "5''");
		assertTrue(activity.question.getVoicePathName().endsWith("/file/late.wav"));
	}
}
