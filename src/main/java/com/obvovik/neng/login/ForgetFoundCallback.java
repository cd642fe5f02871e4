/*
 * Handles the resetPassword reply. onBefore shows the activity's progress dialog; onResponse
 * parses the JSON, or onError shows a network toast; onAfter hides the dialog and re-enables the
 * submit button.
 */
package com.obvovik.neng.login;

import android.content.Intent;
import android.widget.Toast;

import com.obvovik.neng.home.HomeActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置新密码的回复：成功后登录密码回到登录页，支付密码回到首页（前一步已关掉所有页面）
 */
class ForgetFoundCallback extends StringCallback
{
	final ForgetFoundActivity activity;
	ForgetFoundCallback(ForgetFoundActivity forgetFoundActivity)
	{
		this.activity = forgetFoundActivity;
	}
	public void handleResponse(String response)
	{
		// Null is treated like bad JSON and gets the same toast.
		if (response == null)
		{
			Toast.makeText(activity, "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
			return;
		}
		try
		{
			JSONObject jsonObject = new JSONObject(response);
			// desc is read before ret, so a reply without desc goes to the JSON error toast even
			// when ret is 0.
			String desc = jsonObject.getString("desc");
			int ret = jsonObject.getInt("ret");
			if (ret == 0)
			{
				Toast.makeText(activity, "密码设置成功", Toast.LENGTH_SHORT).show();
				// code 0 goes to LoginActivity; any other value goes to HomeActivity.
				Intent intent = new Intent(activity, activity.code == 0 ? LoginActivity.class : HomeActivity.class);
				activity.startActivity(intent);
				// Finishes this screen so back does not return to the new-password form.
				activity.finish();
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
	public void onBefore(Request request)
	{
		super.onBefore(request);
		activity.progressDialog.show();
	}

	@Override
	public void onAfter()
	{
		super.onAfter();
		activity.progressDialog.dismiss();
		// Re-enabled on success too, but by then the activity is finishing.
		activity.submitButton.setEnabled(true);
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
