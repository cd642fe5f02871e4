/*
 * Edits the user's nickname. The field opens with the name extra, and the title's save button is
 * wired to SaveNameClickListener. submitName posts the name field under nickName with the user id
 * and a signature, handing the reply to NameCallback.
 */
package com.obvovik.neng.mine;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;
import com.obvovik.neng.R;
import com.obvovik.neng.common.BaseActivity;
import com.obvovik.neng.login.model.User;
import com.obvovik.neng.utils.AppUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;

/**
 * 修改昵称
 */
public class PersonNameActivity extends BaseActivity {
	EditText nameEdit;

	ProgressDialog progressDialog;
	String name;
	private View.OnClickListener saveClickListener = new SaveNameClickListener(
			this);

	/**
	 * Sends the name field as set before the call, not the edit box text directly; sign is
	 * computed over the other fields before it is added.
	 */
	final void submitName() {
		progressDialog = new ProgressDialog(PersonNameActivity.this);
		progressDialog.setMessage("请稍后...");
		HashMap<String, String> params = AppUtils.getBaseParams();
		params.put("nickName", name);
		params.put("userId", User.getInstance().uid);
		String sign = AppUtils.getSign(params);
		params.put("sign", sign);
		OkHttpUtils.post().params(params)
				.url("http://app.example/webapp/v1/user/setUserInfo.do").build()
				.execute(new NameCallback(PersonNameActivity.this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_name);
		AppUtils.setupTitle(this, "昵称", "保存", saveClickListener);
		AppUtils.addActivity(this);
		nameEdit = (EditText) findViewById(R.id.person_edit_name);
		Intent i = getIntent();
		nameEdit.setText(i.getStringExtra("name"));
		// Puts the cursor after the prefilled text so typing appends; with no extra the text is
		// empty and the cursor sits at 0.
		nameEdit.setSelection(nameEdit.getText().length());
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
