/*
 * login() trims both inputs, rejects blanks, signs the params and posts them to LoginCallback.
 * passwordEdit and progressDialog are package-private, so that callback can reach them.
 */
package com.obvovik.neng.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.obvovik.neng.R;
import com.obvovik.neng.common.BaseActivity;
import com.obvovik.neng.home.HomeActivity;
import com.obvovik.neng.utils.AppUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;

/**
 * 登录：手机号和密码，LoginCallback 处理回复
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener
{
	private EditText mobileEdit;
	/**
	 * Package-private, unlike the mobile field, so same-package code can read or clear it.
	 */
	EditText passwordEdit;
	private Button loginButton;
	private TextView registerText;
	private TextView forgetText;
	ProgressDialog progressDialog;

	private void findViews()
	{
		mobileEdit = (EditText) findViewById(R.id.login_mobile);
		passwordEdit = (EditText) findViewById(R.id.login_password);
		loginButton = (Button) findViewById(R.id.login_button);
		registerText = (TextView) findViewById(R.id.login_register);
		forgetText = (TextView) findViewById(R.id.login_forget);
	}

	private void setListeners()
	{
		loginButton.setOnClickListener(this);
		registerText.setOnClickListener(this);
		forgetText.setOnClickListener(this);
	}

	private void login()
	{
		String mobile = mobileEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString().trim();
		// Mobile is checked before password, so only one toast shows at a time.
		if (mobile.equals(""))
		{
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
			return;
		}
		if (password.equals(""))
		{
			Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
			return;
		}
		HashMap<String, String> params = AppUtils.getBaseParams();
		params.put("mobile", mobile);
		params.put("password", password);
		// Added last so getSign sees mobile and password in the map.
		params.put("sign", AppUtils.getSign(params));
		OkHttpUtils.post()
				.params(params)
				.url("https://api.example/webapp/v1/user/login.do")
				.build()
				.execute(new LoginCallback(this));
	}

	/**
	 * 登录后回到首页（找回密码等流程会关掉所有页面）
	 */
	void afterLogin()
	{
		Intent intent = new Intent(this, HomeActivity.class);
		// With HomeActivity already in the task, everything above it is finished and the existing
		// instance gets onNewIntent instead of a new copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.login_button:
				login();
				break;
			case R.id.login_register:
				startActivity(new Intent(this, RegisterActivity.class));
				// Login is finished, so back from registration does not return here.
				finish();
				break;
			case R.id.login_forget:
				// Login stays on the stack, so back from the forget flow returns to it.
				startActivity(new Intent(this, ForgetActivity.class));
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		AppUtils.setupTitle(this, "登录");
		AppUtils.addActivity(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("登录中...");
		// Not cancelable, so back cannot hide it mid-request.
		progressDialog.setCancelable(false);
		findViews();
		setListeners();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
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
