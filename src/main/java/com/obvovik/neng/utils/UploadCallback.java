/*
 * Single-method listener that FileUploadTask calls from onPostExecute; success is simply whether a
 * reply body came back.
 */
package com.obvovik.neng.utils;

import com.obvovik.neng.chat.models.MessageChat;

/**
 * Told on the main thread when a FileUploadTask ends: whether it succeeded, the reply body, the
 * caller's type tag, the chat message it belongs to (if any) and its index.
 */
public interface UploadCallback {
	void onUploadResult(boolean success, String response, int type, MessageChat chat, int index);
}
