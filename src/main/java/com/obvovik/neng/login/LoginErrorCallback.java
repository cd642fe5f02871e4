/*
 * A login-screen callback that ignores any response body and reacts only to a network failure,
 * with a toast. onAfter adds nothing beyond the base class.
 */
package com.obvovik.neng.login;

import android.widget.Toast;

import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

class LoginErrorCallback extends StringCallback
{
	final LoginActivity activity;
	LoginErrorCallback(LoginActivity loginActivity)
	{
		this.activity = loginActivity;
	}

	public void handleResponse(String response)
	{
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
	}
}
