/*
 * Reads the upload server's JSON reply. On success it stores the file URLs and hands the message
 * on for sending; every other outcome posts message 10.
 */
package com.obvovik.neng.chat;

import com.obvovik.neng.chat.models.MessageChat;
import com.obvovik.neng.utils.UploadCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * After a media upload: the message gets the file's URLs and is sent; a failed upload leaves it
 * unsent with its resend button.
 */
class ChatUploadListener implements UploadCallback {
	final ChatActivity activity;
	final MessageChat chat;

	ChatUploadListener(ChatActivity activity, MessageChat chat) {
		this.activity = activity;
		this.chat = chat;
	}

	@Override
	public void onUploadResult(boolean success, String response, int type, MessageChat message, int index) {
		if (success) {
			try {
				JSONObject json = new JSONObject(response);
				// Only ret 0 counts as success, and then the first entry of results holds fUrl and
				// iUrl.
				if (json.getInt("ret") == 0) {
					JSONObject file = json.getJSONArray("results").getJSONObject(0);
					chat.setFurl(file.getString("fUrl"));
					chat.setIurl(file.getString("iUrl"));
					// Saved before sending, so a later resend sees furl and skips the upload.
					chat.save();
					// The return skips message 10, which every failing path reaches: success
					// false, a non-zero ret, or a JSON error.
					new SendMessageThread(activity, chat, 3).start();
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		activity.handler.sendEmptyMessage(10);
	}
}
