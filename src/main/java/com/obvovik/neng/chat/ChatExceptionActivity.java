/*
 * Shows a simple error screen with a fixed title and one OK button that closes it. The activity
 * joins the app-wide list kept by AppUtils in onCreate and leaves it in onDestroy. It reports
 * pause and resume to the analytics agent.
 */
package com.obvovik.neng.chat;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.umeng.analytics.MobclickAgent;
import com.obvovik.neng.R;
import com.obvovik.neng.utils.AppUtils;

public class ChatExceptionActivity extends Activity implements View.OnClickListener
{
	private Button okButton;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_exception);
		// Registered here and removed in onDestroy, so the entry lasts exactly as long as the
		// activity.
		AppUtils.addActivity(this);
		AppUtils.setupTitle(this, "异常");
		bindViews();
		setListeners();
	}

	private void bindViews()
	{
		okButton = (Button) findViewById(R.id.chat_exception_ok);
	}

	private void setListeners()
	{
		okButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view)
	{
		finish();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		AppUtils.removeActivity(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
