/*
 * Handles the HTTP reply to a publish request for PublishActivity. onBefore shows the progress
 * dialog, onResponse hands the body to parseResult, onError shows a network toast, and onAfter
 * hides the dialog, clears the activity's sending flag and empties the topic storage folder.
 */
package com.obvovik.neng.topic;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.obvovik.neng.common.StoragePaths;
import com.obvovik.neng.utils.ActivityHelper;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

class PublishCallback extends StringCallback {
	final PublishActivity activity;

	PublishCallback(PublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBefore(Request request) {
		super.onBefore(request);
		// Made non-cancelable so a back press or outside tap cannot dismiss the dialog while the
		// request runs.
		activity.publishDialog.setCancelable(false);
		if (!activity.publishDialog.isShowing()) {
			activity.publishDialog.show();
		}
	}

	@Override
	public void onAfter() {
		super.onAfter();
		if (activity.publishDialog.isShowing()) {
			activity.publishDialog.dismiss();
		}
		activity.sending = false;
		ActivityHelper.clearDir(activity, StoragePaths.topicDir);
	}

	/**
	 * Expects a JSON object with "desc" and "ret": ret 0 sets RESULT_OK and finishes the activity,
	 * and any other ret shows desc as a toast. A null body, a body that is not JSON, or one
	 * missing either key shows the format-error toast instead.
	 */
	public void parseResult(String response) {
		if (response == null) {
			Toast.makeText(activity, "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			JSONObject json = new JSONObject(response);
			String desc = json.getString("desc");
			int result = json.getInt("ret");
			if (result == 0) {
				Intent data = new Intent();
				activity.setResult(Activity.RESULT_OK, data);
				activity.finish();
			} else {
				Toast.makeText(activity, desc, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			Toast.makeText(activity, "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onResponse(String response) {
		parseResult(response);
	}

	@Override
	public void onError(Call call, Exception e) {
		Toast.makeText(activity, "网络异常，请检查网络后重试", Toast.LENGTH_SHORT).show();
	}

}
