/*
 * Lets the user pick an industry from two grids, with the current industry shown as a title from
 * the industry extra. onCreate calls searchIndustry, which posts industryId and hands the reply to
 * SearchIndustryCallback. showIndustries and showPositions push the industries and positions lists
 * into their grids. Item taps go to IndustryItemClickListener and PositionItemClickListener, and
 * the title's save button is wired to SaveIndustryClickListener. submitIndustry posts industryName
 * with the user id.
 */
package com.obvovik.neng.mine;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.obvovik.neng.R;
import com.obvovik.neng.common.BaseActivity;
import com.obvovik.neng.login.model.User;
import com.obvovik.neng.mine.model.Industry;
import com.obvovik.neng.utils.AppUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择行业
 */
public class PersonIndustryActivity extends BaseActivity {
	GridView industryGrid, positionGrid;
	TextView titleText;
	private IndustryAdapter industryAdapter, positionAdapter;

	ProgressDialog progressDialog;

	int industryIndex = 0, positionIndex = 0;

	ArrayList<Industry> industries = new ArrayList<Industry>();
	ArrayList<Industry> positions = new ArrayList<Industry>();

	/**
	 * industryId starts empty, so the first search from onCreate posts an empty id.
	 */
	String industryId = "", industryName = "", selectedIndustry;

	Handler handler = new IndustryHandler(this);

	private View.OnClickListener saveClickListener = new SaveIndustryClickListener(
			this);

	private void bindViews() {
		industryGrid = (GridView) findViewById(R.id.industry_name);
		positionGrid = (GridView) findViewById(R.id.position_name);
		titleText = (TextView) findViewById(R.id.industry_title);

	}

	private void bindItemListeners() {
		industryGrid
				.setOnItemClickListener(new IndustryItemClickListener(this));
		positionGrid
				.setOnItemClickListener(new PositionItemClickListener(this));
	}

	/**
	 * 提交行业
	 */
	final void submitIndustry() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("请稍后...");
		HashMap<String, String> params = AppUtils.getBaseParams();
		params.put("industry", industryName);
		params.put("userId", User.getInstance().uid);
		String sign = AppUtils.getSign(params);
		// sign is computed over the base parameters, industry and userId, and only then added.
		params.put("sign", sign);
		OkHttpUtils.post().url("http://app.example/webapp/v1/user/setUserInfo.do")
				.params(params).build()
				.execute(new SubmitIndustryCallback(this));
	}

	/**
	 * 查询行业
	 */
	final void searchIndustry() {
		progressDialog = new ProgressDialog(this);
		HashMap<String, String> params = AppUtils.getBaseParams();
		params.put("industryId", industryId);
		String sign = AppUtils.getSign(params);
		// The signature covers the base parameters and industryId only, since sign is added after
		// it is computed.
		params.put("sign", sign);
		OkHttpUtils.post().params(params)
				.url("http://app.example/webapp/v1/user/searchIndustry.do").build()
				.execute(new SearchIndustryCallback(this));
	}

	/**
	 * Both grids are locked while the list is applied. Only for an empty list are they enabled
	 * again here; otherwise they stay disabled and ShowIndustriesThread is started.
	 */
	final void showIndustries() {
		industryGrid.setEnabled(false);
		positionGrid.setEnabled(false);
		// The adapter is made once and then reused by swapping its items and calling
		// notifyDataSetChanged, so the grid keeps the same adapter across searches.
		if (industryAdapter == null) {
			industryAdapter = new IndustryAdapter(this, this, industries);
			industryGrid.setAdapter(industryAdapter);
		} else {
			industryAdapter.items = industries;
			industryAdapter.notifyDataSetChanged();
		}
		if (industries.size() > 0) {
			new ShowIndustriesThread(this).start();
		} else {
			industryGrid.setEnabled(true);
			positionGrid.setEnabled(true);
		}
	}

	/**
	 * Follows the same steps as showIndustries for the positions grid and ShowPositionsThread;
	 * both grids are locked, not just this one.
	 */
	final void showPositions() {
		industryGrid.setEnabled(false);
		positionGrid.setEnabled(false);
		if (positionAdapter == null) {
			positionAdapter = new IndustryAdapter(this, this, positions);
			positionGrid.setAdapter(positionAdapter);
		} else {
			positionAdapter.items = positions;
			positionAdapter.notifyDataSetChanged();
		}
		if (positions.size() > 0) {
			new ShowPositionsThread(this).start();
		} else {
			industryGrid.setEnabled(true);
			positionGrid.setEnabled(true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_industry);
		AppUtils.setupTitle(this, "选择行业", "保存", saveClickListener);
		AppUtils.addActivity(this);
		Intent intent = getIntent();
		bindViews();
		// bindViews must run first, because titleText is null before it.
		titleText.setText(intent.getStringExtra("industry"));
		bindItemListeners();
		searchIndustry();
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
