/*
 * Handles the server reply to deleting one topic on MiTopicActivity. A progress dialog is shown
 * before the request and dismissed after it, whatever the outcome. A ret of 0 removes the topic at
 * the stored position, redraws the list and lowers the count shown in dynamicNumberText by one.
 * Any other ret shows the server's desc.
 */
package com.obvovik.neng.mine;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

class TopicDeleteCallback extends StringCallback {

	final MiTopicActivity activity;
	final ProgressDialog dialog;
	/**
	 * The list index captured when the delete was requested; it is used unchanged when the reply
	 * arrives.
	 */
	final int position;

	TopicDeleteCallback(MiTopicActivity activity, ProgressDialog dialog,
			int position) {
		this.activity = activity;
		this.dialog = dialog;
		this.position = position;
	}

	@Override
	public void onAfter() {
		super.onAfter();
		dialog.dismiss();
	}

	@Override
	public void onBefore(Request request) {
		super.onBefore(request);
		dialog.show();
	}

	@Override
	public void onError(Call call, Exception e) {
		Toast.makeText(activity, "网络异常，请检查网络后重试", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onResponse(String response) {
		handleResponse(response);
	}


	/**
	 * Both ret and desc must be present; if either is missing, a JSONException is thrown and the
	 * format-error toast appears, even when ret is 0.
	 */
	public void handleResponse(String response) {
		if (response == null) {
			Toast.makeText(activity, "数据格式错误，请稍候重试", Toast.LENGTH_SHORT)
					.show();
		} else {
			try {
				JSONObject jsonObject = new JSONObject(response);
				int result = jsonObject.getInt("ret");
				String desc = jsonObject.getString("desc");

				if (result == 0) {
					// Removal happens before showTopics so the redrawn list no longer has the
					// deleted topic.
					activity.topicList.remove(position);
					activity.showTopics(activity.topicList);
					// Example: a counter showing "5" becomes "4". The text must parse as an
					// integer for this to work.
					activity.dynamicNumberText.setText(String
							.valueOf(Integer.parseInt(activity.dynamicNumberText.getText().toString()) - 1));
				}else{
					Toast.makeText(activity, desc, Toast.LENGTH_SHORT).show();
				}
				

			} catch (JSONException e) {
				Toast.makeText(activity, "数据格式错误，请稍候重试", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

}
