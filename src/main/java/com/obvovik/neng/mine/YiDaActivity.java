package com.obvovik.neng.mine;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.obvovik.neng.R;
import com.obvovik.neng.common.BaseActivity;
import com.obvovik.neng.utils.AppUtils;

/**
 * Static screen whose single download row hands clicks to a DownloadClickListener, which receives
 * this activity. Like the sibling screens, it registers with AppUtils on create and removes itself
 * on destroy.
 */
public class YiDaActivity extends BaseActivity {

	private LinearLayout downloadLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yi_da);
		AppUtils.addActivity(this);
		AppUtils.setupTitle(this,"我要成为易达");
		downloadLayout = (LinearLayout) findViewById(R.id.mine_download);
		// The layout must be set before findViewById here, or the lookup returns null and setting
		// the listener fails.
		downloadLayout.setOnClickListener(new DownloadClickListener(this));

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
