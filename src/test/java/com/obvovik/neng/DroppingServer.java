/*
 * Serves a loopback port where every accepted connection gets the same partial chunked HTTP/1.1
 * response and is then left silent, so a client download stalls after its first bytes. A daemon
 * thread accepts connections, answers them and records them in a shared list. close() ends the
 * accept loop by closing the listening socket, then closes each recorded connection, which makes
 * the waiting client see the transfer break.
 */
package com.obvovik.neng;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A network that fails partway: every request on this machine gets a 200 head and the first
 * chunk of its body, then nothing more until close() drops the connections.
 */
public final class DroppingServer implements Closeable {

	/**
	 * Port 0 lets the system pick a free port, which url() reads back; only loopback clients can
	 * connect.
	 */
	private final ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
	/**
	 * The accept thread adds to this list while close() walks it from another thread; the
	 * copy-on-write list lets that walk proceed while an add may still happen.
	 */
	private final List<Socket> connections = new CopyOnWriteArrayList<Socket>();

	public DroppingServer() throws IOException {
		Thread accept = new Thread(new Runnable() {
			public void run() {
				try {
					while (true) {
						Socket connection = socket.accept();
						connections.add(connection);
						OutputStream out = connection.getOutputStream();
						// The head announces chunked encoding with no length, then sends one
						// 4-byte chunk and no terminating zero-length chunk, so the client keeps
						// waiting for more body.
						out.write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n4\r\npart\r\n".getBytes(StandardCharsets.US_ASCII));
						out.flush();
					}
				} catch (IOException e) {
					// closed
				}
			}
		});
		// Daemon, so the accept thread blocked in accept() cannot keep the JVM alive.
		accept.setDaemon(true);
		accept.start();
	}

	/** The base URL to give NengApplication.server. */
	public String url() {
		return "http://127.0.0.1:" + socket.getLocalPort();
	}

	@Override
	public void close() throws IOException {
		// Closing the listening socket first makes accept() throw, which ends the loop in the
		// thread.
		socket.close();
		for (Socket connection : connections) {
			connection.close();
		}
	}
}
