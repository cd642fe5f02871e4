/*
 * Shows the wallet screen. onCreate sets up the title, binds the views, then posts a signed
 * balance query whose callback is given this activity. The cash button opens CashActivity.
 */
package com.obvovik.neng.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.obvovik.neng.R;
import com.obvovik.neng.common.BaseActivity;
import com.obvovik.neng.login.model.User;
import com.obvovik.neng.utils.AppUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;

public class PurseActivity extends BaseActivity implements OnClickListener {
	/**
	 * Handed to AppUtils.setupTitle together with the second title string, "交易明细".
	 */
	OnClickListener titleListener = new TradeOpenListener(this);
	private Button cashButton;
	private TextView balanceText;

	private void bindListeners() {
		cashButton.setOnClickListener(this);
	}

	private void initViews() {
		balanceText = (TextView) findViewById(R.id.yzCoin);
		cashButton = (Button) findViewById(R.id.cash_btn);
	}

	/**
	 * Reads the balance from the User singleton at call time, so it shows whatever value was last
	 * stored there.
	 */
	final void showBalance() {
		balanceText.setText("¥" + AppUtils.formatMoney(User.getInstance().userBalance));
	}

	/**
	 * The sign entry is computed after userId is added, so it is derived from every other entry in
	 * the map; a parameter put after it would not be covered.
	 */
	private void loadBalance() {
		HashMap<String, String> params=AppUtils.getBaseParams();
		params.put("userId", User.getInstance().uid);
		params.put("sign", AppUtils.getSign(params));
		OkHttpUtils.post().params(params).url("https://api.example/webapp/v1/yzcoin/queryYZCoin.do")
				.build().execute(new PurseBalanceCallback(this));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cash_btn:
			startActivity(new Intent(PurseActivity.this, CashActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purse);
		AppUtils.setupTitle(this, "钱包", "交易明细", titleListener);
		AppUtils.addActivity(this);
		// initViews must run before loadBalance so balanceText exists by the time the balance
		// callback can update it.
		initViews();
		loadBalance();
		bindListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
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
