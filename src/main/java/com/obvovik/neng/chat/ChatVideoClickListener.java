/*
 * Opens RecordVideoActivity for a result under request code 2. On success, that activity returns
 * the recorded file's path in the "path" extra.
 */
package com.obvovik.neng.chat;

import android.content.Intent;
import android.view.View;

class ChatVideoClickListener implements View.OnClickListener {
	final ChatActivity chatActivity;

	ChatVideoClickListener(ChatActivity activity) {
		this.chatActivity = activity;
	}

	public void onClick(View view) {
		Intent intent = new Intent(this.chatActivity, RecordVideoActivity.class);
		this.chatActivity.startActivityForResult(intent, 2);
	}
}
