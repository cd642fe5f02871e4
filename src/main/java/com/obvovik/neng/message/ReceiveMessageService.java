/*
 * Android service that starts one background connect thread for a logged-in normal user and closes
 * the current blocking chat client when it is destroyed. Each start command checks the thread
 * first, so repeated starts while the thread is alive do nothing.
 */
package com.obvovik.neng.message;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.obvovik.neng.im.AbstractBlockingClient;
import com.obvovik.neng.login.model.User;

/**
 * Keeps the chat connection of the logged-in user: ConnectThread starts the client on
 * clientThread. Stopping the service closes the connection, so stop + start reconnects.
 */
public class ReceiveMessageService extends Service {

	Thread clientThread;
	// handed to the client as its context
	final Context context = this;

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is only started and stopped.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// ConnectThread needs a numeric user id, so only a logged-in user connects
		if (User.getInstance().userType == User.TYPE_NORMAL_USER
				&& (clientThread == null || !clientThread.isAlive())) {
			// ConnectThread puts the client's thread here once it has made the client
			clientThread = new ConnectThread(this);
			clientThread.start();
		}
		// START_STICKY asks the system to recreate the service after it is killed, which runs the
		// login and thread check again.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AbstractBlockingClient client = AbstractBlockingClient.current();
		if (client != null) {
			client.close();
		}
	}
}
