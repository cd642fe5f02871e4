/*
 * run() on a worker thread owns the connection: it connects, authenticates, then loops reading
 * frames and dispatching them to the abstract callbacks. A daemon Timer sends heartbeats through
 * getMessage from its own thread, and callers may send from theirs. The volatile fields socket,
 * out, closed and current share state across these threads. Every frame write takes the lock of
 * the output stream, so frames never interleave. close() may be called from any thread: closing
 * the socket makes the blocked read throw, and run() ends through its finally block.
 */
package com.obvovik.neng.im;

import com.obvovik.neng.question.models.TiOnline;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Timer;

import de.greenrobot.event.EventBus;

/**
 * Blocking TCP client of the chat server, run on its own thread.
 *
 * <p>Frames both ways: int cmd, int length, then length bytes of UTF-8 JSON (big-endian, as
 * DataOutputStream writes them). Commands: 1 auth, the first frame, {"uid","token","cid","ctype"},
 * answered by 1 {"ret":0} (any other ret: refused, the server closes); 2 heartbeat {}, sent right
 * after auth and then every HEARTBEAT_MS, answered by 2 {}; 3 a push from the server, its body an
 * "nt" JSON; 4 the same user authenticated on another connection (this one is then closed);
 * 100 send a chat message; 101 pull the undelivered messages; 111 acknowledge received ones.
 */
public abstract class AbstractBlockingClient implements Runnable {

	public static final int CMD_AUTH = 1;
	public static final int CMD_HEARTBEAT = 2;
	public static final int CMD_PUSH = 3;
	public static final int CMD_KICKED = 4;
	public static final int CMD_SEND = 100;

	/**
	 * Heartbeat period; the read timeout is three of these.
	 */
	static final long HEARTBEAT_MS = 30000L;

	/**
	 * Set when run() starts and cleared by close() only while it still points at this client.
	 */
	private static volatile AbstractBlockingClient current;

	final InetAddress host;
	final int port;
	final Long userId;
	final String accessToken;
	final String clientId;
	final long clientType;
	private volatile Socket socket;
	private volatile DataOutputStream out;
	private Timer heartbeatTimer;
	/**
	 * Ends the read loop after the current frame and, once set, stops finally from calling
	 * disconnected().
	 */
	private volatile boolean closed;

	public AbstractBlockingClient(InetAddress host, int port, Long userId, String accessToken, String clientId,
			long clientType) {
		this.host = host;
		this.port = port;
		this.userId = userId;
		this.accessToken = accessToken;
		this.clientId = clientId;
		this.clientType = clientType;
	}

	/**
	 * The client that runs now, or null.
	 */
	public static AbstractBlockingClient current() {
		return current;
	}

	protected abstract void authSuccess();

	protected abstract void connected(boolean isFirstConnect);

	/**
	 * An authenticated connection dropped; not called after close() or after being replaced by
	 * another login.
	 */
	protected abstract void disconnected();

	protected abstract void heartBeatReceived();

	/**
	 * Kept for subclasses; this framing delivers every push as JSON to messageReceived(String).
	 */
	protected abstract void messageReceived(Long rid, Long fid, Long tid, Long mid, Long ti, String ct);

	protected abstract void messageReceived(String jsonStr);

	@Override
	public void run() {
		current = this;
		boolean authenticated = false;
		try {
			socket = new Socket(host, port);
			// 3 × 30000 = 90000 ms. If no frame arrives for three heartbeat periods, the read
			// throws a timeout IOException and the connection ends.
			socket.setSoTimeout((int) (3 * HEARTBEAT_MS));
			DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			// out must be set before the auth frame, because getMessage refuses to send while it
			// is null.
			out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
			JSONObject auth = new JSONObject();
			auth.put("uid", userId);
			auth.put("token", accessToken);
			auth.put("cid", clientId);
			auth.put("ctype", clientType);
			// Auth is the first frame written; nothing is read before it.
			getMessage(auth.toString(), CMD_AUTH);
			while (!closed) {
				int cmd = in.readInt();
				// Length first, then readFully blocks until the whole body is in; a closed stream
				// raises EOFException here and ends the loop.
				byte[] body = new byte[in.readInt()];
				in.readFully(body);
				String json = new String(body, "UTF-8");
				if (cmd == CMD_AUTH) {
					// A missing ret counts as -1, so it is refused. The return still runs finally,
					// but authenticated is false, so disconnected() is not called.
					if (new JSONObject(json).optInt("ret", -1) != 0) {
						return;
					}
					authenticated = true;
					authSuccess();
					connected(true);
					heartbeatTimer = new Timer(true);
					// Delay 0 sends the first heartbeat at once; the Timer is a daemon, so it
					// never keeps the process alive.
					heartbeatTimer.schedule(new HeartbeatTask(this), 0, HEARTBEAT_MS);
				} else if (cmd == CMD_HEARTBEAT) {
					heartBeatReceived();
				} else if (cmd == CMD_PUSH) {
					messageReceived(json);
				} else if (cmd == CMD_KICKED) {
					// 在其他设备登录: no reconnect, the home screen asks to log in again
					closed = true;
					// closed is already true, so when the loop stops, finally treats this as no
					// drop.
					EventBus.getDefault().post(new TiOnline());
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// Must be computed before close(), which sets closed. Example: a read fails after
			// auth, so authenticated is true and closed is false, and disconnected() runs.
			boolean dropped = authenticated && !closed;
			close();
			if (dropped) {
				disconnected();
			}
		}
	}

	/**
	 * Sends one frame with the command code and the JSON body.
	 */
	public void getMessage(String json, long code) throws IOException {
		// Local copy, so the null check and the writes below use the same stream even if out
		// changes.
		DataOutputStream stream = out;
		if (stream == null || socket.isClosed()) {
			throw new IOException("not connected");
		}
		byte[] body;
		try {
			body = json.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IOException(e);
		}
		// One lock per stream keeps cmd, length and body of a frame together when the heartbeat
		// timer and another thread send at once.
		synchronized (stream) {
			// The code is narrowed to the 4-byte cmd field of the frame.
			stream.writeInt((int) code);
			stream.writeInt(body.length);
			stream.write(body);
			stream.flush();
		}
	}

	/**
	 * Ends the connection without calling disconnected().
	 */
	public void close() {
		closed = true;
		// A newer client that already registered itself is left in place.
		if (current == this) {
			current = null;
		}
		if (heartbeatTimer != null) {
			heartbeatTimer.cancel();
		}
		try {
			// Closing the socket unblocks the reading thread, which then leaves run().
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
