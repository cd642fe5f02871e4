/*
 * Edits the user's email. The field opens with the mailbox extra, and the title's save button is
 * wired to SaveMailboxClickListener. submitMailbox posts the mailbox field under email with the
 * user id and a signature, handing the reply to MailboxCallback.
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
 * 绑定邮箱
 */
public class PersonMailboxActivity extends BaseActivity {
	EditText mailboxEdit;

	ProgressDialog progressDialog;
	String mailbox;
	private View.OnClickListener saveClickListener = new SaveMailboxClickListener(
			this);

	/**
	 * Sends the mailbox field as set before the call, not the edit box text directly; sign is
	 * computed over the other fields before it is added.
	 */
	final void submitMailbox() {
		progressDialog = new ProgressDialog(PersonMailboxActivity.this);
		progressDialog.setMessage("请稍后...");
		HashMap<String, String> params = AppUtils.getBaseParams();
		params.put("email", mailbox);
		params.put("userId", User.getInstance().uid);
		String sign = AppUtils.getSign(params);
		params.put("sign", sign);
		OkHttpUtils.post().params(params)
				.url("http://app.example/webapp/v1/user/setUserInfo.do").build()
				.execute(new MailboxCallback(PersonMailboxActivity.this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_mailbox);
		AppUtils.setupTitle(this, "绑定邮箱", "保存", saveClickListener);
		AppUtils.addActivity(this);
		mailboxEdit = (EditText) findViewById(R.id.person_edit_mailbox);
		Intent i = getIntent();
		mailboxEdit.setText(i.getStringExtra("mailbox"));
		// Puts the cursor after the prefilled text so typing appends; with no extra the text is
		// empty and the cursor sits at 0.
		mailboxEdit.setSelection(mailboxEdit.getText().length());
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
