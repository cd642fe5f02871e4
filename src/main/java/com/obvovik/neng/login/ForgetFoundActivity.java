/*
 * onCreate reads code, mobile and checkCode from the intent. submitPassword checks that the two
 * entries match, then posts resetPassword with type set to code. ForgetFoundCallback handles the
 * reply and reaches code, submitButton and progressDialog through package-private access.
 */
package com.obvovik.neng.login;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.obvovik.neng.R;
import com.obvovik.neng.common.BaseActivity;
import com.obvovik.neng.utils.AppUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;

/**
 * 找回密码第二步：设置新密码。code 0 为登录密码，1 为支付密码；mobile、checkCode 来自 ForgetActivity
 */
public class ForgetFoundActivity extends BaseActivity implements View.OnClickListener
{
	int code;
	/**
	 * Taken from the intent unchanged; null if the extra is missing, and then sent as is.
	 */
	private String mobile;
	private String checkCode;
	private EditText passwordEdit;
	private EditText confirmEdit;
	Button submitButton;
	ProgressDialog progressDialog;

	private void findViews()
	{
		passwordEdit = (EditText) findViewById(R.id.forget_found_password);
		confirmEdit = (EditText) findViewById(R.id.forget_found_confirm);
		submitButton = (Button) findViewById(R.id.forget_found_submit);
		submitButton.setOnClickListener(this);
	}

	private void submitPassword()
	{
		// Trimmed, so spaces-only input counts as empty and leading or trailing spaces are never
		// sent.
		String password = passwordEdit.getText().toString().trim();
		if (password.equals(""))
		{
			Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
			return;
		}
		// The confirmation is trimmed too, so a match ignores outer spaces.
		if (!password.equals(confirmEdit.getText().toString().trim()))
		{
			Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
			return;
		}
		// ForgetFoundCallback.onAfter turns it back on when the request ends.
		submitButton.setEnabled(false);
		HashMap<String, String> params = AppUtils.getBaseParams();
		params.put("mobile", mobile);
		params.put("checkCode", checkCode);
		params.put("password", password);
		// Sends "0" or "1", matching the screen title chosen in onCreate.
		params.put("type", String.valueOf(code));
		params.put("sign", AppUtils.getSign(params));
		OkHttpUtils.post()
				.params(params)
				.url("https://api.example/webapp/v1/user/resetPassword.do")
				.build()
				.execute(new ForgetFoundCallback(this));
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.forget_found_submit)
		{
			submitPassword();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_found);
		// Defaults to 0 when the extra is absent.
		code = getIntent().getIntExtra("code", 0);
		mobile = getIntent().getStringExtra("mobile");
		checkCode = getIntent().getStringExtra("checkCode");
		AppUtils.setupTitle(this, code == 1 ? "设置支付密码" : "设置登录密码");
		AppUtils.addActivity(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("请稍后...");
		progressDialog.setCancelable(false);
		findViews();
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
