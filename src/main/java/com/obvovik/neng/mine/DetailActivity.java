/*
 * Shows one trade's detail, fetched from the server by the tradeId passed in the intent. onCreate
 * binds views and listeners and starts the request, with DetailCallback receiving the reply. The
 * two explain rows open FunctionActivity with code 2, and tapping the network row sends the
 * request again. Most view fields have package access so other classes in the package can fill
 * them.
 */
package com.obvovik.neng.mine;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.obvovik.neng.R;
import com.obvovik.neng.mine.about.FunctionActivity;
import com.obvovik.neng.mine.model.Detail;
import com.obvovik.neng.utils.AppUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;

public class DetailActivity extends Activity implements View.OnClickListener {

	TextView priceText;
	TextView durationText;
	private RelativeLayout explainLayout;
	TextView yzCoinText;
	TextView serviceChargeText;
	TextView moneyText;
	LinearLayout receiptCashLayout;
	LinearLayout receiptDetailLayout;
	TextView cashMoneyText;
	TextView cashExplainText;
	TextView cashStatusText;
	TextView cashTimeText;
	/**
	 * Read from the intent in onCreate; sent unchanged as the tradeId request parameter.
	 */
	private String tradeId;
	RelativeLayout networkLayout;
	/**
	 * Replaced by a new ProgressDialog on every loadDetail call, so onDestroy can only dismiss the
	 * most recent one.
	 */
	ProgressDialog loadingDialog;
	private RelativeLayout explainLayout2;
	Detail detail;

	// 加载明细
	private void loadDetail() {
		// Only created and given a message here; this method does not show it.
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage("请稍后...");
		HashMap<String, String> params = AppUtils.getBaseParams();
		params.put("tradeId", tradeId);
		// Signed after tradeId is added so the sign covers it.
		params.put("sign", AppUtils.getSign(params));
		OkHttpUtils
				.post()
				.params(params)
				.url("https://api.server.example/webapp/neng/v1/yzcoin/getTradeDetail.do").build()
				.execute(new DetailCallback(this));
	}

	private void bindListeners() {
		explainLayout.setOnClickListener(this);
		explainLayout2.setOnClickListener(this);
		networkLayout.setOnClickListener(this);
	}

	private void initViews() {
		priceText = (TextView) findViewById(R.id.detail_price);
		durationText = (TextView) findViewById(R.id.detail_duration);
		yzCoinText = (TextView) findViewById(R.id.detail_yzCoin);
		serviceChargeText = (TextView) findViewById(R.id.detail_serve_charge);
		moneyText = (TextView) findViewById(R.id.detail_money);
		explainLayout = (RelativeLayout) findViewById(R.id.detail_explain_rl);
		explainLayout2 = (RelativeLayout) findViewById(R.id.detail_explain_rll);
		receiptCashLayout = (LinearLayout) findViewById(R.id.receipt_cash);
		receiptDetailLayout = (LinearLayout) findViewById(R.id.receipt_detail);
		cashMoneyText = (TextView) findViewById(R.id.cash_money);
		cashExplainText = (TextView) findViewById(R.id.cash_explain);
		cashStatusText = (TextView) findViewById(R.id.cash_status);
		cashTimeText = (TextView) findViewById(R.id.cash_time);
		networkLayout = (RelativeLayout) findViewById(R.id.network_layout);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Both explain rows lead to the same page; they differ only by the view that was tapped.
		case R.id.detail_explain_rl:
			intent = new Intent(DetailActivity.this, FunctionActivity.class);
			intent.putExtra("code", 2);
			startActivity(intent);
			break;
		case R.id.detail_explain_rll:
			intent = new Intent(this, FunctionActivity.class);
			intent.putExtra("code", 2);
			startActivity(intent);
			break;
		case R.id.network_layout:
			// Retries the same request with the same tradeId, creating a new loading dialog each
			// time.
			loadDetail();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		AppUtils.addActivity(this);
		AppUtils.setupTitle(this, "查看明细");

		// A missing extra leaves tradeId null, which is then put into the request params as is.
		tradeId = getIntent().getStringExtra("tradeId");
		initViews();
		bindListeners();

		// Runs after initViews and bindListeners so the views exist before any reply is applied.
		loadDetail();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing while showing keeps the dialog from outliving its activity window.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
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
