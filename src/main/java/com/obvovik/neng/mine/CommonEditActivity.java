/*
 * One edit screen reused for many profile fields. The caller passes title, name and content as
 * intent extras; name decides which of four text fields is shown and read on save, and the saved
 * text goes back through setResult under an extra keyed by that same name. Price gets a numeric
 * field with a text watcher, spec and circle a speciality field, land, doing, like and after a
 * route field, and any other name the common field.
 */
package com.obvovik.neng.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.obvovik.neng.R;
import com.obvovik.neng.chat.widget.AudioPlayer;
import com.obvovik.neng.common.BaseActivity;
import com.obvovik.neng.utils.AppUtils;

public class CommonEditActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set from intent extras in onCreate before initViews, which relies on name being non-null.
	 */
	private String title;
	private String name;
	private String content;
	private ImageView leftImage;
	private TextView titleView, rightText;
	private EditText commonEditText;
	/**
	 * Price input field; package access lets AmountTextWatcher in this package reach it.
	 */
	EditText editText;
	private EditText specialityEdit;
	private EditText routeEdit;
	private LinearLayout priceLayout;
	// 价格提示
	private TextView priceHintView;

	private void initViews() {
		editText = (EditText) findViewById(R.id.common_edit_et);
		commonEditText = (EditText) findViewById(R.id.common_edit_et_common);
		priceLayout = (LinearLayout) findViewById(R.id.common_edit_et_price);

		leftImage = (ImageView) findViewById(R.id.navbar_image_left);
		titleView = (TextView) findViewById(R.id.navbar_title);
		rightText = (TextView) findViewById(R.id.navbar_text_right);
		priceHintView = (TextView) findViewById(R.id.TextView1);
		specialityEdit = (EditText) findViewById(R.id.common_edit_et_speciality);
		routeEdit = (EditText) findViewById(R.id.common_edit_et_route);

		// The speciality and route branches are checked independently; since the name sets do not
		// overlap, at most one of them applies.
		if (name.equals("spec") || name.equals("circle")) {
			commonEditText.setVisibility(View.GONE);
			specialityEdit.setVisibility(View.VISIBLE);
			routeEdit.setVisibility(View.GONE);
		}

		if (name.equals("land") || name.equals("doing") || name.equals("like")
				|| name.equals("after")) {
			commonEditText.setVisibility(View.GONE);
			routeEdit.setVisibility(View.VISIBLE);
			specialityEdit.setVisibility(View.GONE);
		}

		titleView.setText(title);

		// 特长参数
		specialityEdit.setText(content);
		specialityEdit.setSelection(specialityEdit.getText().toString()
				.length());
		// 降落点参数
		routeEdit.setText(content);

		routeEdit.setSelection(routeEdit.getText().toString().length());

		commonEditText.setText(content);
		commonEditText.setSelection(commonEditText.getText().toString()
				.length());

		editText.setText(content);
		editText.setSelection(editText.getText().toString().length());

		if (name.equals("price")) {
			commonEditText.setVisibility(View.GONE);
			priceLayout.setVisibility(View.VISIBLE);
			priceHintView.setVisibility(View.VISIBLE);
			// Allows digits and one decimal point, so the price keyboard accepts values such as
			// 12.5.
			editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			editText.addTextChangedListener(new AmountTextWatcher(this));
			editText.setSelection(content.length());
		}

	}

	private void bindListeners() {
		leftImage.setOnClickListener(this);
		rightText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.navbar_image_left:
			finish();
			break;

		case R.id.navbar_text_right:
			// Price is handled first; the break leaves the switch so the generic branches below
			// are never reached for it.
			if (name.equals("price")) {
				if (editText.getText().toString().trim().equals("")) {
					Toast.makeText(CommonEditActivity.this, "请填相应内容再保存",
							Toast.LENGTH_SHORT).show();
					break;
				} else {
					Intent data = new Intent();
					// The result extra key is the field name itself, so a caller that started this
					// with name "land" reads the value back with getStringExtra("land").
					data.putExtra(name, editText.getText().toString().trim());
					setResult(RESULT_OK, data);
					finish();
					break;
				}

			}
			// 存储特长参数
			if (name.equals("spec") || name.equals("circle")) {
				if (specialityEdit.getText().toString().equals("")) {
					Toast.makeText(CommonEditActivity.this, "请填相应内容再保存",
							Toast.LENGTH_SHORT).show();
				} else {
					Intent data = new Intent();
					data.putExtra(name, specialityEdit.getText().toString()
							.trim());
					setResult(RESULT_OK, data);
					finish();
				}
			}
			// 存储降落点参数
			else if (name.equals("land") || name.equals("doing")
					|| name.equals("like") || name.equals("after")) {
				if (routeEdit.getText().toString().equals("")) {
					Toast.makeText(CommonEditActivity.this, "请填相应内容再保存",
							Toast.LENGTH_SHORT).show();
				} else {
					Intent data = new Intent();
					data.putExtra(name, routeEdit.getText().toString().trim());
					setResult(RESULT_OK, data);
					finish();
				}
			} else {
				if (commonEditText.getText().toString().trim().equals("")) {
					Toast.makeText(CommonEditActivity.this, "请填相应内容再保存",
							Toast.LENGTH_SHORT).show();
				} else {
					Intent data = new Intent();
					data.putExtra(name, commonEditText.getText().toString()
							.trim());
					setResult(RESULT_OK, data);
					finish();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_edit);
		AppUtils.addActivity(this);
		Intent data = getIntent();
		title = data.getStringExtra("title");
		name = data.getStringExtra("name");
		content = data.getStringExtra("content");
		initViews();
		bindListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any audio started through AudioPlayer when this screen closes.
		AudioPlayer.pause();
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
