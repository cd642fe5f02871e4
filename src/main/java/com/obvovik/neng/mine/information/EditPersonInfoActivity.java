/*
 * Shows and edits the signed-in user's profile card: avatar, nickname, photo grid, voice intro,
 * video intro and a ten-row info list. onCreate builds views and adapters, then posts a request
 * whose callback fills userInfo, after which refreshView copies that model into the widgets. Edits
 * come back through onActivityResult, which either starts a FileUploadTask (media) or updates
 * userInfo and, for most fields, posts the whole profile with saveUserInfo. Upload responses are
 * parsed by the parse*Result methods, which update picList, videoImg, the voice paths or the
 * header and report through uploadHandler. The User singleton is shared state, updated and saved
 * alongside userInfo for header, nickname and price.
 */
package com.obvovik.neng.mine.information;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.obvovik.neng.R;
import com.obvovik.neng.chat.RecordVideoActivity;
import com.obvovik.neng.chat.VideoDetailActivity;
import com.obvovik.neng.chat.widget.AudioPlayer;
import com.obvovik.neng.chat.widget.VoiceRecordDialog;
import com.obvovik.neng.chat.widget.VoiceRecorder;
import com.obvovik.neng.common.BaseActivity;
import com.obvovik.neng.common.SelectImageActivity;
import com.obvovik.neng.common.widget.MyGridView;
import com.obvovik.neng.common.widget.MyListView;
import com.obvovik.neng.login.model.User;
import com.obvovik.neng.mine.CommonEditActivity;
import com.obvovik.neng.mine.PersonNameActivity;
import com.obvovik.neng.question.models.QuestionImg;
import com.obvovik.neng.utils.AppUtils;
import com.obvovik.neng.utils.FileUploadTask;
import com.obvovik.neng.utils.PreferenceUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditPersonInfoActivity extends BaseActivity implements View.OnClickListener{

	private ScrollView scrollView;
	private CircleImageView headerView;
	private TextView nicknameView;
	private MyGridView imageGrid;
	private TextView inviteCodeView;
	private MyListView infoList;
	RelativeLayout voiceLayout;
	ImageView voiceView;
	private ImageView voiceAnimView;
	ImageView recordVoiceView;
	private TextView videoTitleView, videoAddText;
	private ImageView videoPlayView;
	ImageView videoShowView;
	private ImageView authView;
	
	DisplayImageOptions imageOptions;

	ProgressDialog progressDialog;
	AnimationDrawable voiceAnimation;

	private ImageGridAdapter imageAdapter;

	ImageLoader imageLoader;
	TextView voiceDurationText;
	
	private EditInfoAdapter infoAdapter;
	/**
	 * One slot per info-list row, filled by refreshView in a fixed order (0 birthday … 9
	 * descAfter), so the adapter's row positions must keep that order.
	 */
	String[] infoValues = new String[10];

	ArrayList<String> imagePaths;
	int recordSeconds = 0;
	boolean firstLoad = true;
	String voicePath, voiceUrl;
	/**
	 * Relative path of the uploaded voice intro; empty means "send nothing", the value "delete"
	 * makes saveUserInfo send an empty voiceIntro.
	 */
	String voiceRelativePath = "";
	private DisplayImageOptions defaultHeaderOptions;

	UserInfo userInfo;
	/**
	 * Uploaded or fetched pictures; their relative URLs are what saveUserInfo sends as picList.
	 */
	ArrayList<QuestionImg> picList = new ArrayList<QuestionImg>();
	QuestionImg videoImg;

	public Handler uploadHandler = new UploadResultHandler(this);
	private boolean recording;
	Timer recordTimer;
	Handler timerHandler = new RecordTimerHandler(this);
	VoiceRecorder audioRecorder;
	boolean voiceUploaded;
	VoiceRecordDialog recordDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_person_info);

		imageLoader = ImageLoader.getInstance();
		// Both option sets must exist before refreshView or parseImageResult run, since they pass
		// them to every displayImage call.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.common_loading)
				.showImageForEmptyUri(R.drawable.common_loading)
				.showImageOnFail(R.drawable.common_loading)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.build();

		defaultHeaderOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.un_header)
				.showImageForEmptyUri(R.drawable.un_header)
				.showImageOnFail(R.drawable.un_header)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.build();

		AppUtils.setupTitle(this, "编辑名片", "查看", shareClickListener);
		AppUtils.addActivity(this);
		
		// The list and the two models are created before the adapters and the network request,
		// which read them as soon as they are built.
		imagePaths = new ArrayList<String>();

		userInfo = new UserInfo();
		videoImg = new QuestionImg();
		
		initViews();
		bindListeners();
		
		// Builds the info adapter over the still-empty infoValues; loadUserInfo's callback later
		// fills the slots and notifies it.
		refreshInfoList();
		loadUserInfo();
	}
	
	private void initViews() {
		scrollView = (ScrollView) findViewById(R.id.edit_person_scroll);
		headerView = (CircleImageView) findViewById(R.id.edit_person_header);
		nicknameView = (TextView) findViewById(R.id.edit_person_nickname);
		imageGrid = (MyGridView) findViewById(R.id.edit_person_image);
		inviteCodeView = (TextView) findViewById(R.id.edit_person_invite_code);
		infoList = (MyListView) findViewById(R.id.edit_person_list);
		voiceLayout = (RelativeLayout) findViewById(R.id.edit_person_voice_rl);
		voiceView = (ImageView) findViewById(R.id.edit_person_voice);
		voiceAnimView = (ImageView) findViewById(R.id.edit_person_voice_anim);
		recordVoiceView = (ImageView) findViewById(R.id.edit_person_record_voice);
		voiceDurationText = (TextView) findViewById(R.id.edit_person_voice_long);
		videoTitleView = (TextView) findViewById(R.id.edit_person_video_title);
		videoAddText = (TextView) findViewById(R.id.edit_person_video_add);
		videoPlayView = (ImageView) findViewById(R.id.edit_person_video_play);
		videoShowView = (ImageView) findViewById(R.id.edit_person_video_show);
		authView = (ImageView) findViewById(R.id.auth);

		// The layout's drawable is expected to be an AnimationDrawable; it is stopped and rewound
		// to frame 0 so the voice icon starts in its idle frame.
		voiceAnimation = (AnimationDrawable) voiceAnimView.getDrawable();
		
		if(voiceAnimation.isRunning()){
			voiceAnimation.stop();
			voiceAnimation.selectDrawable(0);
		}
	}
	
	private void bindListeners(){
		
		headerView.setOnClickListener(this);
		nicknameView.setOnClickListener(this);
		recordVoiceView.setOnClickListener(this);
		voiceView.setOnClickListener(this);
		
		videoAddText.setOnClickListener(this);
		videoPlayView.setOnClickListener(this);
		videoTitleView.setOnClickListener(this);
		
		voiceView.setOnLongClickListener(new DeleteVoiceLongClickListener(this));
		imageGrid.setOnItemClickListener(new ImageItemClickListener(this));
		imageGrid.setOnItemLongClickListener(new ImageItemLongClickListener(this));
		infoList.setOnItemClickListener(new EditInfoItemClickListener(this));
	}
	
	private View.OnClickListener shareClickListener = new ShareCardClickListener(this);
	
	/**
	 * Reads each element of "results" into a QuestionImg, using "" for any missing URL field. type
	 * 2 appends the image to picList; any other type makes it the new avatar, saving the full URL
	 * to User and the relative URL to userInfo. A missing "results" or malformed JSON sends
	 * message 2 to uploadHandler instead.
	 */
	final void parseImageResult(String response, final int type) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (!jsonObject.isNull("results")) {
				JSONArray resultsObject = jsonObject.getJSONArray("results");
				for (int i = 0; i < resultsObject.length(); i++) {
					QuestionImg qImage = new QuestionImg();
					jsonObject = resultsObject.getJSONObject(i);
					if (!jsonObject.isNull("fUrl"))
						qImage.setfUrl(jsonObject.getString("fUrl"));
					else
						qImage.setfUrl("");
					if (!jsonObject.isNull("iUrl"))
						qImage.setiUrl(jsonObject.getString("iUrl"));
					else
						qImage.setiUrl("");

					if (!jsonObject.isNull("iRelativeUrl"))
						qImage.setiRelativeUrl(jsonObject
								.getString("iRelativeUrl"));
					else
						qImage.setiRelativeUrl("");

					if (!jsonObject.isNull("fRelativeUrl"))
						qImage.setfRelativeUrl(jsonObject
								.getString("fRelativeUrl"));
					else
						qImage.setfRelativeUrl("");

					// With several results and a type other than 2, each one overwrites the
					// header, so the last element wins.
					if(type == 2){
						picList.add(qImage);
					}else{
						User user = User.getInstance();
						user.header = qImage.getfUrl();
						User.saveUser(user, this);
						
						userInfo.setHeader(qImage.getfRelativeUrl());
						imageLoader.displayImage(User.getInstance().header, headerView, imageOptions);
					}
				}
			} else {
				Message msg = new Message();
				msg.what = 2;
				uploadHandler.sendMessage(msg);
				return;
			}
		} catch (JSONException e) {
			Message msg = new Message();
			msg.what = 2;
			uploadHandler.sendMessage(msg);
			return;
		}
	}

	/**
	 * Same field parsing as parseImageResult, but each result replaces videoImg and redraws the
	 * screen; a missing "results" does nothing, while malformed JSON sends message 1.
	 */
	final void parseVideoResult(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (!jsonObject.isNull("results")) {
				JSONArray resultsObject = jsonObject.getJSONArray("results");
				for (int i = 0; i < resultsObject.length(); i++) {
					QuestionImg qImage = new QuestionImg();
					jsonObject = resultsObject.getJSONObject(i);
					if (!jsonObject.isNull("fUrl"))
						qImage.setfUrl(jsonObject.getString("fUrl"));
					else
						qImage.setfUrl("");
					if (!jsonObject.isNull("iUrl"))
						qImage.setiUrl(jsonObject.getString("iUrl"));
					else
						qImage.setiUrl("");

					if (!jsonObject.isNull("iRelativeUrl"))
						qImage.setiRelativeUrl(jsonObject
								.getString("iRelativeUrl"));
					else
						qImage.setiRelativeUrl("");

					if (!jsonObject.isNull("fRelativeUrl"))
						qImage.setfRelativeUrl(jsonObject
								.getString("fRelativeUrl"));
					else
						qImage.setfRelativeUrl("");

					videoImg = qImage;
					refreshView();
				}
			}
		} catch (JSONException e) {
			Message msg = new Message();
			msg.what = 1;
			uploadHandler.sendMessage(msg);
			return;
		}
	}

	/**
	 * Takes the voice upload's relative and full URL from each result and sends message 4 per
	 * element, so with several results the last pair is kept. Malformed JSON sends message 1.
	 */
	final void parseVoiceResult(String response){
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (!jsonObject.isNull("results")) {
				JSONArray resultsObject = jsonObject.getJSONArray("results");
				for (int i = 0; i < resultsObject.length(); i++) {
					jsonObject = resultsObject.getJSONObject(i);
					voiceRelativePath = jsonObject.getString("fRelativeUrl");
					voiceUrl = jsonObject.getString("fUrl");
					uploadHandler.sendEmptyMessage(4);
				}				
			}
		} catch (JSONException e) {
			Message msg = new Message();
			msg.what = 1;
			uploadHandler.sendMessage(msg);
			return;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_person_header:
			Intent selectIntent = new Intent(this, SelectImageActivity.class);
			// The selector is asked for up to 5 images, but request 3's result handler only ever
			// uses the first one.
			selectIntent.putExtra("count", 5);
			startActivityForResult(selectIntent, 3);
			break;
		case R.id.edit_person_nickname:
			Intent nameIntent = new Intent(this, PersonNameActivity.class);
			nameIntent.putExtra("name", userInfo.getNickName());
			startActivityForResult(nameIntent, 4);
			break;
		case R.id.edit_person_record_voice:
			replaceVoice();
			break;
		case R.id.edit_person_voice:
			playOrStopVoice();
			break;
		case R.id.edit_person_video_title:
			editVideoTitle();
			break;
		case R.id.edit_person_video_play:
			gotoVideoDetail();
			break;
		case R.id.edit_person_video_add:
			addVideo();
			break;
		}
	}

	void gotoVideoDetail(){
		Intent intent = new Intent(EditPersonInfoActivity.this, VideoDetailActivity.class);
		intent.putExtra("url", videoImg.getfUrl());
		intent.putExtra("source", "editInformation");
		startActivity(intent);					
	}
	
	void addVideo(){
		startActivityForResult(new Intent(EditPersonInfoActivity.this, RecordVideoActivity.class), 2);
	}
	
	void editVideoTitle(){
		Intent intent = new Intent(this, CommonEditActivity.class);
		intent.putExtra("title", "视频标题");
		intent.putExtra("content", userInfo.getVideoTitle());
		intent.putExtra("name", "videoTitle");
		startActivityForResult(intent, 15);
	}
	
	/**
	 * Toggles the shared AudioPlayer. Pausing also rewinds the animation to frame 0; playing needs
	 * a local file, so an empty voicePath starts a download thread instead of playback.
	 */
	void playOrStopVoice(){
		if(AudioPlayer.isPlaying()){
			AudioPlayer.pause();
			if(voiceAnimation.isRunning()){
				voiceAnimation.stop();
				voiceAnimation.selectDrawable(0);
			}
		}else{
			if(voicePath.equals("")){
				new VoiceDownloadThread(this).start();
			}else{
				voiceAnimation.start();
				AudioPlayer.play(voicePath, new PlaybackCompletionListener(this));
			}			
		}
	}
	
	/**
	 * Sets up a new recording: dialog, recorder prepared in the voice folder on external storage,
	 * playback paused, then timerHandler gets message 0x110. The isFinishing check keeps a dialog
	 * from being created on a closing activity.
	 */
	void replaceVoice() {
		String voiceFolder = Environment.getExternalStorageDirectory()
				+ "/voice_recorder_audios";

		if (isFinishing()) {
			Toast.makeText(this, "语音录制出现异常,请重试", Toast.LENGTH_SHORT).show();
			return;
		}
		recordDialog = new VoiceRecordDialog(this, recordCancelListener);
		audioRecorder = VoiceRecorder.getInstance(voiceFolder);
		audioRecorder.prepare();
		AudioPlayer.pause();
		
		if(voiceAnimation.isRunning()){
			voiceAnimation.stop();
		}
		
		recording = true;

		timerHandler.sendEmptyMessage(0x110);

		// On the very first call (preference still true) the recording just started is torn down
		// again: the flag is cleared, message 0x112 is sent and the recorder released, and the
		// preference is set so later calls keep recording.
		boolean isFirstVoice = (Boolean) PreferenceUtils.get(this, "first_voice", true);
		if (isFirstVoice) {
			recording = false;
			timerHandler.sendEmptyMessage(0x112);
			audioRecorder.release();

			PreferenceUtils.put(this, "first_voice", false);
		}		
	}
	
	private DialogInterface.OnCancelListener recordCancelListener = new RecordCancelListener(this);

	/**
	 * Pushes userInfo into every widget. A non-empty fetched picture list replaces picList;
	 * imagePaths is only cleared when picList has items, so an empty list leaves the grid's
	 * current paths in place.
	 */
	final void refreshView(){
		if(userInfo.getPicList() != null && userInfo.getPicList().size() != 0){
			picList = userInfo.getPicList();
		}
			
		if(picList.size() > 0)
			imagePaths.clear();
		for(QuestionImg img: picList){
			imagePaths.add(img.getfUrl());
		}
		refreshImageGrid();
		
		imageLoader.displayImage(User.getInstance().header, headerView, defaultHeaderOptions);
		
		// No iUrl on videoImg means no uploaded video yet, so the thumbnail comes from the fetched
		// profile; otherwise a thread handles it after a delay.
		if(videoImg.getiUrl() == null){
			imageLoader.displayImage(userInfo.getVideoImage(), videoShowView, imageOptions);
		}else{
			new DelayedMessageThread(this).start();
		}
		
		nicknameView.setText(User.getInstance().nickName);
		inviteCodeView.setText(userInfo.getInviteCode());

		infoValues[0] = userInfo.getBirthday();
		infoValues[1] = userInfo.getIndustry();
		infoValues[2] = userInfo.getPosition();
		// The price is shown with a per-minute unit suffix; saveUserInfo later parses the raw
		// getPrice() string, not this text.
		infoValues[3] = userInfo.getPrice() + "元/分钟";
		infoValues[4] = userInfo.getAdept();
		infoValues[5] = userInfo.getSocialNet();
		infoValues[6] = userInfo.getDescBefore();
		infoValues[7] = userInfo.getDescNow();
		infoValues[8] = userInfo.getDescLike();
		infoValues[9] = userInfo.getDescAfter();
		refreshInfoList();

		voiceUrl = userInfo.getVoiceIntro();
		// A stored voice URL starts a background load; null or "" leaves the voice section
		// untouched.
		if (voiceUrl != null && !voiceUrl.equals("")) {
			new InfoLoadThread(this).start();
		} 

		videoTitleView.setText(userInfo.getVideoTitle());

		if(userInfo.getVideoIntro() != null && !userInfo.getVideoIntro().equals("")){
			// An fUrl already set, e.g. by parseVideoResult after an upload, is kept instead of
			// the fetched one.
			if(videoImg.getfUrl() == null)
				videoImg.setfUrl(userInfo.getVideoIntro());
		}
		
		scrollView.scrollTo(0, 0);
		
		if(User.getInstance().verify == 1)
			authView.setVisibility(View.VISIBLE);
		else
			authView.setVisibility(View.GONE);
	}
	
	/**
	 * Saves the file named by the URL's last path segment under the "file" folder of external
	 * storage, e.g. ".../audio/a1.amr" becomes ".../file/a1.amr". An existing file of that name is
	 * reused without reading the connection. Success sets voicePath and sends message 4; an
	 * IOException sends message 5.
	 */
	final void downloadFile(String downPath){
		String[] fileName = downPath.split("/");
		FileOutputStream fos = null;
		HttpURLConnection conn = null;
		InputStream in = null;
		File file = null;
		try{
			URL url = new URL(downPath);
			
			conn = (HttpURLConnection) url.openConnection();
			String dir = "" + Environment.getExternalStorageDirectory();
			
			String filePath = dir + "/file/" + fileName[fileName.length-1];
			file = new File(filePath);
			if (file.exists()) {
				System.out.println("exits");
			} else {
				in = conn.getInputStream();
				new File(dir + "/file").mkdirs();
				file.createNewFile();
				
				fos = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int length = -1;
				while((length = in.read(buffer)) != -1){
					fos.write(buffer, 0, length);
				}
				fos.flush();
			}
			voicePath = filePath;
			uploadHandler.sendEmptyMessage(4);
		}catch(IOException e){
			// a partly written file would later be taken as complete
			if(fos != null)
				file.delete();
			uploadHandler.sendEmptyMessage(5);
		}finally{
			// Closes the stream and connection in both outcomes; close errors are only printed.
			try{
				if(fos != null)
					fos.close();
				if(in != null)
					in.close();
				if(conn != null)
					conn.disconnect();
				System.out.println("success");
			}catch(IOException e){
				System.out.println("fail");
			}
		}
	}
	
	/**
	 * Safe to call when no dialog was ever created or it is already hidden.
	 */
	final void dismissLoading(){
		if(progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	/**
	 * Creates the adapter once; later calls only notify it, since it reads infoValues directly.
	 */
	final void refreshInfoList(){
		if(infoAdapter == null){
			infoAdapter = new EditInfoAdapter(this, this);
			infoList.setAdapter(infoAdapter);
		}else{
			infoAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The adapter keeps a reference to the list, so after the first call the current imagePaths is
	 * reassigned before notifying.
	 */
	final void refreshImageGrid() {
		if (imageAdapter == null) {
			imageAdapter = new ImageGridAdapter(this, imagePaths, this);
			imageGrid.setAdapter(imageAdapter);
		} else {
			imageAdapter.images = imagePaths;
			imageAdapter.notifyDataSetChanged();
		}
	}
	
	private void loadUserInfo(){
		HashMap<String, String> params = AppUtils.getBaseParams();
		params.put("nUserId", User.getInstance().uid);
	
		// The signature is computed over the parameters already in the map, so it must be the last
		// entry added.
		params.put("sign", AppUtils.getSign(params));
	
		OkHttpUtils.post().url("http://app.example/webapp/neng/v1/user/getUserInfoAddAtt.do").params(params).build().execute(new UserInfoCallback(this));
	}
	
	/**
	 * Posts the whole profile, not just the changed field, so every getter used here must hold a
	 * value by the time an edit triggers it.
	 */
	final void saveUserInfo(){
		HashMap<String, String> params = AppUtils.getBaseParams();
		params.put("userId", User.getInstance().uid);

		// Only a relative header path, as set by parseImageResult after an upload, is sent; a full
		// "http" URL from the fetched profile is left out.
		if(!userInfo.getHeader().startsWith("http"))
			params.put("header", userInfo.getHeader());
		
		params.put("nickName", userInfo.getNickName());
		
		StringBuilder picBuilder = new StringBuilder();
		for(QuestionImg img: picList){
			picBuilder.append(img.getfRelativeUrl()).append(",");
		}
		// Joins relative URLs with commas and drops the trailing one, e.g. "p/1.jpg,p/2.jpg,"
		// becomes "p/1.jpg,p/2.jpg"; an empty picList sends "".
		String imgStr = picBuilder.toString();
		if(imgStr.length() > 0)
			picBuilder.deleteCharAt(imgStr.length() - 1);
		params.put("picList", picBuilder.toString());
		
		params.put("birthday", userInfo.getBirthday());
		params.put("position", userInfo.getPosition());
		// Converts the decimal price to hundredths and rounds, e.g. "1.5" becomes "150" and
		// "2.345" becomes "235"; a non-numeric price throws NumberFormatException.
		params.put("price", Math.round(Double.parseDouble(userInfo.getPrice()) * 100) + "");
		params.put("specialty", userInfo.getAdept());
		params.put("socialNet", userInfo.getSocialNet());
		params.put("descBefore", userInfo.getDescBefore());
		params.put("descNow", userInfo.getDescNow());
		params.put("descLike", userInfo.getDescLike());
		params.put("descAfter", userInfo.getDescAfter());
		// An empty voiceRelativePath omits voiceIntro entirely, so the request only carries it
		// after an upload or a deletion.
		if(voiceRelativePath.equals("delete")){
			params.put("voiceIntro", "");
		}else if(!voiceRelativePath.equals("")){
			params.put("voiceIntro", voiceRelativePath);
		}
		params.put("videoTitle", userInfo.getVideoTitle());
		// videoIntro is only sent once videoImg has a relative URL, which the fetched profile
		// alone does not provide.
		if(videoImg.getfRelativeUrl() != null)
			params.put("videoIntro", videoImg.getfRelativeUrl());
		
		params.put("sign", AppUtils.getSign(params));
		
		OkHttpUtils.post().url("http://app.example/webapp/neng/v1/user/setUserInfo.do").params(params).build().execute(new SimpleStringCallback(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed results are ignored, leaving userInfo unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// New local paths are appended after the existing ones, so picture i of this batch is
			// at oldCount + i, e.g. with 3 shown and 2 picked, indices 3 and 4. Each is uploaded
			// on its own with tag 2, so parseImageResult appends it to picList.
			case 1:
				int oldCount = imagePaths.size();
				imagePaths.addAll(data.getStringArrayListExtra("image"));
				for (int i = 0; i < data.getStringArrayListExtra("image").size(); i++) {
					HashMap<String, String> params = AppUtils.getBaseParams();
					params.put("userId", User.getInstance().uid);
					params.put("fileType", String.valueOf(2));
					params.put("module", "user");
					params.put("sign", AppUtils.getSign(params));

					HashMap<String, File> files = new HashMap<String, File>();
					files.put("file", new File(imagePaths.get(oldCount + i)));

					new FileUploadTask("http://app.example/fileUpload/user/v1/file/uploadFile.do", params, files,
							new UploadResultListener(this), progressDialog, 2).execute("");

					//文件加载
					imagePaths.set(oldCount + i, "file://" + imagePaths.get(oldCount + i));
				}
				refreshImageGrid();
				break;
			// Uploads the recorded video with tag 6; the screen only changes once the response
			// reaches parseVideoResult.
			case 2:
				String fileName = data.getStringExtra("path");
				File file = new File(fileName);

				HashMap<String, String> params = AppUtils.getBaseParams();
				params.put("userId", User.getInstance().uid);
				params.put("fileType", String.valueOf(6));
				params.put("module", "user");
				params.put("sign", AppUtils.getSign(params));

				HashMap<String, File> files = new HashMap<String, File>();
				files.put("file", file);

				new FileUploadTask("http://app.example/fileUpload/user/v1/file/uploadFile.do", params, files,
						new UploadResultListener(this), progressDialog, 6).execute("");

				break;

			case 3:
				// Only the first selected image becomes the avatar; it is uploaded with tag 8,
				// which parseImageResult treats as a header rather than a grid picture.
				String path1 = data.getStringArrayListExtra("image").get(0);

				HashMap<String, String> params1 = AppUtils.getBaseParams();
				params1.put("userId", User.getInstance().uid);
				params1.put("fileType", String.valueOf(2));
				params1.put("module", "user");
				params1.put("sign", AppUtils.getSign(params1));

				HashMap<String, File> files1 = new HashMap<String, File>();
				files1.put("file", new File(path1));

				new FileUploadTask("http://app.example/fileUpload/user/v1/file/uploadFile.do", params1, files1,
						new UploadResultListener(this), progressDialog, 8).execute("");
				break;
			case 4:
				// The nickname is saved to the local User but not posted here; it reaches the
				// server with the next saveUserInfo call.
				userInfo.setNickName(data.getStringExtra("nickname"));
				
				User user = User.getInstance();
				user.nickName = userInfo.getNickName();
				User.saveUser(user, this);				
				
				refreshView();
				break;
			// Birthday, industry and position only update the screen and wait for a later save.
			case 5:
				userInfo.setBirthday(data.getStringExtra("birthday"));
				refreshView();
				break;
			case 6:
				userInfo.setIndustry(data.getStringExtra("industry"));
				refreshView();
				break;
			case 7:
				userInfo.setPosition(data.getStringExtra("position"));
				refreshView();
				break;
			case 8:
				// The price is also stored on User so other screens see it, then the whole profile
				// is posted.
				userInfo.setPrice(data.getStringExtra("price"));
				refreshView();
				
				User userPrice = User.getInstance();
				userPrice.price = userInfo.getPrice();
				User.saveUser(userPrice, this);
				
				saveUserInfo();
				break;	
			case 9:
				userInfo.setAdept(data.getStringExtra("spec"));
				refreshView();
				saveUserInfo();
				break;
			case 10:
				userInfo.setSocialNet(data.getStringExtra("circle"));
				refreshView();
				saveUserInfo();
				break;
			case 11:
				userInfo.setDescBefore(data.getStringExtra("land"));
				refreshView();
				saveUserInfo();
				break;
			case 12:
				userInfo.setDescNow(data.getStringExtra("doing"));
				refreshView();
				saveUserInfo();
				break;
			case 13:
				String like = data.getStringExtra("like");
				userInfo.setDescLike(like);
				refreshView();
				saveUserInfo();
				break;
			case 14:
				userInfo.setDescAfter(data.getStringExtra("after"));
				refreshView();
				saveUserInfo();
				break;
			case 15:
				userInfo.setVideoTitle(data.getStringExtra("videoTitle"));
				refreshView();
				saveUserInfo();
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any voice intro still playing through the shared player and unregisters the
		// activity from AppUtils' list.
		AudioPlayer.pause();
		AppUtils.removeActivity(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// onPause and onResume are reported in pairs to the analytics agent so it can time the
		// page.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
