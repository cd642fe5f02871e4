/*
 * Pull-to-refresh list of evaluations for the current user, fetched page by page from the server.
 * Each request sends the id of the last evaluation already loaded, or an empty string when none
 * are loaded, so the server returns what follows it. EvaluateCallback gets the reply and
 * EvaluateRefreshListener reacts to pulls, while refreshAdapter builds the adapter once and
 * afterwards swaps its items and notifies it.
 */
package com.obvovik.neng.mine;

import android.os.Bundle;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.obvovik.neng.R;
import com.obvovik.neng.common.BaseActivity;
import com.obvovik.neng.login.model.User;
import com.obvovik.neng.mine.model.Evaluate;
import com.obvovik.neng.utils.AppUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 查看评价页面
 */
public class EvaluateActivity extends BaseActivity {

	PullToRefreshListView refreshListView;
	private ListView listView;
	private EvaluateAdapter adapter;
	/**
	 * Must be created before loadEvaluates runs; onCreate does this before the first request.
	 */
	ArrayList<Evaluate> evaluates;

	// 图片加载器
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;

	// 当前页(从1开始)
	int page = 1;

	ArrayList<Boolean> checkedList = new ArrayList<Boolean>();
	ArrayList<String> idList = new ArrayList<String>();

	// 加载评价数据
	final void loadEvaluates() {
		HashMap<String, String> params = AppUtils.getBaseParams();
		params.put("userId", User.getInstance().uid);
		// An empty list means the first page; otherwise paging continues from the last item, e.g.
		// with three items loaded the third item's id is sent.
		if (evaluates.size() == 0) {
			params.put("lastEvaluateId", "");
		} else {
			params.put("lastEvaluateId",
					evaluates.get(evaluates.size() - 1).getEvaluateId());
		}
		params.put("sign", AppUtils.getSign(params));

		OkHttpUtils.post().params(params)
				.url("https://api.server.example/webapp/neng/v1/ques/checkEvaList.do")
				.build().execute(new EvaluateCallback(this));
	}

	final void refreshAdapter() {
		if (adapter == null) {
			adapter = new EvaluateAdapter(this, this, evaluates);
			listView.setAdapter(adapter);
		} else {
			// The adapter gets the current list reference and is told to redraw instead of being
			// rebuilt.
			adapter.items = evaluates;
			adapter.notifyDataSetChanged();
		}
	}

	private void initViews() {
		refreshListView = (PullToRefreshListView) findViewById(R.id.mine_evaluate_list);
		// BOTH allows pulling down at the top and pulling up at the bottom of the list.
		refreshListView.setMode(Mode.BOTH);
		listView = refreshListView.getRefreshableView();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluate);
		evaluates = new ArrayList<Evaluate>();

		imageLoader = ImageLoader.getInstance();
		displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.un_header).showImageForEmptyUri(R.drawable.un_header)
				.showImageOnFail(R.drawable.un_header).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();

		AppUtils.setupTitle(this, "查看评价");
		AppUtils.addActivity(this);
		initViews();

		refreshListView.setOnRefreshListener(new EvaluateRefreshListener(this));

		// Both lists start with 12 entries, all true and all "-1".
		for (int i = 0; i < 12; i++) {
			checkedList.add(true);
		}
		for (int i = 0; i < 12; i++) {
			idList.add("-1");
		}

		loadEvaluates();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtils.removeActivity(this);
	}

	// 定义了友盟的方法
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
