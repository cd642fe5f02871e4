/*
 * Shows a fixed question layout. It registers itself in AppUtils' activity list on create and
 * removes itself on destroy, and it reports pause and resume to the Umeng analytics agent as a
 * pair.
 */
package com.obvovik.neng.question;

import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.obvovik.neng.R;
import com.obvovik.neng.common.BaseActivity;
import com.obvovik.neng.utils.AppUtils;

public class QuestionActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question);
			AppUtils.addActivity(this);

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
