/*
 * Handles the reply to RegisterActivity's register request, showing the progress dialog during the
 * call and enabling the register button again afterwards. On ret 0 it parses and saves the new
 * User, stores its token under first_token and posts the user on the default EventBus. It then
 * restarts ReceiveMessageService and replaces the register screen with RegisterDataActivity;
 * otherwise it shows the server's desc.
 */
package com.obvovik.neng.login;

import android.content.Intent;
import android.widget.Toast;

import com.obvovik.neng.login.model.User;
import com.obvovik.neng.message.ReceiveMessageService;
import com.obvovik.neng.utils.PreferenceUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterCallback extends StringCallback
{
	final RegisterActivity activity;
	RegisterCallback(RegisterActivity registerActivity)
	{
		this.activity = registerActivity;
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
			int ret = jsonObject.getInt("ret");
			if (ret == 0)
			{
				// A missing results object throws before anything is saved and shows the
				// format-error toast.
				JSONObject resultObject = jsonObject.getJSONObject("results");
				User user = User.parseUser(activity, resultObject, User.TYPE_NORMAL_USER);
				User.saveUser(user, activity);
				PreferenceUtils.put(activity, "first_token", resultObject.optString("token"));
				de.greenrobot.event.EventBus.getDefault().post(user);

				Intent intent = new Intent(activity, ReceiveMessageService.class);
				// Stop, then start, so the service begins again after the user is saved, even if
				// it was already running.
				activity.stopService(intent);
				activity.startService(intent);

				Intent showIntent = new Intent(activity, RegisterDataActivity.class);
				activity.startActivity(showIntent);
				// finish runs after startActivity, so the register screen is removed and is not
				// left behind the data screen.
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
		activity.registerButton.setEnabled(true);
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
