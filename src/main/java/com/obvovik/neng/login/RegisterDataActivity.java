/*
 * Collects a newly registered user's profile. Tapping a row opens an editor screen for a result,
 * and onActivityResult writes the returned value into that row's text. Picking a header image
 * uploads it at once through FileUploadTask, and onUploadResult keeps the URLs that come back. The
 * login button builds a signed parameter map from the texts, the amount field and the kept header
 * path, and posts it to setUserInfo with RegisterDataCallback. Request codes 0 to 4 tie each
 * editor to its branch in onActivityResult, so onClick and that switch must stay matched.
 */
package com.obvovik.neng.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.obvovik.neng.R;
import com.obvovik.neng.common.BaseActivity;
import com.obvovik.neng.common.SelectImageActivity;
import com.obvovik.neng.login.model.User;
import com.obvovik.neng.mine.PersonBirthdayActivity;
import com.obvovik.neng.mine.PersonIndustryActivity;
import com.obvovik.neng.mine.PersonNameActivity;
import com.obvovik.neng.mine.PersonPostActivity;
import com.obvovik.neng.utils.AppUtils;
import com.obvovik.neng.utils.FileUploadTask;
import com.obvovik.neng.utils.TimeUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterDataActivity extends BaseActivity implements View.OnClickListener
{
	public Handler uiHandler = new RegisterDataHandler(this);
	private CircleImageView headerImage;
	private RelativeLayout nameLayout;
	private RelativeLayout birthdayLayout;
	private RelativeLayout industryLayout;
	private RelativeLayout titleLayout;
	private RelativeLayout moneyLayout;
	TextView nameText;
	TextView birthdayText;
	TextView industryText;
	TextView titleText;
	EditText moneyEdit;
	private Button loginButton;
	private ImageView navLeftImage;

	private ImageLoader imageLoader;

	private DisplayImageOptions displayOptions;
	ProgressDialog progressDialog;

	/**
	 * Birthday as converted by TimeUtils.dateToTimestamp, or empty when no birthday is shown; it
	 * is sent as the birthday parameter.
	 */
	String birthdayDate;
	/**
	 * Server-relative path of the uploaded header, sent as the header parameter; it stays empty
	 * until an upload succeeds.
	 */
	private String headerRelativeUrl = "";
	/**
	 * Full header URL, used only to display the image; it is not sent.
	 */
	String headerUrl = "";

	private void initListeners()
	{
		headerImage.setOnClickListener(this);
		nameLayout.setOnClickListener(this);
		birthdayLayout.setOnClickListener(this);
		industryLayout.setOnClickListener(this);
		titleLayout.setOnClickListener(this);
		moneyLayout.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		// Number input with the decimal flag lets the keyboard offer digits and a point.
		// AmountInputWatcher, given this activity, sees every change to the amount.
		moneyEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		moneyEdit.addTextChangedListener(new AmountInputWatcher(this));
	}

	/**
	 * Parses the upload reply. On ret 0, the first element of results supplies iUrl, shown in the
	 * header view, and iRelativeUrl, kept for submitInfo. Other ret values show desc, and a parse
	 * failure shows the format-error toast.
	 */
	final void onUploadResult(String result)
	{
		try
		{
			JSONObject jsonObject = new JSONObject(result);
			String desc = jsonObject.getString("desc");
			int ret = jsonObject.getInt("ret");
			if (ret == 0)
			{
				// Only the first entry is read; an empty results array throws JSONException, which
				// leaves the previous header in place.
				JSONObject resultObject = jsonObject.getJSONArray("results").getJSONObject(0);
				headerUrl = resultObject.getString("iUrl");
				headerRelativeUrl = resultObject.getString("iRelativeUrl");
				imageLoader.displayImage(headerUrl, headerImage, displayOptions);
			}
			else
			{
				Toast.makeText(this, desc, Toast.LENGTH_SHORT).show();
			}
		}
		catch (JSONException e)
		{
			Toast.makeText(this, "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
		}
	}

	private void findViews()
	{
		headerImage = (CircleImageView) findViewById(R.id.reg_data_header);
		nameLayout = (RelativeLayout) findViewById(R.id.reg_data_name);
		birthdayLayout = (RelativeLayout) findViewById(R.id.reg_data_birthday);
		industryLayout = (RelativeLayout) findViewById(R.id.reg_data_industry);
		titleLayout = (RelativeLayout) findViewById(R.id.reg_data_title);
		moneyLayout = (RelativeLayout) findViewById(R.id.reg_data_money);
		nameText = (TextView) findViewById(R.id.reg_name);
		birthdayText = (TextView) findViewById(R.id.reg_birthday);
		industryText = (TextView) findViewById(R.id.reg_industry);
		titleText = (TextView) findViewById(R.id.reg_title);
		loginButton = (Button) findViewById(R.id.reg_data_login);
		moneyEdit = (EditText) findViewById(R.id.reg_money);
		navLeftImage = (ImageView) findViewById(R.id.navbar_image_left);
		navLeftImage.setVisibility(View.GONE);
		// Starts the amount at 1.00, which submitInfo turns into a price of 100.
		moneyEdit.setText("1.00");
	}

	/**
	 * Builds the request from the base params, then the nickname and position texts, price,
	 * birthday, header path and userId. The reply goes to RegisterDataCallback.
	 */
	private void submitInfo()
	{
		// Replaces the upload dialog from onCreate with a non-cancelable one for this request;
		// later header uploads are given this new dialog.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("请稍后...");
		progressDialog.setCancelable(false);
		HashMap<String, String> params = AppUtils.getBaseParams();
		params.put("nickName", nameText.getText().toString());
		params.put("position", titleText.getText().toString());
		// A lone "." (which the watcher lets through) is no amount, the same as an empty field.
		if (moneyEdit.getText().toString().trim().equals("") || moneyEdit.getText().toString().trim().equals("."))
		{
			// Empty or lone-point input sends 0. Any other text is parsed, scaled by 100 and
			// rounded, so 12.5 sends 1250 and 1.00 sends 100.
			params.put("price", "0");
		}
		else
		{
			// price is sent in cents
			params.put("price", String.valueOf((int) Math.round(Double.parseDouble(moneyEdit.getText().toString().trim()) * 100.0)));
		}

		// An empty birthday sends an empty value. Otherwise the yyyy-MM-dd text set by
		// onActivityResult is turned back into a timestamp with the same pattern.
		if (birthdayText.getText().toString().trim().equals(""))
		{
			birthdayDate = "";
		}
		else
		{
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			try
			{
				birthdayDate = TimeUtils.dateToTimestamp(birthdayText.getText().toString().trim(), formatter);
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}
		}
		params.put("birthday", birthdayDate);
		params.put("header", headerRelativeUrl);
		params.put("userId", User.getInstance().uid);
		// The sign is computed over every other entry, so it must be added after all of them and
		// before the post.
		String sign = AppUtils.getSign(params);
		params.put("sign", sign);
		OkHttpUtils.post()
				.params(params)
				.url("http://api.service.example/webapp/neng/v1/user/setUserInfo.do")
				.build()
				.execute(new RegisterDataCallback(this));
	}

	/**
	 * The request code chosen in onClick selects the branch here. An editor closed without
	 * RESULT_OK changes nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK)
		{
			SimpleDateFormat formatter;
			switch (requestCode)
			{
				case 0:
					nameText.setText(data.getStringExtra("nickname"));
					break;
				case 1:
					formatter = new SimpleDateFormat("yyyy-MM-dd");
					// The birthday editor returns a millisecond timestamp as text. It is shown as
					// yyyy-MM-dd, and submitInfo parses that text back.
					String date = TimeUtils.formatTime(Long.parseLong(data.getStringExtra("birthday")), formatter);
					birthdayText.setText(date);
					break;
				case 2:
					industryText.setText(data.getStringExtra("industry"));
					break;
				case 3:
					titleText.setText(data.getStringExtra("position"));
					break;
				case 4:
					List<String> fileNames = data.getStringArrayListExtra("image");
					// Only the first returned path is uploaded.
					String headerUrl = fileNames.get(0);
					HashMap<String, String> params = AppUtils.getBaseParams();
					params.put("userId", User.getInstance().uid);
					params.put("fileType", String.valueOf(2));
					params.put("module", "user");
					// The sign covers userId, fileType and module, so it is put after them.
					params.put("sign", AppUtils.getSign(params));
					HashMap<String, File> files = new HashMap<String, File>();
					files.put("file", new File(headerUrl));
					new FileUploadTask("http://api.service.example/fileUpload/user/v1/file/uploadFile.do", params, files, new RegisterMessageListener(this), progressDialog, 8).execute("");
					break;
				default:
					break;
			}

		}
	}

	/**
	 * Rows map to request codes: name 0, birthday 1, industry 2, title 3 and header 4. The money
	 * row has no case, and the login button submits.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.reg_data_header:
				Intent selectHeaderIntent = new Intent(this, SelectImageActivity.class);
				selectHeaderIntent.putExtra("count", 5);
				this.startActivityForResult(selectHeaderIntent, 4);
				break;
			case R.id.reg_data_name:
				Intent nameIntent = new Intent(this, PersonNameActivity.class);
				nameIntent.putExtra("name", nameText.getText().toString());
				this.startActivityForResult(nameIntent, 0);
				break;
			case R.id.reg_data_birthday:
				Intent birthdayIntent = new Intent(this, PersonBirthdayActivity.class);
				birthdayIntent.putExtra("code", 1);
				birthdayIntent.putExtra("birthday", birthdayText.getText().toString());
				this.startActivityForResult(birthdayIntent, 1);
				break;
			case R.id.reg_data_industry:
				Intent industryIntent = new Intent(this, PersonIndustryActivity.class);
				industryIntent.putExtra("industry", industryText.getText().toString());
				this.startActivityForResult(industryIntent, 2);
				break;
			case R.id.reg_data_title:
				Intent postIntent = new Intent(this, PersonPostActivity.class);
				postIntent.putExtra("post", titleText.getText().toString());
				this.startActivityForResult(postIntent, 3);
				break;
			case R.id.reg_data_login:
				submitInfo();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_data);
		AppUtils.addActivity(this);
		AppUtils.setupTitle(this, "完善资料");
		imageLoader = ImageLoader.getInstance();
		// Missing or failed header images fall back to un_header, and loaded images are cached in
		// memory and on disk.
		displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(
				R.drawable.un_header).showImageOnFail(R.drawable.un_header).
				cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
		// This dialog is passed to FileUploadTask for header uploads until submitInfo replaces it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("文件上传中");
		// findViews must run before initListeners, which uses the views it assigns.
		findViews();
		initListeners();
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
		// 友盟，页面统计
		MobclickAgent.onPause( this );
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// 友盟，页面统计
		MobclickAgent.onResume(this);
	}
}
