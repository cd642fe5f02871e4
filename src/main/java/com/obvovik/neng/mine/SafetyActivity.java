/*
 * Shows the account and security screen. It fills in the user's mobile number from the User
 * singleton and opens SetPassWordActivity when the password row is tapped.
 */
package com.obvovik.neng.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.obvovik.neng.R;
import com.obvovik.neng.common.BaseActivity;
import com.obvovik.neng.login.model.User;
import com.obvovik.neng.utils.AppUtils;

public class SafetyActivity extends BaseActivity implements OnClickListener {
	private RelativeLayout passwordLayout;
	private TextView phoneText;

	private void initViews() {
		phoneText = (TextView) findViewById(R.id.safety_phone_text);
		// The number is read once at creation, so a change to User.mobile shows only after this
		// activity is recreated.
		phoneText.setText(User.getInstance().mobile);
		passwordLayout = (RelativeLayout) findViewById(R.id.safety_password);
	}

	private void bindListeners() {
		// Only the password row gets a listener; the phone text is display-only.
		passwordLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Taps on any other view fall through to the default branch and do nothing.
		case R.id.safety_password:
			startActivity(new Intent(SafetyActivity.this,SetPassWordActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safety);
		AppUtils.setupTitle(this, "账号与安全");
		AppUtils.addActivity(this);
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
