/*
 * Shows the static qualification page from activity_person_approve under its title, and keeps
 * itself in the AppUtils activity list between onCreate and onDestroy.
 */
package com.obvovik.neng.mine;

import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.obvovik.neng.R;
import com.obvovik.neng.common.BaseActivity;
import com.obvovik.neng.utils.AppUtils;

import de.greenrobot.event.EventBus;

/**
 * 资格认证
 */
public class PersonApproveActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_approve);
		AppUtils.setupTitle(this, "资格认证");
		AppUtils.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		AppUtils.removeActivity(this);
	}

	/**
	 * Reports page pause and resume to Umeng analytics so the time spent on this page is measured.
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
