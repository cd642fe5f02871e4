/*
 * HTTP callback for the chat history screen: it parses the member list into the activity's headers
 * and shows a toast on server, network or format errors. It always ends in refreshList, so
 * MessageAdapter redraws with whatever headers it has.
 */
package com.obvovik.neng.question;

import android.widget.Toast;

import com.obvovik.neng.chat.models.Headers;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the activity's headers with the room's members (userId, header) and then draws the list.
 * The list is drawn in onAfter, so the stored messages show even when the request fails.
 */
class LoadUsersCallback extends StringCallback {
	final MessageDetailActivity activity;

	LoadUsersCallback(MessageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(Call call, Exception e) {
		Toast.makeText(activity, "网络异常，请检查网络后重试", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onAfter() {
		super.onAfter();
		activity.refreshList();
	}

	@Override
	public void onResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			// desc is read before ret is checked, so a body without desc throws and lands in the
			// format-error toast even when ret is 0.
			String desc = json.getString("desc");
			if (json.getInt("ret") == 0) {
				JSONArray users = json.getJSONArray("results");
				// The list is cleared only on success, so a failed call keeps the earlier avatars.
				activity.headers.clear();
				for (int i = 0; i < users.length(); i++) {
					JSONObject user = users.getJSONObject(i);
					// userId is required and throws when it is missing; a missing header becomes
					// an empty string instead.
					activity.headers.add(new Headers(user.getString("userId"), user.optString("header")));
				}
			} else {
				Toast.makeText(activity, desc, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			Toast.makeText(activity, "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
		}
	}
}
