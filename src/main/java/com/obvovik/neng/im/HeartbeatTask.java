/*
 * Timer task scheduled by the client after auth; each run writes one empty JSON heartbeat frame.
 */
package com.obvovik.neng.im;

import java.io.IOException;
import java.util.TimerTask;

/**
 * Sends one heartbeat frame; the server's answer reaches heartBeatReceived().
 */
class HeartbeatTask extends TimerTask {
	final AbstractBlockingClient client;

	HeartbeatTask(AbstractBlockingClient client) {
		this.client = client;
	}

	@Override
	public void run() {
		try {
			// On failure the task cancels only its own future runs; the Timer itself is stopped by
			// close().
			client.getMessage("{}", AbstractBlockingClient.CMD_HEARTBEAT);
		} catch (IOException e) {
			// the reading thread notices the closed connection
			cancel();
		}
	}
}
