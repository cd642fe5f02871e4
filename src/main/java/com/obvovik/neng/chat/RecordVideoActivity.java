/*
 * Hosts the video recorder view and a shoot button whose touch listener drives recording.
 * finishRecording stops the recorder, returns its file path as the "path" extra with RESULT_OK,
 * and then closes the screen. onSaveInstanceState also stops recording and turns off the result
 * until onResume turns it back on. A finish in between therefore leaves the caller without a path.
 */
package com.obvovik.neng.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;

import com.umeng.analytics.MobclickAgent;
import com.obvovik.neng.R;
import com.obvovik.neng.chat.widget.RecordVideo;
import com.obvovik.neng.common.BaseActivity;
import com.obvovik.neng.utils.AppUtils;

public class RecordVideoActivity extends BaseActivity
{
	private Button shootButton;
	RecordVideo recordView;
	/**
	 * Gate for returning a result, cleared once state is saved and set again on resume.
	 */
	private boolean resultEnabled = true;
	private boolean pendingStop = false;

	Handler handler = new RecordVideoHandler(this);

	/**
	 * finish() runs even when the gate is closed, and then the caller gets no result data.
	 */
	final void finishRecording()
	{
		if (resultEnabled)
		{
			recordView.stop();
			Intent intent = new Intent();
			intent.putExtra("path", recordView.getRecordFile().getAbsolutePath());

			setResult(RESULT_OK, intent);
		}

		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AppUtils.addActivity(this);
		setContentView(R.layout.activity_record_video);
		recordView = (RecordVideo) findViewById(R.id.movieRecorderView);
		shootButton = (Button) findViewById(R.id.shoot_button);
		shootButton.setOnTouchListener(new ShootButtonTouchListener(this));
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		AppUtils.removeActivity(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
		resultEnabled = true;
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		super.onSaveInstanceState(savedInstanceState);
		// Closing the gate here keeps a later finishRecording from stopping the recorder again or
		// returning a path after the state was saved.
		resultEnabled = false;
		recordView.stop();
	}
}
