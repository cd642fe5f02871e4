/*
 * General settings screen whose clean row opens a confirmation dialog for clearing all cached
 * data. The dialog is built the same way as the chat-clear one: a shared common_dialog layout, a
 * message, and confirm and cancel listeners that are given the dialog.
 */
package com.obvovik.neng.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.obvovik.neng.R;
import com.obvovik.neng.common.BaseActivity;
import com.obvovik.neng.common.widget.DialogBuilder;
import com.obvovik.neng.utils.AppUtils;

public class CommonActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Both rows are attached to this activity as click listener in bindListeners.
	 */
	private RelativeLayout cleanLayout, scriptLayout;

	private void initViews() {
		cleanLayout = (RelativeLayout) findViewById(R.id.common_clean);
		scriptLayout = (RelativeLayout) findViewById(R.id.common_script);
	}

	private void bindListeners() {
		cleanLayout.setOnClickListener(this);
		scriptLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_clean:
			// A new dialog view is inflated on every tap, so each dialog has its own view.
			View view = LayoutInflater.from(CommonActivity.this).inflate(
					R.layout.common_dialog, null);
			DialogBuilder dialog = new DialogBuilder(CommonActivity.this, 2);
			dialog.setView(view).setMessage("将清空所有缓存")
					.setPositiveButton("确定", new CommonActionClickListener(this, dialog))
					.setNegativeButton("取消", new CommonDismissListener(this, dialog)).show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		AppUtils.setupTitle(this, "通用");
		AppUtils.addActivity(this);
		initViews();
		bindListeners();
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
