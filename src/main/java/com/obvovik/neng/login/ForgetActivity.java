/*
 * Collects the mobile number and SMS code. sendCode posts a code request handled by
 * ForgetSendCodeCallback. submit posts verifyCode and picks its callback by code. Package-private
 * fields such as the buttons, countdown timer, progress dialog, mobile and checkCode are open to
 * those same-package callbacks.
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
import com.obvovik.neng.login.model.User;
import com.obvovik.neng.utils.AppUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;

/**
 * 找回密码第一步：手机号和短信验证码。code 0 为登录密码，1 为支付密码；验证通过后到 ForgetFoundActivity 设置新密码
 */
public class ForgetActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * From the intent's code extra; 0 when the extra is absent.
	 */
	int code;
	/**
	 * Refreshed from trimmed input on every send or submit, so callbacks see the values of the
	 * latest request.
	 */
	String mobile;
	String checkCode;
	private EditText mobileEdit;
	private EditText codeEdit;
	Button sendCodeButton;
	TextView countDownText;
	Button submitButton;
	/**
	 * Stays null unless assigned outside these methods; onDestroy cancels it when set.
	 */
	CountDownTimer countDownTimer;
	ProgressDialog progressDialog;

	private void findViews()
	{
		mobileEdit = (EditText) findViewById(R.id.forget_mobile);
		codeEdit = (EditText) findViewById(R.id.forget_code);
		sendCodeButton = (Button) findViewById(R.id.forget_send_code);
		countDownText = (TextView) findViewById(R.id.forget_count_down);
		submitButton = (Button) findViewById(R.id.forget_submit);
		// Prefills the number from the User singleton; the user can still edit it.
		mobileEdit.setText(User.getInstance().mobile);
	}

	private void setListeners()
	{
		sendCodeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	private void sendCode()
	{
		mobile = mobileEdit.getText().toString().trim();
		// Input is trimmed first, so spaces alone count as no number.
		if (mobile.equals(""))
		{
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
			return;
		}
		// Disabled before the request so a second tap cannot send again; nothing in this class
		// turns it back on.
		sendCodeButton.setEnabled(false);
		HashMap<String, String> params = AppUtils.getBaseParams();
		params.put("mobile", mobile);
		// This screen sends type 2, where registration sends 1.
		params.put("type", "2");
		// sign is put last, so getSign sees every other entry in the map.
		params.put("sign", AppUtils.getSign(params));
		OkHttpUtils.post()
				.params(params)
				.url("https://api.example/webapp/v1/user/sendCode.do")
				.build()
				.execute(new ForgetSendCodeCallback(this));
	}

	private void submit()
	{
		mobile = mobileEdit.getText().toString().trim();
		checkCode = codeEdit.getText().toString().trim();
		if (mobile.equals("") || checkCode.equals(""))
		{
			Toast.makeText(this, "请输入手机号和验证码", Toast.LENGTH_SHORT).show();
			return;
		}
		HashMap<String, String> params = AppUtils.getBaseParams();
		params.put("mobile", mobile);
		params.put("checkCode", checkCode);
		params.put("sign", AppUtils.getSign(params));
		// 支付密码（code 1）由 ForgetVerifyCallback 处理，登录密码由 ForgetSubmitCallback 处理
		if (code != 1)
		{
			// For code 1 the button stays enabled during the request.
			submitButton.setEnabled(false);
		}
		OkHttpUtils.post()
				.params(params)
				.url("https://api.example/webapp/v1/user/verifyCode.do")
				.build()
				.execute(code == 1 ? new ForgetVerifyCallback(this) : new ForgetSubmitCallback(this));
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.forget_send_code:
				sendCode();
				break;
			case R.id.forget_submit:
				submit();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget);
		code = getIntent().getIntExtra("code", 0);
		AppUtils.setupTitle(this, code == 1 ? "找回支付密码" : "找回登录密码");
		AppUtils.addActivity(this);
		// Not cancelable, so the back key cannot dismiss it while a request runs.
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
			// Stops pending ticks so they do not reach views of a destroyed activity.
			countDownTimer.cancel();
		}
		// Pairs with addActivity in onCreate.
		AppUtils.removeActivity(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Analytics pause and resume calls are paired across these two callbacks.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
