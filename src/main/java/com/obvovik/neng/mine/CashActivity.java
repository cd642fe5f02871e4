/*
 * Withdrawal screen. It shows the cached balance and mobile number, requests a fresh balance from
 * the server, sends an SMS code on demand and submits a cash-out request after local checks. Every
 * request is built the same way: base params, request-specific fields, then a sign computed over
 * that map, posted with OkHttpUtils to a callback class that receives this activity.
 * countDownTimer is created elsewhere but is cancelled in onDestroy so it cannot tick after the
 * activity is gone.
 */
package com.obvovik.neng.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.umeng.analytics.MobclickAgent;
import com.obvovik.neng.R;
import com.obvovik.neng.login.model.User;
import com.obvovik.neng.utils.AppUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;

public class CashActivity extends Activity implements View.OnClickListener {

	private TextView mobileText;
	private EditText passwordInput;
	EditText moneyInput;
	private EditText aliPayAccountInput;
	private EditText aliPayNameInput;
	private EditText smsCodeInput;
	TextView balanceText;
	private Button submitButton;
	TextView sendSmsButton;
	TextView sendSmsAgainButton;
	/**
	 * May stay null; onDestroy checks for that before cancelling.
	 */
	CashCountDownTimer countDownTimer;

	// 初始化各种View
	private void initViews() {
		mobileText = (TextView) findViewById(R.id.cash_mobile);
		aliPayAccountInput = (EditText) findViewById(R.id.cash_name);
		sendSmsButton = (TextView) findViewById(R.id.cash_send_smscode);
		sendSmsAgainButton = (TextView) findViewById(R.id.cash_send_smscode_again);
		smsCodeInput = (EditText) findViewById(R.id.cash_smscode);
		aliPayNameInput = (EditText) findViewById(R.id.cash_alipay_name);
		balanceText = (TextView) findViewById(R.id.cash_yzcoin);
		moneyInput = (EditText) findViewById(R.id.cash_money);
		passwordInput = (EditText) findViewById(R.id.cash_password);
		submitButton = (Button) findViewById(R.id.cash_sumbit);

		// 加载余额
		loadBalance();
	}

	// 给各个View设置点击监听器
	private void bindListeners() {
		submitButton.setOnClickListener(this);
		sendSmsButton.setOnClickListener(this);
		moneyInput.addTextChangedListener(new CashAmountWatcher(this));
	}

	// 发送短信验证码
	private void sendSmsCode() {
		// Disabled before the request goes out so repeated taps cannot send several codes.
		sendSmsButton.setEnabled(false);
		HashMap<String, String> params = AppUtils.getBaseParams();
		params.put("mobile", User.getInstance().mobile);
		params.put("type", "3");
		// The sign is computed from the map as it stands, so it must be added after every other
		// parameter; anything put afterwards is not covered by it.
		params.put("sign", AppUtils.getSign(params));

		OkHttpUtils
				.post()
				.params(params)
				.url("https://api.server.example/webapp/neng/v1/user/sendCode.do")
				.build().execute(new SmsCodeCallback(this));
	}

	// 申请结算服务费
	private void submitCash() {
		HashMap<String, String> params = AppUtils.getBaseParams();
		params.put("userId", String.valueOf(User.getInstance().uid));
		// onClick only calls this after Integer.parseInt accepted the same text, so it is a whole
		// number; for example 12 is sent as cashMoney 1200.
		params.put(
				"cashMoney",
				String.valueOf((int) Double.parseDouble(moneyInput.getText()
						.toString().trim()) * 100));
		params.put("cashPassword", passwordInput.getText().toString().trim());
		params.put("aliPayName", aliPayAccountInput.getText().toString()
				.trim());
		params.put("userName", aliPayNameInput.getText().toString().trim());
		params.put("checkCode", smsCodeInput.getText().toString().trim());
		params.put("sign", AppUtils.getSign(params));

		OkHttpUtils.post().url("https://api.server.example/webapp/neng/v1/yzcoin/cash.do")
				.params(params).build().execute(new CashSubmitCallback(this));
	}

	// 显示服务费和手机号码
	final void showBalance() {
		// Reads from the User singleton, so it shows whatever balance was last stored there,
		// formatted by AppUtils.formatMoney.
		balanceText.setText("¥"+AppUtils.formatMoney(User.getInstance().userBalance));
		mobileText.setText(User.getInstance().mobile);
	}

	private void loadBalance() {
		HashMap<String, String> params = AppUtils.getBaseParams();
		params.put("userId", User.getInstance().uid);
		params.put("sign", AppUtils.getSign(params));
		OkHttpUtils
				.post()
				.params(params)
				.url("https://api.server.example/webapp/neng/v1/yzcoin/queryYZCoin.do").build()
				.execute(new CashBalanceCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cash_send_smscode:
			sendSmsCode();
			break;

		case R.id.cash_sumbit:
			// Checks run top to bottom and only the first failing one shows a toast; submitCash
			// runs only when all pass.
			if (aliPayAccountInput.getText().toString().trim().equals("")) {
				Toast.makeText(this, "支付宝账号不能为空", Toast.LENGTH_SHORT).show();
			}
			else if (smsCodeInput.getText().toString().trim().equals("")) {
				Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
			}
			else if (aliPayNameInput.getText().toString().trim().equals("")) {
				Toast.makeText(this, "账户姓名不能为空", Toast.LENGTH_SHORT).show();
			}
			else if (moneyInput.getText().toString().trim().equals("")) {
				Toast.makeText(this, "转出金额不能为空", Toast.LENGTH_SHORT).show();
			}
			else if (Integer.parseInt(moneyInput.getText().toString().trim()) < 0 || Integer.parseInt(moneyInput.getText().toString().trim())==0) {
				Toast.makeText(this, "提现金额不低于1元噢", Toast.LENGTH_SHORT).show();
			}
			else if (passwordInput.getText().toString().trim().equals("")) {
				Toast.makeText(this, "提现密码不能为空", Toast.LENGTH_SHORT).show();
			}
			else if (passwordInput.getText().toString().trim().length() != 6) {
				Toast.makeText(this, "提现密码长度不够", Toast.LENGTH_SHORT).show();
			}
			else {
				submitCash();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cash);
		AppUtils.setupTitle(this, "提现");
		
		AppUtils.addActivity(this);
		// 初始化ShareSDK分享
		ShareSDK.initSDK(this);
		// initViews must run before showBalance and bindListeners, which use the views it looks
		// up.
		initViews();
		showBalance();
		bindListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		AppUtils.removeActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
