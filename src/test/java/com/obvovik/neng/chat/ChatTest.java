/*
 * Drives ChatActivity end to end against BackendServer and its IM socket on the next port up: user
 * 1 runs the app's ReceiveMessageService, and each other user is an ImPeer speaking the IM framing
 * directly. Every test starts from connect(), which logs in and waits until the service has pulled
 * and acknowledged message 700015. disconnect() then destroys every screen, the service and every
 * peer, using the lists that open() and peer() fill. Tests read the backend's shared state under
 * its lock, post signed HTTP requests for the asker's actions and poll with waitFor for
 * asynchronous effects.
 */
package com.obvovik.neng.chat;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obvovik.neng.AppTestBase;
import com.obvovik.neng.R;
import com.obvovik.neng.chat.models.MessageChat;
import com.obvovik.neng.common.ImageDetailActivity;
import com.obvovik.neng.common.SelectImageActivity;
import com.obvovik.neng.im.AbstractBlockingClient;
import com.obvovik.neng.message.ReceiveMessageService;
import com.obvovik.neng.receipt.ReceiptDetailActivity;
import com.obvovik.neng.receipt.models.Receipt;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import standin.server.AccountApi;
import standin.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live chat of user 1 (the expert) with the asker 2 in room 501107 (Q1107), over the IM
 * stand-in: user 1 through the app's ReceiveMessageService, the asker through a bare IM client.
 */
public class ChatTest extends AppTestBase {

	static final String ME = "100000000001";
	static final String ASKER = "100000000002";
	static final String ROOM = "501107";

	/**
	 * The resend test replaces this after destroying the first one, so disconnect() always
	 * destroys the latest service.
	 */
	ServiceController<ReceiveMessageService> service;
	/**
	 * Every peer and screen made in a test is kept here so that disconnect() closes it even when
	 * the test fails midway.
	 */
	final ArrayList<ImPeer> peers = new ArrayList<ImPeer>();
	final ArrayList<ActivityController<ChatActivity>> screens = new ArrayList<ActivityController<ChatActivity>>();

	@Before
	public void connect() throws Exception {
		loginAs(ME);
		// startCommand(0, 1) passes no flags and start id 1; the service connects asynchronously,
		// hence the wait below.
		service = Robolectric.buildService(ReceiveMessageService.class).create().startCommand(0, 1);
		// connected once the seed message to user 1 in the room was pulled and acknowledged
		waitFor("pull on connect", () -> delivered("700015"));
	}

	@After
	public void disconnect() {
		for (ActivityController<ChatActivity> c : screens) {
			c.destroy();
		}
		service.destroy();
		for (ImPeer p : peers) {
			p.close();
		}
	}

	boolean delivered(String mid) {
		// The state object serves as its own lock, so this read cannot interleave with another
		// thread that takes the same lock to update the message.
		synchronized (state()) {
			JsonObject m = state().get("messages", mid);
			// A message without the delivered flag counts as not delivered instead of throwing.
			return m.has("delivered") && m.get("delivered").getAsBoolean();
		}
	}

	ImPeer peer(String uid) throws IOException {
		// The IM server listens one port above the HTTP backend; the token is issued straight into
		// the backend state, with no login request.
		ImPeer p = new ImPeer(server.port() + 1, uid, AccountApi.issueToken(state(), uid));
		peers.add(p);
		return p;
	}

	ChatActivity open(Intent intent) {
		// setup() takes the activity through create, start, resume and visible before settle()
		// runs.
		ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
		screens.add(controller);
		settle();
		return controller.get();
	}

	/** As the in-progress list hands it on. */
	ChatActivity openRoom() {
		// Duration 10 here is what the timer test reads back as a maxTime of 600 seconds (10 ×
		// 60).
		Receipt receipt = new Receipt();
		receipt.setRoomId(ROOM);
		receipt.setQuestionCode("Q1107");
		receipt.setUserId(ASKER);
		receipt.setUserNickName("李华");
		receipt.setDuration(10);
		return open(new Intent(context, ChatActivity.class).putExtra("question", receipt));
	}

	/** The text of a row as the adapter draws it. */
	static String rowText(ChatActivity chat, int position) {
		// Each row is built fresh with no convertView; view type 2 draws its text in
		// tv_chat_text1, and every other type draws it in tv_chat_text.
		View row = chat.adapter.getView(position, null, chat.listView);
		TextView text = (TextView) row.findViewById(chat.adapter.getItemViewType(position) == 2
				? R.id.tv_chat_text1 : R.id.tv_chat_text);
		return text.getText().toString();
	}

	static MessageChat last(ChatActivity chat) {
		return chat.messages.get(chat.messages.size() - 1);
	}

	/** A signed request of the asker's app to the backend stand-in. */
	static JSONObject post(String action, String... kv) throws Exception {
		// A HashMap, so the order of fields in the body is unspecified; the signature is computed
		// over the map, not over the body string.
		Map<String, String> params = new HashMap<String, String>();
		params.put("platform", "android");
		params.put("timestamp", String.valueOf(System.currentTimeMillis()));
		// kv alternates key and value, so it needs an even length; an odd one throws at kv[i + 1].
		for (int i = 0; i < kv.length; i += 2) {
			params.put(kv[i], kv[i + 1]);
		}
		// sign is added after every other entry, so it covers platform, timestamp and the caller's
		// pairs but not itself.
		params.put("sign", BackendServer.sign(params));
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			body.append(body.length() == 0 ? "" : "&").append(e.getKey()).append('=')
					.append(URLEncoder.encode(e.getValue(), "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/webapp/v1/chat/" + action).openConnection();
		// Enabling output makes HttpURLConnection send a POST; action picks the endpoint, for
		// example moreTime.do.
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		out.close();
		return new JSONObject(new String(readAll(c), StandardCharsets.UTF_8));
	}

	static byte[] readAll(HttpURLConnection c) throws IOException {
		DataInputStream in = new DataInputStream(c.getInputStream());
		// The buffer is sized from Content-Length, so the reply needs that header; readFully then
		// blocks until exactly that many bytes arrive.
		byte[] data = new byte[c.getContentLength()];
		in.readFully(data);
		in.close();
		return data;
	}

	@Test
	public void j17_textGoesBothWaysBetweenTheTwoMembersOfTheRoom() throws Exception {
		ImPeer asker = peer(ASKER);
		final ChatActivity chat = openRoom();
		// Row 0 is the room's stored message 700015, shown when the screen opens.
		assertEquals("老师您好，在吗？", rowText(chat, 0));

		chat.inputEdit.setText("在的，请讲。");
		chat.findViewById(R.id.chat_send).performClick();
		// Send state 1 is reached after a successful send and 0 after a failed one, as the resend
		// test shows; both conditions are awaited because the IM round trip is asynchronous.
		waitFor("sent", () -> last(chat).getSendState() == 1 && chat.inputEdit.getText().length() == 0);
		// nextPush() skips non-push frames; the push's msgs array carries the text as ct, the
		// sender as fid and the room as rid.
		JSONObject got = asker.nextPush().getJSONArray("msgs").getJSONObject(0);
		assertEquals("在的，请讲。", got.getString("ct"));
		assertEquals(ME, got.getString("fid"));
		assertEquals(ROOM, got.getString("rid"));
		assertEquals("在的，请讲。", rowText(chat, 1));

		// A raw CMD_SEND frame with mt 0, the text type the app itself used above.
		asker.send(AbstractBlockingClient.CMD_SEND, "{\"rid\":\"" + ROOM + "\",\"mt\":0,\"ct\":\"我想换工作\"}");
		// Three rows: the stored message, the expert's reply and this one.
		waitFor("the asker's answer", () -> chat.messages.size() == 3);
		assertEquals("我想换工作", rowText(chat, 2));
		// Exactly one stored row shows the received message was saved once, not twice.
		assertEquals(1, DataSupport.where("rid = ? and ct = ?", ROOM, "我想换工作").find(MessageChat.class).size());
	}

	@Test
	public void j18_aPhotoIsUploadedThenSentAndShown() throws Exception {
		ImPeer asker = peer(ASKER);
		final ChatActivity chat = openRoom();
		chat.findViewById(R.id.chat_photo).performClick();
		Intent pick = shadowOf(chat).getNextStartedActivity();
		assertEquals(SelectImageActivity.class.getName(), pick.getComponent().getClassName());
		// The chat asks the picker for count 5, which the picker turns into a one-image limit (6 −
		// 5 = 1, see pickerLimitIsSixOrNineMinusWhatTheCallerHas).
		assertEquals(5, pick.getIntExtra("count", 0));

		File photo = File.createTempFile("chat", ".png");
		// A temporary copy keeps the sample file untouched by whatever the send path does with its
		// input.
		Files.copy(new File("stubs/server/files/photo1.png").toPath(), photo.toPath(),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		ArrayList<String> images = new ArrayList<String>();
		images.add(photo.getPath());
		// The result hands back paths under the image key, as the pickers return them; the new row
		// already has mt 2 before the upload ends.
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("image", images));
		assertEquals(2, last(chat).getMt());

		waitFor("uploaded and sent", () -> last(chat).getSendState() == 1);
		JSONObject got = asker.nextPush().getJSONArray("msgs").getJSONObject(0);
		assertEquals(2, got.getInt("mt"));
		// The pushed furl is an absolute URL of a file the upload created, and the sender's row
		// keeps that same URL.
		assertTrue(got.getString("furl").startsWith(server.baseUrl() + "/files/up-"));
		assertEquals(got.getString("furl"), last(chat).getFurl());
		View row = chat.adapter.getView(chat.messages.size() - 1, null, chat.listView);
		// A sent image row hides its resend button.
		assertEquals(View.GONE, row.findViewById(R.id.chat_send_again).getVisibility());
	}

	@Test
	public void aReceivedVoiceIsDownloadedAndAReceivedImageOpensFullScreen() throws Exception {
		ImPeer asker = peer(ASKER);
		final ChatActivity chat = openRoom();
		// A voice message (mt 4) and an image (mt 2), both with relative furl paths under /files.
		asker.send(AbstractBlockingClient.CMD_SEND, "{\"rid\":\"" + ROOM + "\",\"mt\":4,\"ct\":\"[语音]\",\"furl\":\"/files/voice2.amr\"}");
		asker.send(AbstractBlockingClient.CMD_SEND, "{\"rid\":\"" + ROOM + "\",\"mt\":2,\"ct\":\"[图片]\",\"furl\":\"/files/photo2.png\"}");
		waitFor("both", () -> chat.messages.size() == 3);

		// drawing the voice row fetches its file: 3206 bytes = 3 KB -> 2''
		chat.adapter.getView(1, null, chat.listView);
		// The download is asynchronous; the message's file path is set only once the file is
		// stored.
		waitFor("downloaded", () -> chat.messages.get(1).getFilePath() != null);
		// Row 1 is drawn again so the view reads the duration derived from the downloaded file.
		assertEquals("2''", ((TextView) chat.adapter.getView(1, null, chat.listView)
				.findViewById(R.id.chat_left_voice_long)).getText().toString());

		chat.adapter.getView(2, null, chat.listView).findViewById(R.id.leftimage1).performClick();
		Intent full = shadowOf(chat).getNextStartedActivity();
		assertEquals(ImageDetailActivity.class.getName(), full.getComponent().getClassName());
		// The relative furl is opened as an absolute URL on the backend's base.
		assertEquals(server.baseUrl() + "/files/photo2.png", full.getStringArrayListExtra("data").get(0));
	}

	@Test
	public void j19_moreTimeExtendsTheTimerAndTheEndClosesTheChat() throws Exception {
		final ChatActivity chat = openRoom();
		// 10 minutes from the receipt × 60 gives 600 seconds.
		assertEquals(600L, chat.maxTime.longValue());
		waitFor("a tick", () -> chat.elapsedTime >= 1);
		// elapsedTime counts seconds, shown as minutes and seconds: 75 would show as 01:15 (75 /
		// 60 = 1, 75 % 60 = 15).
		assertEquals(String.format("%02d:%02d", chat.elapsedTime / 60, chat.elapsedTime % 60),
				chat.timeText.getText().toString());

		// The asker's extension goes over HTTP; user 1 learns of it asynchronously, and maxTime
		// rises by 600 to 1200.
		assertEquals(0, post("moreTime.do", "userId", ASKER, "roomId", ROOM).getInt("ret"));
		waitFor("more time", () -> chat.maxTime == 1200L);

		assertEquals(0, post("endChat.do", "userId", ASKER, "roomId", ROOM).getInt("ret"));
		// The end also arrives asynchronously and shows a dialog, so the wait polls until it is on
		// screen.
		waitFor("end dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("李华已结束咨询,感谢您的解答",
				((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
		// Confirming the dialog finishes the chat screen.
		dialog.findViewById(R.id.dialog_positive).performClick();
		assertTrue(chat.isFinishing());
	}

	@Test
	public void j20_aMessageWhileTheChatIsClosedIsNotifiedAndOpensItsRoom() throws Exception {
		// A third user writes in room 501108, for which no chat screen is open.
		ImPeer other = peer("100000000003");
		other.send(AbstractBlockingClient.CMD_SEND, "{\"rid\":\"501108\",\"mt\":0,\"ct\":\"老师，还在吗？\"}");
		final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// the notification id is digits 5..11 of the sender's id
		waitFor("notification", () -> shadowOf(manager).getNotification(3) != null
				&& "老师，还在吗？".equals(String.valueOf(shadowOf(manager).getNotification(3).extras.getCharSequence(Notification.EXTRA_TEXT))));
		// Id 3 comes from the sender's id, 100000000003, whose digits 5 to 11 read 0000003; the
		// asker 100000000002 gives 2. The saved intent is what a tap would start.
		Intent tap = shadowOf(shadowOf(manager).getNotification(3).contentIntent).getSavedIntent();
		assertEquals(ChatActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals("501108", tap.getStringExtra("rid"));
		assertEquals("notification", tap.getStringExtra("source"));
		// Opening that intent shows the pushed text as the room's first row.
		ChatActivity chat = open(tap);
		assertEquals("老师，还在吗？", rowText(chat, 0));

		// a new order while no chat is open
		server.push(ME, "{\"nt\":2,\"rid\":\"\",\"qcode\":\"Q1101\"}");
		waitFor("order notification", () -> shadowOf(manager).getNotification(-2) != null);
		Intent order = shadowOf(shadowOf(manager).getNotification(-2).contentIntent).getSavedIntent();
		assertEquals(ReceiptDetailActivity.class.getName(), order.getComponent().getClassName());
		// Tapping opens the order's detail by its question code.
		assertEquals("Q1101", order.getStringExtra("code"));
	}

	@Test
	public void notificationsOfTwoSendersOpenTheirOwnRooms() throws Exception {
		// Two senders in two rooms get ids 2 and 3, so neither notification replaces the other and
		// each keeps its own text and room.
		peer(ASKER).send(AbstractBlockingClient.CMD_SEND, "{\"rid\":\"501109\",\"mt\":0,\"ct\":\"一\"}");
		peer("100000000003").send(AbstractBlockingClient.CMD_SEND, "{\"rid\":\"501110\",\"mt\":0,\"ct\":\"二\"}");
		final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor("both", () -> shadowOf(manager).getNotification(2) != null && shadowOf(manager).getNotification(3) != null
				&& "二".equals(String.valueOf(shadowOf(manager).getNotification(3).extras.getCharSequence(Notification.EXTRA_TEXT)))
				&& "一".equals(String.valueOf(shadowOf(manager).getNotification(2).extras.getCharSequence(Notification.EXTRA_TEXT))));
		assertEquals("501109", shadowOf(shadowOf(manager).getNotification(2).contentIntent).getSavedIntent().getStringExtra("rid"));
		assertEquals("501110", shadowOf(shadowOf(manager).getNotification(3).contentIntent).getSavedIntent().getStringExtra("rid"));
	}

	@Test
	public void anUnsentTextShowsResendAndIsSentAgainOnceConnected() throws Exception {
		final ChatActivity chat = openRoom();
		// With the service gone there is no IM connection, and the send below ends in state 0.
		service.destroy();
		chat.inputEdit.setText("稍等");
		chat.findViewById(R.id.chat_send).performClick();
		// The input is cleared even on failure; the row keeps send state 0 and shows its resend
		// button.
		waitFor("failed", () -> chat.inputEdit.getText().length() == 0);
		assertEquals(0, last(chat).getSendState());
		View row = chat.adapter.getView(chat.messages.size() - 1, null, chat.listView);
		assertEquals(View.VISIBLE, row.findViewById(R.id.chat_send_again).getVisibility());

		// The asker connects before the service comes back, so it is online to receive the resent
		// message.
		ImPeer asker = peer(ASKER);
		service = Robolectric.buildService(ReceiveMessageService.class).create().startCommand(0, 1);
		waitFor("connected", () -> AbstractBlockingClient.current() != null);
		// The resend button is pressed again on each poll, with a 200 ms pause, until a try
		// reaches state 1, since an early try can still fail while the connection settles.
		waitFor("resent", () -> {
			if (last(chat).getSendState() != 1) {
				chat.adapter.getView(chat.messages.size() - 1, null, chat.listView).findViewById(R.id.chat_send_again).performClick();
				pause(200);
			}
			return last(chat).getSendState() == 1;
		});
		assertEquals("稍等", asker.nextPush().getJSONArray("msgs").getJSONObject(0).getString("ct"));
	}

	@Test
	public void longPressDeletesAMessageAndTheTimerEndsTheChatWhenTimeIsUsedUp() throws Exception {
		final ChatActivity chat = openRoom();
		View row = chat.adapter.getView(0, null, chat.listView);
		// A long press on the text opens a menu dialog, and its second entry deletes the message.
		row.findViewById(R.id.tv_chat_text).performLongClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		menu.findViewById(R.id.dialog_second).performClick();
		assertEquals(0, chat.messages.size());
		// Deleting also removes the room's stored row from LitePal.
		assertTrue(DataSupport.where("rid = ?", ROOM).find(MessageChat.class).isEmpty());

		// Setting maxTime to the time already spent puts the timer at its limit, so the screen
		// finishes on its own.
		chat.maxTime = chat.elapsedTime;
		waitFor("time used up", chat::isFinishing);
	}

	@Test
	public void aMessageDeletedOnTheServerLeavesTheOpenChat() throws Exception {
		final ChatActivity chat = openRoom();
		assertEquals(1, chat.messages.size());
		// nt 5 names a room and a message id; the open chat drops that row, and the stored copy is
		// gone too.
		server.push(ME, "{\"nt\":5,\"rid\":\"" + ROOM + "\",\"mid\":\"700015\"}");
		waitFor("removed", () -> chat.messages.isEmpty());
		assertTrue(DataSupport.where("rid = ? and mid = ?", ROOM, "700015").find(MessageChat.class).isEmpty());
	}

	/** A bare client of the IM stand-in, as the asker's app would be. */
	static final class ImPeer {
		/**
		 * Frames are a 4-byte command, a 4-byte body length and a UTF-8 JSON body, with both
		 * integers big-endian as DataOutputStream writes them.
		 */
		final Socket socket;
		final DataInputStream in;
		final DataOutputStream out;

		ImPeer(int port, String uid, String token) throws IOException {
			socket = new Socket("127.0.0.1", port);
			// A 10-second read timeout makes nextPush() throw instead of hanging when no push
			// comes.
			socket.setSoTimeout(10000);
			in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			out = new DataOutputStream(socket.getOutputStream());
			// The uid goes in as an unquoted JSON number, the token as a string.
			send(AbstractBlockingClient.CMD_AUTH, "{\"uid\":" + uid + ",\"token\":\"" + token + "\"}");
			// The reply must repeat CMD_AUTH; its body is read and dropped so that the next read
			// starts at a frame header.
			assertEquals(AbstractBlockingClient.CMD_AUTH, in.readInt());
			in.readFully(new byte[in.readInt()]);
		}

		void send(int cmd, String json) throws IOException {
			byte[] body = json.getBytes(StandardCharsets.UTF_8);
			out.writeInt(cmd);
			out.writeInt(body.length);
			out.write(body);
			out.flush();
		}

		/** The next push (cmd 3), skipping other frames. */
		JSONObject nextPush() throws Exception {
			// Frames of other commands are consumed whole, body included, so the stream stays
			// aligned on frame boundaries.
			while (true) {
				int cmd = in.readInt();
				byte[] body = new byte[in.readInt()];
				in.readFully(body);
				if (cmd == AbstractBlockingClient.CMD_PUSH) {
					return new JSONObject(new String(body, StandardCharsets.UTF_8));
				}
			}
		}

		void close() {
			try {
				socket.close();
			} catch (IOException ignored) {
				// closed already
			}
		}
	}
}
