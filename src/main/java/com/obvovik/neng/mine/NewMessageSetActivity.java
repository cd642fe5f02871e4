/*
 * Lets the user turn four message alerts on or off. Each ToggleButton mirrors a boolean
 * preference: set_new_message, set_inform, set_voice and set_shake, each read with a default of
 * false. onCreate finds the views, binds this activity as the shared checked listener, then
 * restores the saved states. Because the listener is bound first, restoring a true value fires
 * onCheckedChanged, which writes the same value back and updates the dependent row's visibility.
 */
package com.obvovik.neng.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.umeng.analytics.MobclickAgent;
import com.obvovik.neng.R;
import com.obvovik.neng.common.BaseActivity;
import com.obvovik.neng.utils.AppUtils;
import com.obvovik.neng.utils.PreferenceUtils;

/**
 * 新消息提醒设置
 */
public class NewMessageSetActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {
	private ToggleButton messageToggle;
	private ToggleButton informToggle;
	private ToggleButton voiceToggle;
	private ToggleButton shakeToggle;
	/**
	 * voiceLayout's visibility follows the voice toggle, and informLayout's follows the
	 * new-message toggle.
	 */
	private RelativeLayout voiceLayout;
	private RelativeLayout informLayout;

	private void findViews() {
		messageToggle = (ToggleButton) findViewById(R.id.message_open_bt);
		informToggle = (ToggleButton) findViewById(R.id.inform_open_bt);
		voiceToggle = (ToggleButton) findViewById(R.id.voice_open_bt);
		shakeToggle = (ToggleButton) findViewById(R.id.shake_open_bt);
		voiceLayout = (RelativeLayout) findViewById(R.id.voice_layout);
		informLayout = (RelativeLayout) findViewById(R.id.inform_layout);

	}

	private void bindListeners() {
		messageToggle.setOnCheckedChangeListener(this);
		informToggle.setOnCheckedChangeListener(this);
		voiceToggle.setOnCheckedChangeListener(this);
		shakeToggle.setOnCheckedChangeListener(this);
	}

	private void restoreSettings() {
		// A missing key reads as false because the default is passed as Boolean false. The stored
		// value is cast to Boolean.
		boolean newMessage = (Boolean) PreferenceUtils.get(this,
				"set_new_message", false);
		boolean messageVoice = (Boolean) PreferenceUtils.get(this,
				"set_voice", false);
		boolean messageInform = (Boolean) PreferenceUtils.get(this,
				"set_inform", false);
		boolean messageShake = (Boolean) PreferenceUtils.get(this,
				"set_shake", false);
		// CompoundButton calls its listener only when the checked state actually changes. So
		// setChecked(false) on an already unchecked toggle writes nothing, and the linked row
		// keeps its visibility from the layout.
		if (newMessage) {
			messageToggle.setChecked(true);
		} else {
			messageToggle.setChecked(false);
		}
		if (messageVoice) {
			voiceToggle.setChecked(true);
		} else {
			voiceToggle.setChecked(false);
		}
		if (messageInform) {
			informToggle.setChecked(true);
		} else {
			informToggle.setChecked(false);
		}
		if (messageShake) {
			shakeToggle.setChecked(true);
		} else {
			shakeToggle.setChecked(false);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Dispatches by view id. Each branch calls setChecked with the state the button already
		// has, so that call does not fire the listener again.
		switch (buttonView.getId()) {
		case R.id.message_open_bt:
			if (isChecked) {
				messageToggle.setChecked(true);
				// Turning new messages off hides the inform row, but the stored set_inform value
				// is kept.
				informLayout.setVisibility(View.VISIBLE);
				PreferenceUtils.put(this, "set_new_message", true);
			} else {
				messageToggle.setChecked(false);
				informLayout.setVisibility(View.GONE);
				PreferenceUtils.put(this, "set_new_message", false);
			}
			break;

		case R.id.inform_open_bt:
			if (isChecked) {
				informToggle.setChecked(true);
				PreferenceUtils.put(this, "set_inform", true);
			} else {
				informToggle.setChecked(false);
				PreferenceUtils.put(this, "set_inform", false);
			}
			break;

		case R.id.voice_open_bt:
			if (isChecked) {
				voiceToggle.setChecked(true);
				// Only the voice and new-message toggles change a row's visibility. The inform and
				// shake toggles only persist their value.
				voiceLayout.setVisibility(View.VISIBLE);
				PreferenceUtils.put(this, "set_voice", true);
			} else {
				voiceToggle.setChecked(false);
				voiceLayout.setVisibility(View.GONE);
				PreferenceUtils.put(this, "set_voice", false);
			}
			break;

		case R.id.shake_open_bt:
			if (isChecked) {
				shakeToggle.setChecked(true);
				PreferenceUtils.put(this, "set_shake", true);
			} else {
				shakeToggle.setChecked(false);
				PreferenceUtils.put(this, "set_shake", false);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_message_set);
		AppUtils.setupTitle(this, "新消息提醒");
		AppUtils.addActivity(this);
		
		findViews();
		bindListeners();
		// Restoring comes after bindListeners, so a stored true both checks the toggle and applies
		// its visibility through onCheckedChanged.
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
