/*
 * Handles the reply to ForgetActivity's send-code request. A reply with ret 0 starts a 60-second
 * ForgetCountDownTimer, ticking each second, and stores it on the activity. Any other ret shows
 * the server's desc, and the button is enabled again once the request ends.
 */
package com.obvovik.neng.login;

import android.widget.Toast;

import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class ForgetSendCodeCallback extends StringCallback
{
	final ForgetActivity activity;
	ForgetSendCodeCallback(ForgetActivity activity)
	{
		this.activity = activity;
	}
	public void handleResponse(String response)
	{
		if (response == null)
		{
			Toast.makeText(activity, "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
			return;
		}
		try
		{
			JSONObject jsonObject = new JSONObject(response);
			String desc = jsonObject.getString("desc");
			// desc is read before ret is checked, so a reply missing either key lands in the
			// format-error branch even when ret would be 0.
			int ret = jsonObject.getInt("ret");
			if (ret == 0)
			{
				activity.countDownTimer = new ForgetCountDownTimer(activity, 60000, 1000);
				activity.countDownTimer.start();
			}
			else
			{
				Toast.makeText(activity, desc, Toast.LENGTH_SHORT).show();
			}
		}
		catch (JSONException ex)
		{
			Toast.makeText(activity, "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onResponse(String response)
	{
		handleResponse(response);
	}

	@Override
	public void onError(Call call, Exception e)
	{
		Toast.makeText(activity, "网络异常，请检查网络后重试", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onAfter()
	{
		super.onAfter();
		activity.sendCodeButton.setEnabled(true);
	}
}
