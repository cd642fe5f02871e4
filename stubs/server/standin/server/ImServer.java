package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the chat (IM) server: TCP on 127.0.0.1 at the backend's port + 1, speaking the
 * framing of the app's im.AbstractBlockingClient (int cmd, int length, UTF-8 JSON body).
 *
 * <p>1 auth {uid, token} checked with AccountApi.checkToken, answered 1 {"ret":0} or refused
 * (ret 1, closed); a second connection of the same user sends the first 4 (kicked) and closes it.
 * 2 heartbeat, answered 2. 100 a chat message {rid, mid, mt, ct, iurl, furl}: stored in table
 * "messages" (sender = the connection's user, recipient = the room's other member, ti in ms as
 * the seed keeps it, delivered false) and pushed to the recipient when online. 101 pull: every
 * undelivered message to the user, one nt 0 push per room. 111 ack {rid, lmv}: the user's
 * messages of that room up to mid lmv are delivered. Pushes (3) carry {"nt":0,"rid","qcode",
 * "msgs":[{rid, fid, tid, mid, ti (seconds), ct, mt, iurl, furl}]} or the nt events other areas
 * send through BackendServer.push.
 */
final class ImServer implements BackendServer.Pusher, AutoCloseable {
	static final int AUTH = 1;
	static final int HEARTBEAT = 2;
	static final int PUSH = 3;
	static final int KICKED = 4;
	static final int SEND = 100;
	static final int PULL = 101;
	static final int ACK = 111;

	private final BackendServer server;
	private final ServerSocket socket;
	private final Map<String, Conn> online = new ConcurrentHashMap<String, Conn>();

	private ImServer(BackendServer server, ServerSocket socket) {
		this.server = server;
		this.socket = socket;
	}

	/** Listens on the backend's port + 1, becomes its pusher and closes with it. */
	static ImServer start(BackendServer s) {
		try {
			ServerSocket ss = new ServerSocket();
			ss.setReuseAddress(true);
			ss.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), s.port() + 1));
			final ImServer im = new ImServer(s, ss);
			daemon("im-accept", new Runnable() {
				@Override
				public void run() {
					im.acceptLoop();
				}
			});
			s.setPusher(im);
			s.addCloseable(im);
			System.out.println("[im] stand-in listening on 127.0.0.1:" + (s.port() + 1));
			return im;
		} catch (IOException e) {
			throw new IllegalStateException("cannot start the IM stand-in on port " + (s.port() + 1), e);
		}
	}

	private static void daemon(String name, Runnable r) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		t.start();
	}

	@Override
	public void close() throws IOException {
		socket.close();
		for (Conn c : online.values()) {
			c.close();
		}
		online.clear();
	}

	@Override
	public void push(String userId, String json) {
		Conn c = online.get(userId);
		System.out.println("[im] push to " + userId + (c == null ? " (offline, dropped): " : ": ") + json);
		if (c != null) {
			c.send(PUSH, json);
		}
	}

	private void acceptLoop() {
		while (!socket.isClosed()) {
			try {
				final Conn c = new Conn(socket.accept());
				daemon("im-conn", new Runnable() {
					@Override
					public void run() {
						serve(c);
					}
				});
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Conn c) {
		try {
			while (true) {
				int cmd = c.in.readInt();
				byte[] body = new byte[c.in.readInt()];
				c.in.readFully(body);
				String text = new String(body, StandardCharsets.UTF_8);
				System.out.println("[im] <- " + (c.uid == null ? "?" : c.uid) + " cmd " + cmd + " " + text);
				JsonObject json = JsonParser.parseString(text).getAsJsonObject();
				if (c.uid == null) {
					if (cmd != AUTH || !auth(c, json)) {
						return;
					}
				} else if (cmd == HEARTBEAT) {
					c.send(HEARTBEAT, "{}");
				} else if (cmd == SEND) {
					relay(c.uid, json);
				} else if (cmd == PULL) {
					pull(c);
				} else if (cmd == ACK) {
					ack(c.uid, State.str(json, "rid"), State.str(json, "lmv"));
				}
			}
		} catch (IOException | RuntimeException e) {
			// the connection ended or sent something that is not a frame of JSON
		} finally {
			if (c.uid != null) {
				online.remove(c.uid, c);
			}
			c.close();
		}
	}

	private boolean auth(Conn c, JsonObject json) {
		String uid = State.str(json, "uid");
		if (!AccountApi.checkToken(server.state(), uid, State.str(json, "token"))) {
			c.send(AUTH, "{\"ret\":1,\"desc\":\"认证失败\"}");
			return false;
		}
		c.uid = uid;
		Conn old = online.put(uid, c);
		if (old != null) {
			old.send(KICKED, "{}");
			old.close();
		}
		c.send(AUTH, "{\"ret\":0}");
		return true;
	}

	/** The question whose room is rid, or null. */
	private JsonObject room(String rid) {
		List<JsonObject> l = rid.isEmpty() ? new ArrayList<JsonObject>() : server.state().where("questions", "roomId", rid);
		return l.isEmpty() ? null : l.get(0);
	}

	private void relay(String from, JsonObject json) {
		State st = server.state();
		JsonObject msg;
		String to;
		synchronized (st) {
			String rid = State.str(json, "rid");
			JsonObject q = room(rid);
			if (q == null || !(from.equals(State.str(q, "userId")) || from.equals(State.str(q, "nUserId")))) {
				System.out.println("[im]   dropped: " + from + " is not in room " + rid);
				return;
			}
			to = from.equals(State.str(q, "userId")) ? State.str(q, "nUserId") : State.str(q, "userId");
			msg = new JsonObject();
			String mid = State.str(json, "mid");
			msg.addProperty("mid", mid.isEmpty() || st.get("messages", mid) != null ? st.nextId("messages") : mid);
			msg.addProperty("rid", rid);
			msg.addProperty("fid", Long.parseLong(from));
			msg.addProperty("tid", Long.parseLong(to));
			msg.addProperty("mt", State.num(json, "mt"));
			msg.addProperty("ct", State.str(json, "ct"));
			msg.addProperty("ti", System.currentTimeMillis());
			for (String key : new String[] {"iurl", "furl"}) {
				if (!State.str(json, key).isEmpty()) {
					msg.addProperty(key, State.rel(State.str(json, key)));
				}
			}
			msg.addProperty("delivered", false);
			st.add("messages", msg);
		}
		List<JsonObject> one = new ArrayList<JsonObject>();
		one.add(msg);
		push(to, batch(State.str(msg, "rid"), one));
	}

	/** One nt 0 push per room with undelivered messages to the user. */
	private void pull(Conn c) {
		Map<String, List<JsonObject>> rooms = new LinkedHashMap<String, List<JsonObject>>();
		synchronized (server.state()) {
			for (JsonObject m : server.state().all("messages")) {
				if (c.uid.equals(State.str(m, "tid")) && !"true".equals(State.str(m, "delivered"))) {
					String rid = State.str(m, "rid");
					if (!rooms.containsKey(rid)) {
						rooms.put(rid, new ArrayList<JsonObject>());
					}
					rooms.get(rid).add(m);
				}
			}
		}
		for (Map.Entry<String, List<JsonObject>> e : rooms.entrySet()) {
			c.send(PUSH, batch(e.getKey(), e.getValue()));
		}
	}

	private void ack(String uid, String rid, String lastMid) {
		synchronized (server.state()) {
			for (JsonObject m : server.state().all("messages")) {
				if (uid.equals(State.str(m, "tid")) && rid.equals(State.str(m, "rid"))) {
					m.addProperty("delivered", true);
					if (lastMid.equals(State.str(m, "mid"))) {
						return;
					}
				}
			}
		}
	}

	/** {"nt":0,"rid","qcode","msgs":[...]} as the app reads it: ti in seconds, media URLs absolute. */
	private String batch(String rid, List<JsonObject> msgs) {
		JsonObject q;
		JsonArray out = new JsonArray();
		synchronized (server.state()) {
			q = room(rid);
			for (JsonObject m : msgs) {
				JsonObject w = new JsonObject();
				for (String key : new String[] {"rid", "fid", "tid", "mid", "ct", "mt"}) {
					w.addProperty(key, State.str(m, key));
				}
				w.addProperty("ti", State.num(m, "ti") / 1000);
				String furl = State.str(m, "furl");
				String iurl = State.str(m, "iurl").isEmpty() ? furl : State.str(m, "iurl");
				w.addProperty("furl", server.abs(furl));
				w.addProperty("iurl", server.abs(iurl));
				out.add(w);
			}
		}
		JsonObject push = new JsonObject();
		push.addProperty("nt", 0);
		push.addProperty("rid", rid);
		push.addProperty("qcode", q == null ? "" : State.str(q, "questionCode"));
		push.add("msgs", out);
		return push.toString();
	}

	/** One client connection; frames are written whole under its lock. */
	private static final class Conn {
		final Socket socket;
		final DataInputStream in;
		final DataOutputStream out;
		volatile String uid;

		Conn(Socket socket) throws IOException {
			this.socket = socket;
			this.in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			this.out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
		}

		synchronized void send(int cmd, String json) {
			try {
				byte[] body = json.getBytes(StandardCharsets.UTF_8);
				out.writeInt(cmd);
				out.writeInt(body.length);
				out.write(body);
				out.flush();
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			try {
				socket.close();
			} catch (IOException ignored) {
				// already closed
			}
		}
	}
}
