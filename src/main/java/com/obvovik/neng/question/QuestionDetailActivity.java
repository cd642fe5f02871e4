/*
 * Shows one question, looked up by the "questionCode" intent extra through a signed POST whose
 * answer goes to QuestionDetailCallback. bindQuestion fills in the title, text, reward, level and
 * grab button; refreshImages shows the images grid through QuestionImageAdapter and then scrolls
 * back to the top. A tap on the voice icon toggles playback of a local copy, or downloads the
 * voice on a background thread and reports the result to the handler as message 1 or 2. A tap on
 * grab posts grabQue to GrabQuestionCallback, and addChat posts addChat with a room id to
 * OpenChatCallback. question stays null until the detail has been loaded, and onClick checks for
 * that.
 */
package com.obvovik.neng.question;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.obvovik.neng.R;
import com.obvovik.neng.chat.widget.AudioPlayer;
import com.obvovik.neng.common.BaseActivity;
import com.obvovik.neng.common.NengApplication;
import com.obvovik.neng.common.widget.MyGridView;
import com.obvovik.neng.login.model.User;
import com.obvovik.neng.question.models.Question;
import com.obvovik.neng.question.models.QuestionImg;
import com.obvovik.neng.utils.AppUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class QuestionDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView titleView;
	private TextView contentView;
	ImageView voiceView;
	TextView voiceLongView;
	ScrollView scrollView;
	private MyGridView gridView;
	private TextView moneyView;
	private TextView levelView;
	ImageView grabView;
	ArrayList<QuestionImg> images;

	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;

	private QuestionImageAdapter imageAdapter;

	private String questionCode;

	/**
	 * Null until the detail request has answered; onClick ignores taps while it is null.
	 */
	Question question;

	/**
	 * Read from voiceView's drawable in onCreate, so the layout must give that view an
	 * AnimationDrawable, or the cast fails.
	 */
	AnimationDrawable voiceAnimation;

	private void initViews() {
		titleView = (TextView) findViewById(R.id.ques_detail_title);
		contentView = (TextView) findViewById(R.id.ques_detail_content);
		voiceView = (ImageView) findViewById(R.id.ques_detail_voice);
		voiceLongView = (TextView) findViewById(R.id.ques_detail_voice_long);
		scrollView = (ScrollView) findViewById(R.id.ques_detail_scroll);
		gridView = (MyGridView) findViewById(R.id.ques_detail_grid);
		moneyView = (TextView) findViewById(R.id.ques_detail_money);
		levelView = (TextView) findViewById(R.id.ques_detail_level);
		grabView = (ImageView) findViewById(R.id.ques_detail_grab);

	}

	private Handler handler = new QuestionDetailHandler(this);

	/**
	 * Needs initViews and voiceAnimation to be set, so it can only run after onCreate has
	 * finished.
	 */
	void bindQuestion(Question question) {
		titleView.setText(question.getQuestionTag());
		contentView.setText(question.getQuestionDesc());

		moneyView.setText(AppUtils.formatMoney(question.getYzCoin()));
		// Only state 0 shows the grab button; every other state hides it.
		if (question.getQuestionState() == 0) {

			grabView.setVisibility(View.VISIBLE);
		} else {
			grabView.setVisibility(View.GONE);
		}
		// Levels 1, 2 and 3 each have their own label; any other value shows the same label as
		// level 2.
		switch (question.getLevel()) {
		case 1:
			levelView.setText("简单");
			break;
		case 2:
			levelView.setText("一般");
			break;
		case 3:
			levelView.setText("专业");
			break;
		default:
			levelView.setText("一般");
			break;
		}
		// stop alone would leave whatever frame was showing; selectDrawable(0) puts the icon back
		// to its resting first frame.
		if (voiceAnimation.isRunning()) {
			voiceAnimation.stop();
			voiceAnimation.selectDrawable(0);
		}

	}

	// Downloads the voice file to external storage (unless it is already there);
	// reports success with message 1 and failure with message 2.
	protected void downloadVoice(String voiceUrl) {
		// Blocking I/O, run from a background thread. The handler gets 1 on success (also when the
		// file already existed, without going to the network) and 2 on IOException.
		InputStream inputStream = null;
		OutputStream fileOutputStream = null;
		HttpURLConnection connection = null;
		File file = null;
		// Uses the same naming as the chat download: the last path segment under "<external
		// storage>/file/", so a voice that is already saved is reused.
		String[] segments = voiceUrl.split("/");
		try {
			URL url = new URL(NengApplication.url(voiceUrl));
			connection = (HttpURLConnection) url.openConnection();
			String rootpath = Environment.getExternalStorageDirectory() + "";
			String path = rootpath + "/" + "file" + "/"
					+ segments[segments.length - 1];
			file = new File(path);
			if (!file.exists()) {
				inputStream = connection.getInputStream();
				new File(rootpath + "/" + "file").mkdirs();
				file.createNewFile();
				fileOutputStream = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int len = -1;
				while ((len = inputStream.read(buffer)) != -1) {
					fileOutputStream.write(buffer, 0, len);
				}
				fileOutputStream.flush();
			} else {
				System.out.println("exits");
			}
			// Once the path is set, the next tap plays the local file instead of downloading
			// again.
			question.setVoicePathName(path);
			handler.sendEmptyMessage(1);
		} catch (IOException e) {
			// a partly written file would later be taken as complete
			if (fileOutputStream != null) {
				file.delete();
			}
			handler.sendEmptyMessage(2);
		} finally {
			try {
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
				if (connection != null) {
					connection.disconnect();
				}
				System.out.println("success");
			} catch (IOException e) {
				System.out.println("fail");
				handler.sendEmptyMessage(2);
			}
		}
	}

	/**
	 * The asker's id goes in as eUserId and the signed-in user as nUserId. The sign is added last,
	 * so it covers every other parameter. The answer goes to GrabQuestionCallback, together with
	 * the question and the ids.
	 */
	private void grabQuestion(String eUserId, String questionCode,
			Question question) {
		HashMap<String, String> params = AppUtils.getBaseParams();
		params.put("nUserId", String.valueOf(User.getInstance().uid));
		params.put("eUserId", String.valueOf(eUserId));
		params.put("questionCode", questionCode);
		params.put("sign", AppUtils.getSign(params));
		OkHttpUtils.post().url("http://api.example/webapp/neng/v1/ques/grabQue.do")
				.params(params).build()
				.execute(new GrabQuestionCallback(this, question, eUserId, questionCode));
	}

	/**
	 * eUserId is the asker; the signed-in user goes under
	 * "nUserId".
	 */
	final void addChat(String eUserId, String questionCode,
			Question question, String roomId) {
		HashMap<String, String> params = AppUtils.getBaseParams();
		params.put("nUserId", String.valueOf(User.getInstance().uid));
		params.put("eUserId", String.valueOf(eUserId));
		params.put("questionCode", questionCode);
		params.put("roomId", roomId);
		// roomId is put in before the sign, so it is covered by it.
		params.put("sign", AppUtils.getSign(params));
		OkHttpUtils.post().url("http://api.example/webapp/neng/v1/chat/addChat.do")
				.params(params).build().execute(new OpenChatCallback(this, question));
	}

	private void bindListeners() {
		voiceView.setOnClickListener(this);
		grabView.setOnClickListener(this);
	}

	private void loadDetail() {
		HashMap<String, String> params = AppUtils.getBaseParams();
		params.put("nUserId", User.getInstance().uid);
		params.put("questionCode", questionCode);
		params.put("sign", AppUtils.getSign(params));
		OkHttpUtils.post().url("http://api.example/webapp/neng/v1/ques/showDetail.do")
				.params(params).build().execute(new QuestionDetailCallback(this));
	}

	/**
	 * The first call creates the adapter and binds it to the grid. Later calls swap in the current
	 * list and redraw.
	 */
	final void refreshImages() {
		if (imageAdapter == null) {
			imageAdapter = new QuestionImageAdapter(QuestionDetailActivity.this,
					images, this);

			gridView.setAdapter(imageAdapter);
		} else {

			imageAdapter.images = images;

			imageAdapter.notifyDataSetChanged();

		}
		// Posting the task to the scroll view delays it to a later turn of the UI thread, after
		// this update has been queued.
		scrollView.post(new ScrollToTopTask(this));
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_detail);
		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.reg_activity).showImageForEmptyUri(R.drawable.reg_activity)
				.showImageOnFail(R.drawable.reg_activity).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
		AppUtils.addActivity(this);


		AppUtils.setupTitle(QuestionDetailActivity.this, "问题详情");
		images = new ArrayList<QuestionImg>();
		questionCode = getIntent().getStringExtra("questionCode");
		// The request starts before the views are looked up, so this relies on its callback
		// arriving only after onCreate has returned.
		loadDetail();
		initViews();
		bindListeners();	
		// Must come after initViews, which sets voiceView.
		voiceAnimation = (AnimationDrawable) voiceView.getDrawable();

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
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
	
	@Override
	public void onClick(View v) {
		// nothing to play or grab until the detail has answered
		if (question == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.ques_detail_voice:
			// The voice icon toggles playback. If audio is playing, it pauses and resets the
			// animation. If not, it plays a local copy when there is one. Failing that, it
			// downloads the voice when there is a URL; that tap does not start playback, which
			// only reports to the handler. With neither, the tap does nothing.
			if (AudioPlayer.isPlaying()) {
				AudioPlayer.pause();
				if (voiceAnimation.isRunning()) {
					voiceAnimation.stop();
					voiceAnimation.selectDrawable(0);
				}
			} else {
				if (question.getVoicePathName() != null
						&& !question.getVoicePathName().equals("")) {
					voiceAnimation.start();
					AudioPlayer.play(question.getVoicePathName(),
							new VoicePlayCompletionListener(this));
				} else if (question.getVoiceUrl() != null
						&& !question.getVoiceUrl().equals("")) {
					// downloadVoice blocks on network and file I/O, and Android does not allow
					// network access on the main thread, so it runs on a new thread.
					new Thread(new VoiceDownloadRunnable(this)).start();
				}

			}
			break;
		case R.id.ques_detail_grab:
			// The question's asker id is sent as eUserId.
			grabQuestion(question.getAskId(), questionCode, question);
			break;

		default:
			break;
		}
	}



}
