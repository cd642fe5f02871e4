/*
 * Settings screen linking to account safety, the about page and logout. Tapping exit shows a
 * two-button dialog. Its positive button is a LogoutClickListener, which gets this activity and
 * the dialog builder. logout posts a signed logout request whose LogoutCallback receives this
 * activity and can reach the progressDialog field.
 */
package com.obvovik.neng.mine;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.obvovik.neng.R;
import com.obvovik.neng.common.BaseActivity;
import com.obvovik.neng.common.widget.DialogBuilder;
import com.obvovik.neng.login.model.User;
import com.obvovik.neng.mine.about.AboutTicklingActivity;
import com.obvovik.neng.utils.AppUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;

public class SetActivity extends BaseActivity implements OnClickListener {
	private TextView safetyText, aboutText;
	private Button exitButton;
	/**
	 * Package-visible and recreated on every logout call, so it always refers to the dialog built
	 * for the latest request.
	 */
	ProgressDialog progressDialog;

	private void initViews() {
		safetyText = (TextView) findViewById(R.id.set_safety);
		exitButton = (Button) findViewById(R.id.set_exit);
		aboutText = (TextView) findViewById(R.id.set_about);
	}

	private void bindListeners() {
		safetyText.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		aboutText.setOnClickListener(this);
	}

	/**
	 * Builds a non-cancelable progress dialog but does not show it here; showing and dismissing it
	 * is left to code that can reach the field.
	 */
	final void logout() {
		progressDialog = new ProgressDialog(SetActivity.this);
		progressDialog.setMessage("请稍后...");
		progressDialog.setCancelable(false);
		HashMap<String, String> params=AppUtils.getBaseParams();
		params.put("userId", User.getInstance().uid);
		// The signature is computed last so it covers userId and the base parameters.
		params.put("sign", AppUtils.getSign(params));
		OkHttpUtils.post().params(params).url("https://api.example/webapp/v1/user/logout.do")
				.build().execute(new LogoutCallback(this));
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.set_safety:
			startActivity(new Intent(SetActivity.this, SafetyActivity.class));
			break;
		case R.id.set_about:
			intent = new Intent(SetActivity.this, AboutTicklingActivity.class);
			startActivity(intent);
			break;
		case R.id.set_exit:
			// The dialog's content layout is inflated without a parent, so its root layout
			// parameters are not applied.
			View view = LayoutInflater.from(SetActivity.this).inflate(
					R.layout.set_exit_dialog, null);
			DialogBuilder dialogBuilder = new DialogBuilder(SetActivity.this,
					2);

			// The title is set to an empty string. The positive button, labelled "退出当前账户", gets a
			// LogoutClickListener and the negative button, labelled "关闭", gets a
			// CacheClearClickListener. Both receive this activity and the same builder they are
			// attached to.
			dialogBuilder
					.setView(view)
					.setTitle("")
					.setPositiveButton("退出当前账户",
							new LogoutClickListener(this, dialogBuilder))
					.setNegativeButton("关闭",
							new CacheClearClickListener(this, dialogBuilder))
					.show();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		AppUtils.setupTitle(this, "设置");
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
