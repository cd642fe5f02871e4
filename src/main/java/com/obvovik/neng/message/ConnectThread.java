/*
 * Opens the chat connection off the main thread. It resolves the IM host, builds a
 * ChatMessageClient for the current user and starts that client on a further thread whose handle
 * is stored in the owning service's clientThread field.
 */
package com.obvovik.neng.message;

import android.util.Log;

import com.obvovik.neng.chat.widget.ChatMessageClient;
import com.obvovik.neng.common.NengApplication;
import com.obvovik.neng.login.model.User;
import com.obvovik.neng.utils.PreferenceUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;

class ConnectThread extends Thread {
	final ReceiveMessageService service;

	ConnectThread(ReceiveMessageService receiveMessageService) {
		service = receiveMessageService;
	}

	@Override
	public void run() {
		ChatMessageClient client;

		try {
			// The uid string must parse as a long; it is passed once as a number and once
			// re-stringified. The token is read from preferences and is an empty string when never
			// saved.
			client = new ChatMessageClient(
					InetAddress.getByName(NengApplication.imHost("im.server.example")),
					NengApplication.imPort(8080),
					Long.parseLong(User.getInstance().uid),
					(String) PreferenceUtils.get(NengApplication.getContext(),
							"first_token", ""),
					String.valueOf(Long.parseLong(User.getInstance().uid)),
					7L, service.context);

			Log.d("tag", "11111111111");

		} catch (UnknownHostException e) {
			// An unresolvable host ends the thread here, so service.clientThread keeps whatever
			// value it had before.
			return;
		}

		service.clientThread = new Thread(client);
		service.clientThread.start();
	}
}
