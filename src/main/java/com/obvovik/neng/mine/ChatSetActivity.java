/*
 * Chat settings screen with a single row that asks for confirmation before clearing all chat
 * history. Tapping the row inflates a shared dialog layout and wires its confirm and cancel
 * buttons to ChatClearHistoryListener and ChatSetCancelListener, both given the dialog so they can
 * act on it.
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

public class ChatSetActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout emptyLayout;

	private void initViews() {
		emptyLayout = (RelativeLayout) findViewById(R.id.chat_set_empty);
	}

	private void bindListeners() {
		emptyLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chat_set_empty:
			View view = LayoutInflater.from(this).inflate(
					R.layout.common_dialog, null);
			DialogBuilder dialog = new DialogBuilder(this, 2);
			// The confirm listener does the clearing; nothing is deleted until the user taps it.
			dialog.setView(view).setMessage("将清空所有聊天记录")
					.setPositiveButton("确定", new ChatClearHistoryListener(this, dialog))
					.setNegativeButton("取消", new ChatSetCancelListener(this, dialog)).show();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_set);
		AppUtils.setupTitle(this, "聊天");
		AppUtils.addActivity(this);
		initViews();
		// The row must be looked up in initViews before a listener can be attached here.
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
