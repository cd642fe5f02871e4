/*
 * Composes and submits a post made of text, an industry tag and either pictures or a video, with
 * the mode taken from the "code" extra. Chosen media start uploading at once through
 * FileUploadTask, one task per file, and PublishUploadCallback receives each result. Parsed image
 * uploads collect in uploadedImages, while videoInfo holds the video's URLs. submitDynamic then
 * sends the text, the tag and the collected relative URLs in one signed request. The sending flag
 * blocks a second submit while one is in flight, and failures while parsing upload results reach
 * the UI thread as message 2 on handler.
 */
package com.obvovik.neng.topic;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.obvovik.neng.R;
import com.obvovik.neng.chat.VideoDetailActivity;
import com.obvovik.neng.common.BaseActivity;
import com.obvovik.neng.common.widget.DialogBuilder;
import com.obvovik.neng.login.model.User;
import com.obvovik.neng.mine.PersonIndustryActivity;
import com.obvovik.neng.question.models.QuestionImg;
import com.obvovik.neng.common.widget.MyGridView;
import com.obvovik.neng.utils.AppUtils;
import com.obvovik.neng.utils.FileUploadTask;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishActivity extends BaseActivity implements View.OnClickListener {
	ProgressDialog publishDialog;
	Intent resultIntent;
	private TextView cancelText;
	private TextView sendText;
	/**
	 * 显示选中的行业
	 */
	private TextView industryText;
	private EditText contentEdit; // content for dynamic
	private RelativeLayout industryLayout;
	private MyGridView pictureGrid;
	/**
	 * Set when a submit starts; within this class it is cleared only when submitDynamic finds the
	 * video still uploading.
	 */
	boolean sending; // is or not sending topic
	boolean hasNewImages;
	String videoPath;
	VideoView videoView;
	FileUploadTask imageUploadTask;
	FileUploadTask videoUploadTask;

	ImageLoader imageLoader;
	// tools
	DisplayImageOptions displayOptions;

	ArrayList<String> imagePaths;
	/**
	 * One entry per parsed upload result, in the order the results are parsed.
	 */
	ArrayList<QuestionImg> uploadedImages = new ArrayList<QuestionImg>();

	private PublishImageAdapter imageAdapter;
	private ProgressDialog uploadDialog;
	private HorizontalScrollView pictureScroll;
	/**
	 * Created empty in onCreate; a null fRelativeUrl means no video upload result has arrived yet,
	 * and both onClick and submitDynamic rely on this.
	 */
	QuestionImg videoInfo;
	/**
	 * 动态功能来源，视频还是图片
	 */
	private String mode;
	/**
	 * Index in imagePaths where uploadImages starts; onCreate sets it while imagePaths is still
	 * the fresh empty list, so it is 0.
	 */
	private int imageOffset;
	/**
	 * Holds the 1-based position of the last file started in onActivityResult, so after three
	 * picked images it is 3.
	 */
	int uploadIndex;
	public Handler handler = new PublishHandler(this);
	int uploadState = 0;

	ProgressDialog videoDialog;
	ProgressDialog imageDialog;

	private View videoContainer;

	/**
	 * Shared by the video and image progress dialogs.
	 */
	private DialogInterface.OnKeyListener keyListener = new PublishKeyListener(
			this);

	/**
	 * 在发布界面显示用户的行业标签
	 */
	private void showIndustry() {
		industryText.setText(User.getInstance().industry);
		industryText.setTextColor(getResources().getColor(R.color.content_text_bt));
	}

	/**
	 * parse image upload result
	 * 
	 * @param result
	 */
	final void parseUploadResult(String result) {
		// Each entry of "results" becomes a QuestionImg whose four URL fields default to "" when
		// null or absent, and is then appended to uploadedImages. A missing "results" or malformed
		// JSON posts what=2 to handler instead. Entries parsed before a JSON error in the middle
		// of the array stay in the list.
		try {
			JSONObject json = new JSONObject(result);
			if (!json.isNull("results")) {
				JSONArray array = json.getJSONArray("results");
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					QuestionImg img = new QuestionImg();
					if (!item.isNull("fUrl")) {
						img.setfUrl(item.getString("fUrl"));
					} else {
						img.setfUrl("");
					}
					if (!item.isNull("iUrl")) {
						img.setiUrl(item.getString("iUrl"));
					} else {
						img.setiUrl("");
					}
					if (!item.isNull("iRelativeUrl")) {
						img.setiRelativeUrl(item.getString("iRelativeUrl"));
					} else {
						img.setiRelativeUrl("");
					}
					if (!item.isNull("fRelativeUrl")) {
						img.setfRelativeUrl(item.getString("fRelativeUrl"));
					} else {
						img.setfRelativeUrl("");
					}
					uploadedImages.add(img);
				}
			} else {
				Message msg = new Message();
				msg.what = 2;
				handler.sendMessage(msg);
			}
		} catch (JSONException e) {
			Message msg = new Message();
			msg.what = 2;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 上传视频
	 */
	private void uploadVideo() {
		// The File is built from the bare path. fileType 6 and module "dynamic" go into the signed
		// parameters, and the file is sent as the "file" part.
		File file = new File(videoPath);
		HashMap<String, String> map = AppUtils.getBaseParams();
		map.put("userId", User.getInstance().uid);
		map.put("fileType", String.valueOf(6));
		map.put("module", "dynamic");
		map.put("sign", AppUtils.getSign(map));
		HashMap<String, File> fileMap = new HashMap<String, File>();
		fileMap.put("file", file);
		if (!videoDialog.isShowing()) {
			videoDialog.show();
		}
		videoUploadTask = (FileUploadTask) new FileUploadTask(
				"http://api.example/fileUpload/user/v1/file/uploadFile.do", map, fileMap,
				new PublishUploadCallback(this), uploadDialog,
				6).execute("");
	}

	/**
	 * 上传图片
	 */
	private void uploadImages() {
		if (!imageDialog.isShowing()) {
			imageDialog.show();
		}
		// One upload task per picture, each with its own freshly signed parameter map.
		for (int i = 0; i < imagePaths.size(); i++) {
			HashMap<String, String> map = AppUtils.getBaseParams();
			map.put("userId", User.getInstance().uid);
			map.put("fileType", String.valueOf(2));
			map.put("module", "dynamic");
			map.put("sign", AppUtils.getSign(map));
			HashMap<String, File> fileMap = new HashMap<String, File>();
			fileMap.put("file", new File(imagePaths.get(imageOffset + i)));
			imageUploadTask = (FileUploadTask) new FileUploadTask(
					"http://api.example/fileUpload/user/v1/file/uploadFile.do", map, fileMap,
					new PublishUploadCallback(this), uploadDialog,
					2).execute("");
			imagePaths.set(imageOffset + i, "file://" + imagePaths.get(imageOffset + i));
		}
	}

	/**
	 * 播放视频
	 */
	private void playVideo() {
		// Playback starts before the listeners are attached; clicking the container opens
		// VideoDetailActivity with the same path.
		videoContainer.setVisibility(View.VISIBLE);
		videoView.setVideoPath(videoPath);
		videoView.start();
		videoView.setOnPreparedListener(new MediaPreparedListener(this));
		videoView.setOnCompletionListener(new VideoCompletionListener(this));
		videoView.setOnErrorListener(new VideoErrorListener(this));
	}

	/**
	 * 绑定界面事件
	 */
	private void bindClicks() {
		cancelText.setOnClickListener(this);
		sendText.setOnClickListener(this);
		industryLayout.setOnClickListener(this);
		videoContainer.setOnClickListener(this);
	}

	/**
	 * 提交动态
	 */
	private void submitDynamic() {
		HashMap<String, String> map = AppUtils.getBaseParams();
		map.put("userId", User.getInstance().uid);
		map.put("industry", industryText.getText().toString());
		map.put("content", contentEdit.getText().toString());
		// In video mode the post waits until videoInfo has a relative URL, and sending is reset so
		// the user can tap again. An empty URL sends no video fields at all, while image mode
		// always sends an empty videoIntro.
		if (mode.equals("video")) {
			if (videoInfo.getfRelativeUrl() == null) {
				Toast.makeText(PublishActivity.this, "请等待视频上传完成",
						Toast.LENGTH_SHORT).show();
				sending = false;
				return;
			} else {
				if (!videoInfo.getfRelativeUrl().equals("")) {
					map.put("videoImage", videoInfo.getiRelativeUrl());
					map.put("videoIntro", videoInfo.getfRelativeUrl());
				}
			}
		} else {
			map.put("videoIntro", "");
		}
		// With no uploads "images" is "", otherwise Gson serialises the whole uploadedImages list
		// into one JSON array string.
		if (uploadedImages.size() == 0) {
			map.put("images", "");
		} else {
			Gson gson = new Gson();
			map.put("images", gson.toJson(uploadedImages));
		}
		// The sign is computed last so it covers every parameter above.
		map.put("sign", AppUtils.getSign(map));
		OkHttpUtils.post().params(map).url("http://api.example/webapp/neng/v1/user/submitDynamic.do").build()
				.execute(new PublishCallback(this));
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		cancelText = (TextView) findViewById(R.id.publish_cancel);
		sendText = (TextView) findViewById(R.id.publish_send);
		industryText = (TextView) findViewById(R.id.publish_industry_name);
		contentEdit = (EditText) findViewById(R.id.publish_context);
		industryLayout = (RelativeLayout) findViewById(R.id.publish_industry_layout);
		pictureGrid = (MyGridView) findViewById(R.id.publish_picture_image);
		pictureScroll = (HorizontalScrollView) findViewById(R.id.publish_picture_scroll);
		videoView = (VideoView) findViewById(R.id.publish_video_show);
		videoContainer = findViewById(R.id.publish_video_view);
		pictureGrid.setOnItemClickListener(new ImageItemClickListener(this));
		pictureGrid.setOnItemLongClickListener(new ImageLongClickListener(this));
	}

	/**
	 * refresh image grid
	 */
	final void showImageGrid() {
		// Created once; later calls point the adapter at the current imagePaths list and notify
		// it.
		if (imageAdapter == null) {
			imageAdapter = new PublishImageAdapter(this, imagePaths, this);
			pictureGrid.setAdapter(imageAdapter);
		} else {
			imageAdapter.imagePaths = imagePaths;
			imageAdapter.notifyDataSetChanged();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Stored even when the result is not OK, so it may be null.
		resultIntent = data;
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				// start marks where the new paths begin. With 2 existing paths and 3 picked, the
				// new ones are indices 2 to 4, and the loop uploads and prefixes exactly those.
				int start = imagePaths.size();
				imagePaths.addAll(data.getStringArrayListExtra("image"));
				imageDialog.setCancelable(false);
				if (!imageDialog.isShowing()) {
					imageDialog.show();
				}
				for (int i = 0; i < data.getStringArrayListExtra("image")
						.size(); i++) {
					uploadIndex = i + 1;
					HashMap<String, String> map = AppUtils.getBaseParams();
					map.put("userId", User.getInstance().uid);
					map.put("fileType", String.valueOf(2));
					map.put("module", "dynamic");
					map.put("sign", AppUtils.getSign(map));
					HashMap<String, File> fileMap = new HashMap<String, File>();
					fileMap.put("file", new File(imagePaths.get(start + i)));
					imageUploadTask = (FileUploadTask) new FileUploadTask(
							"http://api.example/fileUpload/user/v1/file/uploadFile.do", map, fileMap,
							new PublishUploadCallback(this), uploadDialog,
							2).execute("");
					imagePaths.set(start + i, "file://" + imagePaths.get(start + i));
				}
				hasNewImages = true;
				break;
			case 2:
				// The picked industry is shown in orange, while showIndustry shows the profile
				// value in the normal text colour.
				industryText.setText(data.getStringExtra("industry"));
				industryText.setTextColor(getResources().getColor(R.color.orange));
				break;
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.publish_cancel:
			View view = LayoutInflater.from(this).inflate(
					R.layout.common_dialog_ios, null);
			DialogBuilder dialog = new DialogBuilder(this, 2);
			dialog.setView(view).setMessage("确定退出当前编辑?")
					.setPositiveButton("确定", new CloseClickListener(this))
					.setNegativeButton("取消", new DialogDismissListener(this, dialog)).show();
			break;
		case R.id.publish_send:
			// Ignored while a submission is in flight. A non-empty industry is required first,
			// then at least one of trimmed text, an uploaded image or a finished video upload.
			if (!sending) {
				if (industryText.getText().toString().equals("")) {
					Toast.makeText(PublishActivity.this, "动态标签不能为空",
							Toast.LENGTH_SHORT).show();
				} else if (contentEdit.getText().toString().trim().equals("")
						&& uploadedImages.size() == 0
						&& videoInfo.getfRelativeUrl() == null) {
					Toast.makeText(PublishActivity.this, "请填写内容",
							Toast.LENGTH_SHORT).show();
				} else {
					sending = true;
					submitDynamic();
				}
			}
			break;
		case R.id.publish_industry_layout:
			Intent intent = new Intent(this, PersonIndustryActivity.class);
			intent.putExtra("codes", 100);
			// Request code 2 matches the industry case in onActivityResult.
			startActivityForResult(intent, 2);
			break;
		case R.id.publish_video_view:
			Intent videoIntent = new Intent(this, VideoDetailActivity.class);
			videoIntent.putExtra("url", videoPath);
			startActivity(videoIntent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish);
		AppUtils.addActivity(this);
		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.common_loading)
				.showImageForEmptyUri(R.drawable.common_loading)
				.showImageOnFail(R.drawable.common_loading).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).build();
		// imagePaths and videoInfo exist before any mode branch reads them, and the dialogs are
		// built before uploadImages and uploadVideo, which show them.
		imagePaths = new ArrayList<String>();
		videoInfo = new QuestionImg();
		videoDialog = new ProgressDialog(this);
		videoDialog.setMessage("视频上传中...");
		videoDialog.setCancelable(false);
		videoDialog.setOnKeyListener(keyListener);
		imageDialog = new ProgressDialog(this);
		imageDialog.setMessage("图片上传中...");
		imageDialog.setCancelable(false);
		imageDialog.setOnKeyListener(keyListener);
		uploadDialog = new ProgressDialog(this);
		uploadDialog.setMessage("文件上传中");
		publishDialog = new ProgressDialog(this);
		publishDialog.setMessage("动态发布中...");
		initViews();
		showIndustry();
		Intent intent = getIntent();
		mode = intent.getStringExtra("code");
		// Only "image" and "video" start uploads; any other mode leaves the screen with text and
		// tag only.
		if (mode.equals("image")) {
			// Taken from the still-empty list, before imagePaths is replaced by the paths passed
			// in.
			imageOffset = imagePaths.size();
			imagePaths = intent.getStringArrayListExtra("images");
			pictureScroll.setVisibility(View.VISIBLE);
			uploadImages();
		}
		if (mode.equals("video")) {
			videoPath = intent.getStringExtra("path");
			videoView.setVisibility(View.VISIBLE);
			// The preview starts first, and the upload begins right after while the screen opens.
			playVideo();
			uploadVideo();
		}
		bindClicks();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtils.removeActivity(this);
		// Dismissing here keeps the dialog's window from outliving the activity if it ends
		// mid-publish.
		if (publishDialog.isShowing()) {
			publishDialog.dismiss();
		}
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
