/*
 * sendCode posts a code request with type 1 to RegisterCodeCallback. register posts mobile,
 * checkCode and password to register.do with RegisterCallback. sendCodeButton, resendText,
 * registerButton, countDownTimer and progressDialog are package-private, so those callbacks can
 * reach them.
 */
package com.obvovik.neng.login;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.obvovik.neng.R;
import com.obvovik.neng.common.BaseActivity;
import com.obvovik.neng.utils.AppUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;

/**
 * 注册：手机号、短信验证码、密码；成功后进入 RegisterDataActivity
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener
{
	private EditText mobileEdit;
	private EditText codeEdit;
	private EditText passwordEdit;
	Button sendCodeButton;
	/**
	 * Found here but given no listener in this class.
	 */
	TextView resendText;
	Button registerButton;
	CountDownTimer countDownTimer;
	ProgressDialog progressDialog;

	private void findViews()
	{
		mobileEdit = (EditText) findViewById(R.id.register_mobile);
		codeEdit = (EditText) findViewById(R.id.register_code);
		passwordEdit = (EditText) findViewById(R.id.register_password);
		sendCodeButton = (Button) findViewById(R.id.register_send_code);
		resendText = (TextView) findViewById(R.id.register_resend);
		registerButton = (Button) findViewById(R.id.register_button);
	}

	private void setListeners()
	{
		sendCodeButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
	}

	private void sendCode()
	{
		// Read fresh and trimmed on each tap; spaces alone count as empty.
		String mobile = mobileEdit.getText().toString().trim();
		if (mobile.equals(""))
		{
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
			return;
		}
		// Disabled until the request ends; this class never re-enables it.
		sendCodeButton.setEnabled(false);
		HashMap<String, String> params = AppUtils.getBaseParams();
		params.put("mobile", mobile);
		// Registration sends type 1, where the password-recovery screen sends 2.
		params.put("type", "1");
		params.put("sign", AppUtils.getSign(params));
		OkHttpUtils.post()
				.params(params)
				.url("https://api.example/webapp/v1/user/sendCode.do")
				.build()
				.execute(new RegisterCodeCallback(this));
	}

	private void register()
	{
		String mobile = mobileEdit.getText().toString().trim();
		String code = codeEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString().trim();
		// One combined check and toast for all three fields, all trimmed.
		if (mobile.equals("") || code.equals("") || password.equals(""))
		{
			Toast.makeText(this, "请填写手机号、验证码和密码", Toast.LENGTH_SHORT).show();
			return;
		}
		// Disabled before posting so a double tap sends one request; this class never re-enables
		// it.
		registerButton.setEnabled(false);
		HashMap<String, String> params = AppUtils.getBaseParams();
		params.put("mobile", mobile);
		// The code typed by the user travels under the checkCode key.
		params.put("checkCode", code);
		params.put("password", password);
		// Signed after the three fields are in the map.
		params.put("sign", AppUtils.getSign(params));
		OkHttpUtils.post()
				.params(params)
				.url("https://api.example/webapp/v1/user/register.do")
				.build()
				.execute(new RegisterCallback(this));
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.register_send_code:
				sendCode();
				break;
			case R.id.register_button:
				register();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		AppUtils.setupTitle(this, "注册");
		AppUtils.addActivity(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("请稍后...");
		progressDialog.setCancelable(false);
		findViews();
		setListeners();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (countDownTimer != null)
		{
			// Stops pending ticks so they cannot update views after destruction.
			countDownTimer.cancel();
		}
		// Pairs with addActivity in onCreate.
		AppUtils.removeActivity(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
