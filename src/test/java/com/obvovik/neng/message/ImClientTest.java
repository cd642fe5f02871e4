/*
 * Runs ReceiveMessageService under Robolectric against the test server and checks how its chat
 * client behaves. A test logs in, starts the service, then waits for one of two things: the server
 * marking messages delivered, or the client thread ending. The cases cover a refused token, the
 * pull and acknowledgement on connect, a second login for the same uid taking over, and pushes
 * that must leave storage untouched.
 */
package com.obvovik.neng.message;

import com.google.gson.JsonObject;
import com.obvovik.neng.AppTestBase;
import com.obvovik.neng.chat.models.MessageChat;
import com.obvovik.neng.im.AbstractBlockingClient;
import com.obvovik.neng.question.models.TiOnline;
import com.obvovik.neng.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import standin.server.AccountApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat connection's rules: auth with the user's token, pull on connect with one ack per
 * room, the "logged in elsewhere" replacement, and pushes that are not events.
 */
public class ImClientTest extends AppTestBase {

	/**
	 * The same uid is used for loginAs and as the uid in the second login's auth body, so both
	 * connections belong to one user.
	 */
	static final String ME = "100000000001";

	ServiceController<ReceiveMessageService> service;

	public static class TiOnlineCatcher {
		/**
		 * volatile so a count raised on the thread that delivers the event is seen by the test
		 * thread that reads it.
		 */
		volatile int count;

		public void onEvent(TiOnline event) {
			count++;
		}
	}

	@After
	public void disconnect() {
		if (service != null) {
			service.destroy();
		}
	}

	/**
	 * Clearing the record first means later getNextStartedService checks see only services started
	 * after this call, such as a reconnect; the service then gets one start command with flags 0
	 * and start id 1.
	 */
	void start() {
		// the one NengApplication started
		shadowOf((android.app.Application) context).clearStartedServices();
		service = Robolectric.buildService(ReceiveMessageService.class).create().startCommand(0, 1);
	}

	boolean clientEnded() {
		Thread t = service.get().clientThread;
		// A thread that is still a ConnectThread counts as not ended even when dead, so only the
		// client thread that follows it can satisfy the check; null means no thread has been set
		// yet.
		return t != null && !(t instanceof ConnectThread) && !t.isAlive();
	}

	String delivered(String mid) {
		// Returns the server's delivered value for the message, or "-" when the record has none,
		// read under the lock that guards the server state.
		synchronized (state()) {
			JsonObject m = state().get("messages", mid);
			return m.has("delivered") ? m.get("delivered").getAsString() : "-";
		}
	}

	/**
	 * The stored token is overwritten after login, so the server refuses it; the client must stop
	 * with no current client, no second start of the service and no stored message.
	 */
	@Test
	public void aWrongTokenIsRefusedAndNotRetried() throws Exception {
		loginAs(ME);
		PreferenceUtils.put(context, "first_token", "wrong");
		start();
		waitFor("refused", this::clientEnded);
		assertNull(AbstractBlockingClient.current());
		assertEquals("0", PreferenceUtils.get(context, "0", "0"));
		assertNull(shadowOf((android.app.Application) context).getNextStartedService());
		assertTrue(DataSupport.findAll(MessageChat.class).isEmpty());
	}

	@Test
	public void onConnectTheUsersUndeliveredMessagesArePulledStoredAndAcknowledged() throws Exception {
		loginAs(ME);
		start();
		// Acks for 700014 and 700015 are polled as the sign that the pull on connect has been
		// acknowledged.
		waitFor("acks", () -> "true".equals(delivered("700015")) && "true".equals(delivered("700014")));
		// what was sent to user 1 is stored and acknowledged; what user 1 sent stays undelivered
		assertEquals(10, DataSupport.findAll(MessageChat.class).size());
		assertEquals(3, DataSupport.where("rid = ?", "500001").find(MessageChat.class).size());
		assertEquals("true", delivered("700001"));
		assertEquals("-", delivered("700002"));
		// the pull flag was used up by the first heartbeat
		assertEquals("0", PreferenceUtils.get(context, "0", "0"));
	}

	@Test
	public void aSecondLoginOfTheSameUserEndsThisConnectionWithTiOnline() throws Exception {
		loginAs(ME);
		TiOnlineCatcher catcher = new TiOnlineCatcher();
		de.greenrobot.event.EventBus.getDefault().register(catcher);
		start();
		waitFor("connected", () -> "true".equals(delivered("700015")));

		// The chat port is one above server.port(); this raw socket logs in a second time as ME.
		Socket other = new Socket("127.0.0.1", server.port() + 1);
		try {
			DataOutputStream out = new DataOutputStream(other.getOutputStream());
			// Frame: command int, length int, then the UTF-8 JSON body; the uid goes in as a bare
			// number and the token is newly issued for ME.
			byte[] auth = ("{\"uid\":" + ME + ",\"token\":\"" + AccountApi.issueToken(state(), ME) + "\"}")
					.getBytes(StandardCharsets.UTF_8);
			out.writeInt(AbstractBlockingClient.CMD_AUTH);
			out.writeInt(auth.length);
			out.write(auth);
			out.flush();
			DataInputStream in = new DataInputStream(other.getInputStream());
			// Reading CMD_AUTH back confirms the server answered this login before the first
			// connection is checked.
			assertEquals(AbstractBlockingClient.CMD_AUTH, in.readInt());

			waitFor("replaced", this::clientEnded);
			// Exactly one TiOnline reaches the catcher when the first connection is ended.
			assertEquals(1, catcher.count);
			assertNull(AbstractBlockingClient.current());
			// no reconnect, which would replace the other login in turn
			assertNull(shadowOf((android.app.Application) context).getNextStartedService());
		} finally {
			other.close();
		}
	}

	@Test
	public void pushesThatAreNoEventsAreIgnored() throws Exception {
		loginAs(ME);
		start();
		waitFor("connected", () -> "true".equals(delivered("700015")));
		// The four pushes are plain text, JSON without nt, nt 7, and an nt 5 delete of 700015 sent
		// last; once the delete shows, 9 rows is the 10 stored on connect less 700015, so the
		// first three stored or removed nothing.
		server.push(ME, "no json");
		server.push(ME, "{\"rid\":\"501107\"}");
		server.push(ME, "{\"nt\":7,\"rid\":\"501107\"}");
		server.push(ME, "{\"nt\":5,\"rid\":\"501107\",\"mid\":\"700015\"}");
		waitFor("the delete after them", () -> DataSupport.where("mid = ?", "700015").find(MessageChat.class).isEmpty());
		assertEquals(9, DataSupport.findAll(MessageChat.class).size());
	}
}
