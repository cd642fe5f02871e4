/*
 * Handles the version check reply. A nonzero ret or malformed JSON ends with a toast, a newer
 * versionCode opens a two-button dialog, and anything else stays silent unless the checker asked
 * to hear that it is current. Every toast is gated on showLatest, so a quiet check never shows
 * one.
 */
package com.obvovik.neng.updateversion;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.obvovik.neng.R;
import com.obvovik.neng.common.widget.DialogBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

class UpdateCallback extends StringCallback {

	final UpdateChecker checker;

	UpdateCallback(UpdateChecker updateChecker) {
		checker = updateChecker;
	}

	@Override
	public void onError(Call call, Exception e) {
		if (checker.showLatest) {
			Toast.makeText(checker.context, "网络异常，请检查网络后重试", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			if (json.getInt("ret") != 0) {
				if (checker.showLatest) {
					Toast.makeText(checker.context, json.getString("desc"), Toast.LENGTH_SHORT).show();
				}
				return;
			}
			JSONObject results = json.getJSONObject("results");
			// The comparison is strictly greater, so the same number counts as current. If
			// versionCode() fell back to 0, any positive server version is offered.
			if (results.getInt("versionCode") > checker.versionCode()) {
				View view = LayoutInflater.from(checker.context).inflate(R.layout.common_dialog, null);
				DialogBuilder dialog = new DialogBuilder(checker.context, 2);
				// optString gives an empty string for a missing desc. A missing versionName or
				// downloadUrl throws instead and ends in the format toast rather than a dialog.
				dialog.setView(view)
						.setMessage("发现新版本" + results.getString("versionName") + "\n" + results.optString("desc"))
						.setPositiveButton("立即更新", new UpdateDownloadListener(this, dialog, results.getString("downloadUrl")))
						.setNegativeButton("以后再说", new UpdateLaterListener(dialog))
						.show();
			} else if (checker.showLatest) {
				Toast.makeText(checker.context, "已是最新版本", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			if (checker.showLatest) {
				Toast.makeText(checker.context, "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
