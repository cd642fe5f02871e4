/*
 * Shows the signed-in user's profile from the User singleton and sends each row tap to a separate
 * editor screen, or, for the avatar row, to the system image picker. A picked image is compressed
 * and uploaded by FileUploadTask in onActivityResult. handleServerResponse reads a JSON upload
 * reply, and uploadHeader then posts the returned relative path to the server, passing the full
 * URL on to UploadHeaderCallback. The screen registers with EventBus in onCreate and unregisters
 * in onDestroy, and a posted User event redraws every row through refreshUserInfo.
 */
package com.obvovik.neng.mine;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.obvovik.neng.R;
import com.obvovik.neng.common.BaseActivity;
import com.obvovik.neng.login.model.User;
import com.obvovik.neng.utils.ActivityHelper;
import com.obvovik.neng.utils.AppUtils;
import com.obvovik.neng.utils.FileUploadTask;
import com.obvovik.neng.utils.TimeUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心
 */
public class PersonActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request code for the image picker; onActivityResult matches it in a switch case, which
	 * compiles because the field is a compile-time constant.
	 */
	private final int PERSON_ACTIVITY_REQUEST = 0;
	private TextView nameText, birthdayText, industryText, postText, mailboxText, approveText;
	private ImageView headImage;
	private RelativeLayout headLayout, nameLayout, birthdayLayout, industryLayout, postLayout,
			mailboxLayout, introduceLayout, approveLayout;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	/**
	 * Local file path of the last picked image; it is set only in onActivityResult.
	 */
	private String imagePath;
	
	/**
	 * uploadHeader replaces this with a new dialog, so any upload started after that gets
	 * uploadHeader's dialog rather than the one built in onCreate.
	 */
	ProgressDialog progressDialog;
	
	public Handler handler = new PersonMessageHandler(this);

	/**
	 * Must run after setContentView, because findViewById searches the inflated activity_person
	 * layout; the head view is cast to CircleImageView but held as an ImageView.
	 */
	private void bindViews() {
		headImage = (CircleImageView) findViewById(R.id.person_head);
		headLayout = (RelativeLayout) findViewById(R.id.person_head_layout);
		nameLayout = (RelativeLayout) findViewById(R.id.person_name_layout);
		nameText = (TextView) findViewById(R.id.person_name);
		birthdayLayout = (RelativeLayout) findViewById(R.id.person_birthday_layout);
		birthdayText = (TextView) findViewById(R.id.person_birthday);
		industryLayout = (RelativeLayout) findViewById(R.id.person_industry_layout);
		industryText = (TextView) findViewById(R.id.person_industry);
		postLayout = (RelativeLayout) findViewById(R.id.person_post_layout);
		postText = (TextView) findViewById(R.id.person_post);
		mailboxLayout = (RelativeLayout) findViewById(R.id.person_mailbox_layout);
		mailboxText = (TextView) findViewById(R.id.person_mailbox);
		introduceLayout = (RelativeLayout) findViewById(R.id.person_introduce_layout);
		approveLayout = (RelativeLayout) findViewById(R.id.person_approve_layout);
		approveText = (TextView) findViewById(R.id.person_approve);
	}
	
	/**
	 * Expects an object with desc and ret. When ret is 0, the first entry of results supplies iUrl
	 * and iRelativeUrl for uploadHeader; otherwise desc is shown as a toast. For example, a reply
	 * with ret 1 and desc x toasts x. Because desc is read before ret, a reply lacking desc throws
	 * JSONException even on success, and so does ret 0 with an empty results array; both show the
	 * generic format-error toast.
	 */
	final void handleServerResponse(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			String message = jsonObject.getString("desc");
			int ret = jsonObject.getInt("ret");
			if (ret == 0) {
				JSONArray jsonArray = jsonObject.getJSONArray("results");
				JSONObject headerObject = jsonArray.getJSONObject(0);
				uploadHeader(headerObject.getString("iUrl"), headerObject.getString("iRelativeUrl"));
			} else {
				Toast.makeText(PersonActivity.this, message, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			Toast.makeText(PersonActivity.this, "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/**
	 * Records the uploaded image as the user's header by posting only its relative path with the
	 * user id; the absolute url is not sent but is handed to UploadHeaderCallback.
	 */
	private void uploadHeader(String url, String relativeURL) {
		progressDialog = new ProgressDialog(PersonActivity.this);
		progressDialog.setMessage("请稍后...");
		HashMap<String, String> params = AppUtils.getBaseParams();
		params.put("userId", User.getInstance().uid);
		params.put("header", relativeURL);
		// The signature is computed over the base parameters plus userId and header before sign
		// itself is added, so fields put after this line are not part of the signed input.
		String sign = AppUtils.getSign(params);
		params.put("sign", sign);
		OkHttpUtils.post().params(params).url("http://app.example/webapp/v1/user/uploadHeader.do").build().execute(new UploadHeaderCallback(PersonActivity.this, url));
	}

	private void bindClickListeners() {
		headLayout.setOnClickListener(this);
		nameLayout.setOnClickListener(this);
		birthdayLayout.setOnClickListener(this);
		industryLayout.setOnClickListener(this);
		postLayout.setOnClickListener(this);
		mailboxLayout.setOnClickListener(this);
		introduceLayout.setOnClickListener(this);
		approveLayout.setOnClickListener(this);
	}

	/**
	 * Copies the User singleton into the rows and loads the avatar from user.header, which falls
	 * back to un_header when the URI is empty or loading fails.
	 */
	private void refreshUserInfo() {
		User user = User.getInstance();
		nameText.setText(user.nickName);
		try {
			// user.birthday holds epoch milliseconds as text. If it is null or not a number, for
			// example 1990-01-01, Long.parseLong throws and today's date is shown instead.
			String birthday = TimeUtils.formatDate(Long.parseLong(user.birthday));
			birthdayText.setText(birthday);
		} catch (NumberFormatException e) {
			String birthday = TimeUtils.formatDate(System.currentTimeMillis());
			birthdayText.setText(birthday);
		}
		industryText.setText(user.industry);
		postText.setText(user.position);
		imageLoader.displayImage(user.header, headImage, displayOptions);
		SystemClock.sleep(500);
		mailboxText.setText(user.email);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case PERSON_ACTIVITY_REQUEST:
			// Only RESULT_OK goes on; a cancelled pick leaves imagePath unchanged and uploads
			// nothing.
			if (resultCode == RESULT_OK) {
				// The content URI is turned into a file path, and the upload sends the file at the
				// path compressImage returns, with 1000 by 1000 as its limits, not the picked
				// original.
				imagePath = AppUtils.getFilePath(data.getData(), this);
				File headFile = new File(imagePath);
				File file = new File(ActivityHelper.compressImage(headFile, 1000.0F, 1000.0F));
				HashMap<String, String> params = new HashMap<String, String>();
				User user = User.getInstance();
				// This upload sends only userId as a plain field, with no base parameters or sign,
				// plus the image under the part name file.
				params.put("userId", user.uid);
				HashMap<String, File> files = new HashMap<String, File>();
				files.put("file", file);
				FileUploadTask uploadTask = new FileUploadTask("http://app.example/webapp/v1/user/uploadHeaderFile.do", params, files, new UploadFileCallback(this), progressDialog, 2);
				uploadTask.execute("");
			}
			break;
		}
	}

	/**
	 * Each editor gets the row's current text as an extra so it opens prefilled; only the avatar
	 * row expects a result back.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.person_head_layout:
			intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, PERSON_ACTIVITY_REQUEST);
			break;
		case R.id.person_name_layout:
			intent = new Intent(PersonActivity.this, PersonNameActivity.class);
			intent.putExtra("name", nameText.getText().toString());
			startActivity(intent);
			break;
		case R.id.person_birthday_layout:
			intent = new Intent(PersonActivity.this, PersonBirthdayActivity.class);
			// code 1 tells PersonBirthdayActivity that the birthday extra is yyyy-MM-dd text
			// rather than milliseconds.
			intent.putExtra("code", 1);
			intent.putExtra("birthday", birthdayText.getText().toString());
			startActivity(intent);
			break;
		case R.id.person_industry_layout:
			intent = new Intent(this, PersonIndustryActivity.class);
			intent.putExtra("industry", industryText.getText().toString());
			startActivity(intent);
			break;
		case R.id.person_post_layout:
			intent = new Intent(PersonActivity.this, PersonPostActivity.class);
			intent.putExtra("post", postText.getText().toString());
			startActivity(intent);
			break;
		case R.id.person_mailbox_layout:
			intent = new Intent(PersonActivity.this, PersonMailboxActivity.class);
			intent.putExtra("mailbox", mailboxText.getText().toString());
			startActivity(intent);
			break;
		case R.id.person_introduce_layout:
			intent = new Intent(PersonActivity.this, PersonIntroduceActivity.class);
			startActivity(intent);
			break;
		case R.id.person_approve_layout:
			intent = new Intent(PersonActivity.this, PersonApproveActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person);
		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.un_header)
				.showImageOnFail(R.drawable.un_header).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).build();
		progressDialog = new ProgressDialog(PersonActivity.this);
		progressDialog.setMessage("文件上传中");
		AppUtils.setupTitle(this, "个人信息");
		AppUtils.addActivity(this);
		EventBus.getDefault().register(this);
		bindViews();
		bindClickListeners();
		// A verify value of 1 hides approveText; any other value shows it.
		if (User.getInstance().verify == 1) {
			approveText.setVisibility(View.GONE);
		} else {
			approveText.setVisibility(View.VISIBLE);
		}
		refreshUserInfo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		AppUtils.removeActivity(this);
	}

	/**
	 * EventBus calls this on the main thread when a User is posted; the event object is ignored
	 * and the singleton is read again.
	 */
	public void onEventMainThread(User user) {
		refreshUserInfo();
	}
	
	@Override
    protected void onPause() {
        super.onPause();
        // Umeng analytics pairs this with the onResume call below to time the page.
        MobclickAgent.onPause(this);
    }
	
	@Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
