/*
 * A share-card web screen. onCreate reads the title and url extras, wires the navbar back icon and
 * share action, and loads the page through NengApplication.url so the server setting applies.
 * showShare builds a one-key share of the unmodified url with shareText and hands per-platform
 * changes to WebShareCustomizer.
 */
package com.obvovik.neng.common;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.obvovik.neng.R;
import com.obvovik.neng.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * Shows the page of the "url" extra (a user's share card) under the "title" extra; back steps
 * through the page history, the action shares the page.
 */
public class CommWebActivity extends BaseActivity {

	WebView webView;
	View loadingView;
	String shareText;
	String shareUrl;
	private String title;

	void showShare() {
		// ShareSDK is initialised before the OnekeyShare panel is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setShareContentCustomizeCallback(new WebShareCustomizer(this));
		oks.setTitle(title);
		oks.setTitleUrl(shareUrl);
		oks.setText(shareText);
		oks.setUrl(shareUrl);
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(shareUrl);
		oks.show(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.addActivity(this);
		setContentView(R.layout.activity_comm_web);
		// A missing title becomes empty, so neither the navbar nor shareText ever shows null.
		title = getIntent().getStringExtra("title") == null ? "" : getIntent().getStringExtra("title");
		shareUrl = getIntent().getStringExtra("url");
		shareText = title + "的名片：";
		webView = (WebView) findViewById(R.id.comm_web_view);
		loadingView = findViewById(R.id.comm_web_loading);
		((TextView) findViewById(R.id.navbar_title)).setText(title);
		findViewById(R.id.navbar_image_left).setOnClickListener(new WebBackListener(this));
		TextView actionText = (TextView) findViewById(R.id.navbar_text_right);
		actionText.setText("分享");
		actionText.setVisibility(View.VISIBLE);
		actionText.setOnClickListener(new WebActionListener(this));
		webView.setWebViewClient(new CommWebViewClient(this));
		webView.loadUrl(NengApplication.url(shareUrl));
	}

	@Override
	public void onBackPressed() {
		// Routes the hardware back key through the same listener as the navbar back icon.
		new WebBackListener(this).onClick(webView);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtils.removeActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume for Umeng's per-screen session statistics.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
