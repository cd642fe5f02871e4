/*
 * Web page screen whose title and address both come from the code extra. It registers with
 * AppUtils in onCreate and unregisters in onDestroy, and it reports pause and resume to Umeng
 * analytics.
 */
package com.obvovik.neng.mine.about;

import android.os.Bundle;
import android.webkit.WebView;

import com.obvovik.neng.R;
import com.obvovik.neng.common.BaseActivity;
import com.obvovik.neng.common.NengApplication;
import com.obvovik.neng.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Shows the page that the "code" extra names: 2 the settlement explanation, 3 the function
 * introduction.
 */
public class FunctionActivity extends BaseActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_function);
		AppUtils.addActivity(this);
		// Without the extra, code is 3. Any value other than 2 gets the function title, but the
		// raw code still goes into the query string.
		int code = getIntent().getIntExtra("code", 3);
		AppUtils.setupTitle(this, code == 2 ? "结算说明" : "功能介绍");
		webView = (WebView) findViewById(R.id.function_web);
		webView.loadUrl(NengApplication.url("http://app.example/webapp/neng/v1/user/function.do?code=" + code));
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
