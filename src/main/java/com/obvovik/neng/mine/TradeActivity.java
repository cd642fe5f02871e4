/*
 * Shows the user's trade history as a pull-to-refresh list that loads in pages. loadTrades posts a
 * signed query whose TradeListCallback receives this activity. Paging is keyed on the tradeId of
 * the last entry in purses. refreshView switches between the list and the empty layout and creates
 * the adapter or feeds it the current list. Pull gestures go to a TradeRefreshListener, and row
 * taps go to a TradeItemClickListener.
 */
package com.obvovik.neng.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.obvovik.neng.R;
import com.obvovik.neng.common.BaseActivity;
import com.obvovik.neng.login.model.User;
import com.obvovik.neng.mine.model.Purse;
import com.obvovik.neng.utils.AppUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class TradeActivity extends BaseActivity {
	private TradeAdapter adapter;
	LinearLayout emptyLayout;
	PullToRefreshListView refreshListView;
	private ListView listView;
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	/**
	 * Holds every trade loaded so far; its last element is the paging cursor for the next request.
	 */
	ArrayList<Purse> purses = new ArrayList<Purse>();
	/**
	 * Filled with 12 true entries in onCreate before the first load; defaults likewise gets 12
	 * "-1" entries.
	 */
	ArrayList<Boolean> flags = new ArrayList<Boolean>();
	ArrayList<String> defaults = new ArrayList<String>();
	Purse purse;

	private void bindListeners() {
		listView.setOnItemClickListener(new TradeItemClickListener(this));
	}

	private void initViews() {
		refreshListView = (PullToRefreshListView) findViewById(R.id.trade_list);
		// BOTH lets the list be pulled from either end, and both gestures go to the
		// TradeRefreshListener set in onCreate.
		refreshListView.setMode(Mode.BOTH);
		listView = refreshListView.getRefreshableView();
		emptyLayout=(LinearLayout) findViewById(R.id.trade_layout);
	}

	/**
	 * 加载数据
	 */
	final void loadTrades() {
		HashMap<String, String> params=AppUtils.getBaseParams();
		params.put("userId", User.getInstance().uid);
		params.put("startTime",  "");
		params.put("endTime",  "");
		params.put("type", "0");
		// An empty list sends an empty lastRow, which requests the first page; otherwise the last
		// loaded tradeId is sent so the server continues after it.
		if (purses.size() == 0) {
			params.put("lastRow", "");
		} else {
			params.put("lastRow", purses.get(purses.size() - 1).getTradeId());
		}
		params.put("tradeType", "-1");
		// Signed after all other entries are in place so the signature covers the paging cursor
		// too.
		params.put("sign", AppUtils.getSign(params));
		OkHttpUtils.post().params(params).url("https://api.example/webapp/v1/yzcoin/queryTradeList.do")
				.build().execute(new TradeListCallback(this));

	}

	/**
	 * 刷新视图
	 */
	final void refreshView() {
		// The adapter below is updated even when the list is empty, so it never holds a stale list
		// behind the empty layout.
		if (purses.size() == 0) {
			refreshListView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}else{
			refreshListView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			
		}
			// The adapter is created only once; later calls point it at purses and notify it, so
			// the list's adapter never changes.
			if (adapter == null) {
				adapter = new TradeAdapter(this, this, purses);
				listView.setAdapter(adapter);
			} else {
				adapter.trades = purses;
				adapter.notifyDataSetChanged();
			}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trade);
		AppUtils.addActivity(this);
		AppUtils.setupTitle(this, "交易明细");
		imageLoader = ImageLoader.getInstance();
		// The un_header drawable is used while loading, for empty URIs and on failure. Results are
		// cached in memory and on disk.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.un_header)
				.showImageForEmptyUri(R.drawable.un_header).showImageOnFail(R.drawable.un_header).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
		initViews();
		// Set before loadTrades so pull gestures are handled from the first load onward.
		refreshListView.setOnRefreshListener(new TradeRefreshListener(this));
		for (int i = 0; i < 12; i++) {
			flags.add(true);
		}
		for (int i = 0; i < 12; i++) {
			defaults.add("-1");
		}
		loadTrades();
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
