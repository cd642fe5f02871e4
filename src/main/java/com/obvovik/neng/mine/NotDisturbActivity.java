/*
 * Holds the do-not-disturb switch and its start and stop times. The switch state is stored under
 * set_dnd_voice and shows or hides the time rows. The times are read from setting_start_time and
 * setting_end_time as seconds and shown as HH:mm. Tapping either time row opens a
 * SlideDateTimePicker with one shared listener, and isStartPicked records which row opened it.
 */
package com.obvovik.neng.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.umeng.analytics.MobclickAgent;
import com.obvovik.neng.R;
import com.obvovik.neng.common.BaseFragmentActivity;
import com.obvovik.neng.utils.AppUtils;
import com.obvovik.neng.utils.PreferenceUtils;
import com.obvovik.neng.utils.TimeUtils;

import java.util.Date;

/**
 * 免打扰模式
 * 
 */
public class NotDisturbActivity extends BaseFragmentActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	private LinearLayout timeLayout;
	private ToggleButton dndToggle;
	private RelativeLayout startLayout;
	private RelativeLayout stopLayout;
	TextView startTimeText;
	TextView stopTimeText;
	/**
	 * True after the start row was tapped and false after the stop row. It is the only thing that
	 * differs between the two picker launches.
	 */
	boolean isStartPicked;
	String selectedTime;
	/**
	 * Built once when the activity is created, with this activity passed in, and reused by both
	 * pickers.
	 */
	private SlideDateTimeListener timePickerListener = new NotDisturbTimePickerListener(
			this);

	private void findViews() {
		timeLayout = (LinearLayout) findViewById(R.id.time_layout);
		// In this layout the do-not-disturb switch has the id voice_open_bt, which is the id
		// onCheckedChanged matches.
		dndToggle = (ToggleButton) findViewById(R.id.voice_open_bt);
		startTimeText = (TextView) findViewById(R.id.star_time);
		stopTimeText = (TextView) findViewById(R.id.stop_time);
		startLayout = (RelativeLayout) findViewById(R.id.star_layout);
		stopLayout = (RelativeLayout) findViewById(R.id.stop_layout);

	}

	private void bindListeners() {
		dndToggle.setOnCheckedChangeListener(this);
		startLayout.setOnClickListener(this);
		stopLayout.setOnClickListener(this);
	}

	private void restoreSettings() {
		boolean isDnd = (Boolean) PreferenceUtils.get(this,
				"set_dnd_voice", false);
		if (isDnd) {
			dndToggle.setChecked(true);
			// The times are read only when the switch is on. Stored seconds are multiplied by 1000
			// for milliseconds before formatting: for example, 3600 becomes 3600000. A missing key
			// gives 0.
			long startTime = (Long) PreferenceUtils.get(this,
					"setting_start_time", 0L);
			long stopTime = (Long) PreferenceUtils.get(this,
					"setting_end_time", 0L);
			startTimeText.setText(TimeUtils.formatTime(startTime * 1000L,
					"HH:mm"));
			stopTimeText
					.setText(TimeUtils.formatTime(stopTime * 1000L, "HH:mm"));
		} else {
			// When the switch is off, no times are filled in. setChecked(false) on an unchecked
			// toggle fires no listener, so timeLayout keeps its layout visibility.
			dndToggle.setChecked(false);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.voice_open_bt:
			// This runs both for user taps and for the restore in restoreSettings, so a stored
			// true also shows the time rows.
			if (isChecked) {
				dndToggle.setChecked(true);
				PreferenceUtils.put(this, "set_dnd_voice", true);
				timeLayout.setVisibility(View.VISIBLE);
			} else {
				dndToggle.setChecked(false);
				PreferenceUtils.put(this, "set_dnd_voice", false);
				timeLayout.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.star_layout:
			// 设置免打扰开始时间
			new SlideDateTimePicker.Builder(this.getSupportFragmentManager())
					.setListener(timePickerListener)
					.setInitialDate(new Date()).build().show();
			// The flag is set after show(). show() commits a fragment transaction that runs later,
			// so the flag is already set before the user can pick a time.
			isStartPicked = true;
			break;

		case R.id.stop_layout:
			// 设置免打扰结束时间
			new SlideDateTimePicker.Builder(this.getSupportFragmentManager())
					.setListener(timePickerListener)
					.setInitialDate(new Date()).build().show();
			isStartPicked = false;
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_not_disturb);
		AppUtils.setupTitle(this, "勿扰模式");
		AppUtils.addActivity(this);
		findViews();
		bindListeners();
		// The order matches the other settings screen: the listener is bound before restoring, so
		// restored state goes through onCheckedChanged.
		restoreSettings();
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
