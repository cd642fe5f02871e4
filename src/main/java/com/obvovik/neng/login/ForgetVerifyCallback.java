/*
 * Handles the reply to ForgetActivity's verify request. On ret 0 it opens ForgetFoundActivity
 * carrying code 1 with the activity's mobile and checkCode, then finishes every activity
 * AppManager tracks; any other ret shows the server's desc.
 */
package com.obvovik.neng.login;

import android.content.Intent;
import android.widget.Toast;

import com.obvovik.neng.utils.AppManager;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class ForgetVerifyCallback extends StringCallback
{
	final ForgetActivity activity;
	ForgetVerifyCallback(ForgetActivity forgetActivity)
	{
		this.activity = forgetActivity;
	}
	public void handleResponse(String response)
	{
		// A null body and unparseable JSON give the same format-error toast. Network failures
		// reach onError and show a network message instead.
		if (response == null)
		{
			Toast.makeText(activity, "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
			return;
		}
		try
		{
			JSONObject jsonObject = new JSONObject(response);
			String desc = jsonObject.getString("desc");
			int ret = jsonObject.getInt("ret");
			if (ret == 0)
			{
				Intent intent = new Intent(activity, ForgetFoundActivity.class);
				intent.putExtra("code", 1);
				intent.putExtra("mobile", activity.mobile);
				intent.putExtra("checkCode", activity.checkCode);
				activity.startActivity(intent);
				AppManager.getInstance().finishAll();
			}
			else
			{
				Toast.makeText(activity, desc, Toast.LENGTH_SHORT).show();
			}
		}
		catch (JSONException e)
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
}
