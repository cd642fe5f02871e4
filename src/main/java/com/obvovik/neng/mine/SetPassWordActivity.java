/*
 * Lets the user choose which password to change. Both rows open ForgetActivity. The only
 * difference is an integer extra that separates the pay-password case from the login-password
 * case.
 */
package com.obvovik.neng.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.obvovik.neng.R;
import com.obvovik.neng.common.BaseActivity;
import com.obvovik.neng.login.ForgetActivity;
import com.obvovik.neng.utils.AppUtils;

public class SetPassWordActivity extends BaseActivity implements OnClickListener {
	private RelativeLayout loginPasswordLayout;
	private RelativeLayout payPasswordLayout;

	/**
	 * Must run after initViews; before it the layout fields are still null.
	 */
	private void bindListeners() {
		loginPasswordLayout.setOnClickListener(this);
		payPasswordLayout.setOnClickListener(this);
	}

	private void initViews() {
		loginPasswordLayout = (RelativeLayout) findViewById(R.id.safety_login_password);
		payPasswordLayout = (RelativeLayout) findViewById(R.id.safety_pay_password);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.safety_login_password:
			// No extra is sent, so ForgetActivity sees whatever default it applies for a missing
			// "code", which is the login-password path.
			startActivity(new Intent(SetPassWordActivity.this, ForgetActivity.class));
			break;
		case R.id.safety_pay_password:
			 // The "code" extra set to 1 is the only thing that tells ForgetActivity this request
			 // is for the pay password.
			 intent=new Intent(SetPassWordActivity.this, ForgetActivity.class);
			 intent.putExtra("code",1);
			 startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_pass_word);
		// Here the activity is registered before the title is set, the reverse of the sibling
		// screens; the two calls do not depend on each other in this code.
		AppUtils.addActivity(this);
		AppUtils.setupTitle(this, "修改密码");
		initViews();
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
