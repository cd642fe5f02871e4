/*
 * Shows the static personal introduction page from activity_person_introduce under its title,
 * adding itself to the AppUtils activity list in onCreate and removing itself in onDestroy.
 */
package com.obvovik.neng.mine;

import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.obvovik.neng.R;
import com.obvovik.neng.common.BaseActivity;
import com.obvovik.neng.utils.AppUtils;

/**
 * 个人简介
 */
public class PersonIntroduceActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_introduce);
		AppUtils.setupTitle(this, "个人简介");
		AppUtils.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtils.removeActivity(this);
	}

	/**
	 * Pause and resume are reported to Umeng analytics as a pair.
	 */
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
