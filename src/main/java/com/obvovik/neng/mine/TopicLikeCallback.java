/*
 * Handles the server reply to liking or unliking a topic on MiTopicActivity. onBefore blocks
 * further likes, handleResponse flips the local like flag and count when ret is 0, and onAfter
 * redraws the list and allows likes again. The request only confirms the action; the new state is
 * worked out locally.
 */
package com.obvovik.neng.mine;

import android.widget.Toast;

import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

class TopicLikeCallback extends StringCallback {
	final MiTopicActivity activity;
	/**
	 * Index into activity.topicList captured when the like was requested.
	 */
	final int position;

	TopicLikeCallback(MiTopicActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onAfter() {
		super.onAfter();
		// Runs on both success and failure, so the list always redraws. likeAllowed is false only
		// while the request is in flight.
		activity.showTopics(activity.topicList);
		activity.likeAllowed = true;
	}

	@Override
	public void onBefore(Request request) {
		super.onBefore(request);
		activity.likeAllowed = false;
	}

	@Override
	public void onError(Call call, Exception e) {
		Toast.makeText(activity, "网络异常，请检查网络后重试", Toast.LENGTH_SHORT).show();
	}


	@Override
	public void onResponse(String response) {
		handleResponse(response);
	}


	public void handleResponse(String response) {
		// A null response is ignored without any toast, unlike the JSON-error path below.
		if (response != null) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				int ret = jsonObject.getInt("ret");
				String desc = jsonObject.getString("desc");
				if (ret == 0) {
					// toggle the like state locally
					if (activity.topicList.get(position).getLikeFlag() == 1) {
						activity.topicList.get(position).setLikeFlag(0);
						activity.topicList.get(position).setLikeTotal(
								activity.topicList.get(position).getLikeTotal() - 1);
					} else {
						activity.topicList.get(position).setLikeFlag(1);
						activity.topicList.get(position).setLikeTotal(
								activity.topicList.get(position).getLikeTotal() + 1);
					}
				}else{
					Toast.makeText(activity, desc, Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				Toast.makeText(activity, "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
