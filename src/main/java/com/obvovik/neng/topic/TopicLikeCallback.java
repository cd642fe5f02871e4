/*
 * Turns the server's reply to a like or unlike request into a local change of one post's like
 * state. onBefore and onAfter wrap the request with the activity's likeAllowed flag. onAfter
 * redraws activity.topics whatever the outcome.
 */
package com.obvovik.neng.topic;

import android.widget.Toast;

import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Applies a like or unlike response to the person's post at index. Like taps are blocked while
 * the request runs (likeAllowed is false).
 */
class TopicLikeCallback extends StringCallback {
	final PersonTopicActivity activity;
	/**
	 * Position in activity.topics taken at tap time; it must still point at the same post when the
	 * reply arrives.
	 */
	final int index;

	TopicLikeCallback(PersonTopicActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onBefore(Request request) {
		super.onBefore(request);
		activity.likeAllowed = false;
	}

	@Override
	public void onResponse(String response) {
		if (response != null) {
			try {
				JSONObject json = new JSONObject(response);
				int ret = json.getInt("ret");
				String desc = json.getString("desc");
				if (ret == 0) {
					// The new state is flipped from the current local flag, not read from the
					// reply: flag 1 with total 5 becomes flag 0 with total 4, and any other flag
					// becomes 1 with the total raised by one.
					if (activity.topics.get(index).getLikeFlag() == 1) {
						activity.topics.get(index).setLikeFlag(0);
						activity.topics.get(index).setLikeTotal(activity.topics.get(index).getLikeTotal() - 1);
					} else {
						activity.topics.get(index).setLikeFlag(1);
						activity.topics.get(index).setLikeTotal(activity.topics.get(index).getLikeTotal() + 1);
					}
				} else {
					Toast.makeText(activity, desc, Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				Toast.makeText(activity, "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onError(Call call, Exception e) {
		Toast.makeText(activity, "网络异常，请检查网络后重试", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onAfter() {
		super.onAfter();
		activity.showTopics(activity.topics);
		activity.likeAllowed = true;
	}
}
