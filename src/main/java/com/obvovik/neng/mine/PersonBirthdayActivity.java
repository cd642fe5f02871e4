/*
 * Shows a birthday split into year, month and day texts that cannot be edited directly, filled
 * from the birthday extra sent by the opener. One listener, BirthdayClickListener, serves both the
 * selector area and the title's save button. submitBirthday posts the birthday field with the user
 * id and a signature, handing the reply to BirthdayCallback.
 */
package com.obvovik.neng.mine;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.obvovik.neng.R;
import com.obvovik.neng.common.BaseActivity;
import com.obvovik.neng.login.model.User;
import com.obvovik.neng.utils.AppUtils;
import com.obvovik.neng.utils.TimeUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;

/**
 * 修改生日
 */
public class PersonBirthdayActivity extends BaseActivity {

	TextView yearText, monthText, dayText;

	String selectedYear;

	private String year;
	private String month;
	private String day;

	ProgressDialog progressDialog;

	private long birthdayMillis;
	String birthday;

	private View.OnClickListener clickListener = new BirthdayClickListener(this);

	private void bindViews() {
		monthText = (TextView) findViewById(R.id.person_edit_birthday_month);
		monthText.setEnabled(false);
		yearText = (TextView) findViewById(R.id.person_edit_birthday_year);
		yearText.setEnabled(false);
		dayText = (TextView) findViewById(R.id.person_edit_birthday_day);
		dayText.setEnabled(false);
		Intent intent = getIntent();
		// code 1 means the extra is yyyy-MM-dd text, as PersonActivity sends it; any other value,
		// including the default 0, means epoch milliseconds as text.
		int code = intent.getIntExtra("code", 0);

		String birthday = intent.getStringExtra("birthday");
		// An empty extra leaves all three texts blank.
		if (!birthday.equals("")) {
			if (code != 1) {
				year = "";
				month = "";
				day = "";
				year = TimeUtils.formatTime(Long.parseLong(birthday), "yyyy");
				month = TimeUtils.formatTime(Long.parseLong(birthday), "MM");
				day = TimeUtils.formatTime(Long.parseLong(birthday), "dd");
				yearText.setText(year);
				monthText.setText(month);
				dayText.setText(day);
			} else {
				// For example, 1990-05-17 becomes a timestamp, then year 1990, month 05 and day
				// 17. If parsing fails, the stack trace is printed and the texts get whatever
				// year, month and day already held.
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
						"yyyy-MM-dd");
				String time;
				try {
					time = TimeUtils.dateToTimestamp(birthday,
							simpleDateFormat);
					birthdayMillis = Long.parseLong(time);
					year = TimeUtils.formatTime(birthdayMillis, "yyyy");
					month = TimeUtils.formatTime(birthdayMillis, "MM");
					day = TimeUtils.formatTime(birthdayMillis, "dd");
				} catch (ParseException e) {
					e.printStackTrace();
				}
				yearText.setText(year);
				monthText.setText(month);
				dayText.setText(day);
			}
		}

		RelativeLayout birthdaySelects = (RelativeLayout) findViewById(R.id.person_birthday_selects);
		birthdaySelects.setOnClickListener(clickListener);
	}

	/**
	 * Sends the birthday field as it stands at call time, so it must be set before this runs; sign
	 * is computed before it is added, so it is not part of its own input.
	 */
	final void submitBirthday() {
		progressDialog = new ProgressDialog(PersonBirthdayActivity.this);
		progressDialog.setMessage("请稍后...");
		HashMap<String, String> params = AppUtils.getBaseParams();
		params.put("birthday", birthday);
		birthday.toString();
		params.put("userId", User.getInstance().uid);
		String sign = AppUtils.getSign(params);
		params.put("sign", sign);
		OkHttpUtils.post().params(params)
				.url("http://app.example/webapp/v1/user/setUserInfo.do").build()
				.execute(new BirthdayCallback(PersonBirthdayActivity.this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_birthday);
		AppUtils.setupTitle(this, "修改生日", "保存", clickListener);
		AppUtils.addActivity(this);
		bindViews();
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
