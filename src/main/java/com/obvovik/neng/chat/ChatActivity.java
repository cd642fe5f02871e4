/*
 * Runs the chat screen of one consultation room. It reads the room and the other member from the
 * launching intent, fills the list from stored messages and from EventBus events, and sends new
 * messages on worker threads. Every outgoing message is saved and shown at once with send state 0.
 * Text then goes straight to SendMessageThread, while media is uploaded first and its callback
 * fills in the URLs before sending. Worker threads and the timer never touch views: they post
 * numbered messages to the shared handler. Because messages is the adapter's backing list, every
 * change to it must be followed by refreshMessages.
 */
package com.obvovik.neng.chat;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvovik.neng.R;
import com.obvovik.neng.chat.models.EndChat;
import com.obvovik.neng.chat.models.Headers;
import com.obvovik.neng.chat.models.MessageChat;
import com.obvovik.neng.chat.models.MoreTime;
import com.obvovik.neng.chat.widget.AudioPlayer;
import com.obvovik.neng.chat.widget.VoiceRecordDialog;
import com.obvovik.neng.chat.widget.VoiceRecorder;
import com.obvovik.neng.common.BaseActivity;
import com.obvovik.neng.common.NengApplication;
import com.obvovik.neng.common.widget.DialogBuilder;
import com.obvovik.neng.im.AbstractBlockingClient;
import com.obvovik.neng.login.model.User;
import com.obvovik.neng.question.models.Question;
import com.obvovik.neng.receipt.models.Receipt;
import com.obvovik.neng.utils.AppUtils;
import com.obvovik.neng.utils.FileUploadTask;
import com.obvovik.neng.utils.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import de.greenrobot.event.EventBus;

/**
 * The live consultation chat of one room. Opened with "question" (a Receipt or a Question), or
 * from a notification with "rid", "fid" (the sender), "tid", "qcode" and "source". Text goes out
 * over the chat connection of ReceiveMessageService; photos, videos and voices are uploaded first
 * and then sent with their URLs. Incoming messages come from ChatMessageClient as events.
 */
public class ChatActivity extends BaseActivity {

	/** Seconds of a consultation whose length is unknown, and of each grant of more time. */
	static final long PERIOD = 600L;

	/**
	 * The last message id handed out. It is static, so ids keep rising across every chat screen in
	 * the process, and it is guarded by the class lock of nextMid.
	 */
	private static long lastMid;

	String rid;
	String questionCode;
	// the other member of the room (the asker)
	String peerId;
	/**
	 * The title shown when the intent carries no nickname, or an empty one.
	 */
	String nickName = "对方";
	/**
	 * The adapter's backing list in display order. addMessages keeps a non-null mid from appearing
	 * twice.
	 */
	ArrayList<MessageChat> messages = new ArrayList<MessageChat>();
	/**
	 * Avatar entries by member id. readRoom adds the peer's entry when its id is known.
	 */
	ArrayList<Headers> headers = new ArrayList<Headers>();
	ChatMessageAdapter adapter;
	ListView listView;
	/**
	 * Created along with the activity, so messages posted from the timer and worker threads are
	 * handled on the thread that built it.
	 */
	Handler handler = new ChatMessageHandler(this);
	/**
	 * Seconds shown in timeText. The count starts at 0.
	 */
	Long elapsedTime = 0L;
	/**
	 * Seconds the consultation may last: PERIOD by default, a Receipt's duration in minutes times
	 * 60 when positive, plus PERIOD for each MoreTime event.
	 */
	Long maxTime = PERIOD;
	Timer timer;
	TextView timeText;
	File photoFile;
	String photoName;
	InputMethodManager inputMethodManager;
	EditText inputEdit;
	View functionPanel;
	View recordVoiceButton;
	View keyboardButton;
	View voiceButton;
	View inputLayout;
	View emojiPanel;
	View emojiButton;
	ImageLoader imageLoader;
	DisplayImageOptions avatarOptions;
	DisplayImageOptions imageOptions;
	VoiceRecorder voiceRecorder;
	VoiceRecordDialog recordDialog;
	AnimationDrawable voiceAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		AppUtils.addActivity(this);
		imageLoader = ImageLoader.getInstance();
		avatarOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.un_header).showImageForEmptyUri(R.drawable.un_header)
				.showImageOnFail(R.drawable.un_header).cacheInMemory(true).cacheOnDisk(true).build();
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.common_loading).showImageForEmptyUri(R.drawable.common_loading)
				.showImageOnFail(R.drawable.common_loading).cacheInMemory(true).cacheOnDisk(true).build();
		// Must run before setupTitle and before the adapter is built, because it sets nickName,
		// rid and headers.
		readRoom();
		AppUtils.setupTitle(this, nickName);
		bindViews();
		adapter = new ChatMessageAdapter(this, messages, this);
		listView.setAdapter(adapter);
		// Registered only after listView and adapter exist, because every event handler ends in
		// refreshMessages.
		EventBus.getDefault().register(this);
		timer = new Timer(true);
		// The first tick comes after one second, then one each second. Timer(true) runs on a
		// daemon thread, and onDestroy and EndChat cancel it.
		timer.schedule(new ChatTimerTask(this), 1000, 1000);
	}

	private void readRoom() {
		Serializable question = getIntent().getSerializableExtra("question");
		String header = null;
		if (question instanceof Receipt) {
			Receipt receipt = (Receipt) question;
			rid = receipt.getRoomId();
			questionCode = receipt.getQuestionCode();
			peerId = receipt.getUserId();
			nickName = receipt.getUserNickName();
			header = receipt.getHeader();
			// A duration in minutes becomes seconds: 15 gives 900. Zero or a negative value keeps
			// the default of 600.
			if (receipt.getDuration() > 0) {
				maxTime = receipt.getDuration() * 60;
			}
		} else if (question instanceof Question) {
			Question asked = (Question) question;
			rid = asked.getRoomId();
			questionCode = asked.getQuestionCode();
			peerId = asked.getAskId();
			nickName = asked.getNickName();
			header = asked.getAskHeader();
		} else {
			// opened from a notification: the sender is the other member
			rid = getIntent().getStringExtra("rid");
			questionCode = getIntent().getStringExtra("qcode");
			peerId = getIntent().getStringExtra("fid");
		}
		// A Question or Receipt with a blank nickname falls back to the same default as the
		// notification case.
		if (nickName == null || nickName.equals("")) {
			nickName = "对方";
		}
		// A notification without "fid" leaves peerId null, and then no avatar entry is added.
		if (peerId != null) {
			headers.add(new Headers(peerId, header));
		}
	}

	private void bindViews() {
		listView = (ListView) findViewById(R.id.chat_list);
		timeText = (TextView) findViewById(R.id.chat_time);
		inputEdit = (EditText) findViewById(R.id.chat_input);
		inputLayout = findViewById(R.id.chat_input_layout);
		voiceButton = findViewById(R.id.chat_voice);
		keyboardButton = findViewById(R.id.chat_keyboard);
		recordVoiceButton = findViewById(R.id.chat_record_voice);
		emojiButton = findViewById(R.id.chat_emoji);
		emojiPanel = findViewById(R.id.chat_emoji_panel);
		functionPanel = findViewById(R.id.chat_function_panel);
		timeText.setText(AppUtils.formatTime(elapsedTime));
		voiceButton.setOnClickListener(new ChatVoiceToggleListener(this));
		keyboardButton.setOnClickListener(new ChatInputToggleListener(this));
		recordVoiceButton.setOnClickListener(new ChatRecordVoiceListener(this));
		findViewById(R.id.chat_send).setOnClickListener(new ChatSendClickListener(this));
		findViewById(R.id.chat_photo).setOnClickListener(new ChatPhotoClickListener(this));
		findViewById(R.id.chat_video).setOnClickListener(new ChatVideoClickListener(this));
	}

	/**
	 * Adds the stored messages of the room that the list does not hold yet.
	 */
	final void loadMessages() {
		// Loads every stored message of this room. addMessages then drops the ones already listed,
		// so calling this on each onResume adds no duplicates.
		List<MessageChat> stored = DataSupport.where("rid = ?", rid).find(MessageChat.class);
		addMessages(stored);
	}

	/**
	 * Skips messages of other rooms and those whose mid is already listed. A null mid never
	 * matches, so such a message is always added. The list is redrawn even when nothing was added.
	 */
	private void addMessages(List<MessageChat> list) {
		for (MessageChat m : list) {
			if (rid.equals(m.getRid()) && indexOf(m.getMid()) < 0) {
				messages.add(m);
			}
		}
		refreshMessages();
	}

	/**
	 * A linear scan by mid. Entries with a null mid are skipped, and -1 means not found.
	 */
	private int indexOf(String mid) {
		for (int i = 0; i < messages.size(); i++) {
			if (messages.get(i).getMid() != null && messages.get(i).getMid().equals(mid)) {
				return i;
			}
		}
		return -1;
	}

	final void refreshMessages() {
		adapter.notifyDataSetChanged();
		// Scrolls to the newest message.
		listView.setSelection(messages.size() - 1);
	}

	/**
	 * Ids are the current time in milliseconds, raised by one when the clock has not moved past
	 * the last id. For example, last 1000 and now 1000 gives 1001, while last 1000 and now 1500
	 * gives 1500.
	 */
	private static synchronized String nextMid() {
		lastMid = Math.max(lastMid + 1, System.currentTimeMillis());
		return String.valueOf(lastMid);
	}

	/**
	 * The sender is the logged-in user and the receiver is peerId. ti is in seconds. Send state 0
	 * stays until SendMessageThread succeeds.
	 */
	private MessageChat newMessage(int mt) {
		MessageChat m = new MessageChat();
		m.setRid(rid);
		m.setFid(User.getInstance().uid);
		m.setTid(peerId);
		m.setMid(nextMid());
		m.setTi(System.currentTimeMillis() / 1000L);
		m.setMt(mt);
		m.setSendState(0);
		return m;
	}

	/**
	 * Trimmed first, so input that is only spaces is refused with a toast.
	 */
	final void sendText() {
		String text = inputEdit.getText().toString().trim();
		if (text.equals("")) {
			Toast.makeText(this, "不能发送空白消息", Toast.LENGTH_SHORT).show();
			return;
		}
		MessageChat m = newMessage(0);
		m.setCt(text);
		// Saved before the send, so a failed send stays stored with state 0 and can be resent.
		m.save();
		messages.add(m);
		refreshMessages();
		// What 1 marks a typed text to the handler.
		new SendMessageThread(this, m, 1).start();
	}

	/**
	 * mt 2 image, 4 voice, 6 video: shown at once, then uploaded and sent.
	 */
	final void sendFile(String path, int mt) {
		MessageChat m = newMessage(mt);
		// The text shown in place of the media. Any mt other than 2 or 4 gets the video label.
		m.setCt(mt == 2 ? "[图片]" : mt == 4 ? "[语音]" : "[视频]");
		m.setFilePath(path);
		m.save();
		messages.add(m);
		refreshMessages();
		// Asynchronous: ChatUploadListener takes over when the upload ends.
		upload(m);
	}

	final void upload(MessageChat m) {
		HashMap<String, String> params = AppUtils.getBaseParams();
		params.put("userId", User.getInstance().uid);
		// the upload's file types are the message kinds: 2 image, 4 voice, 6 video
		params.put("fileType", String.valueOf(m.getMt()));
		params.put("module", "user");
		// Computed from the map after every other field has been put. A field added afterwards
		// would not be part of it.
		params.put("sign", AppUtils.getSign(params));
		HashMap<String, File> files = new HashMap<String, File>();
		files.put("file", new File(m.getFilePath()));
		new FileUploadTask("http://api.example/fileUpload/user/v1/file/uploadFile.do", params, files,
				new ChatUploadListener(this, m), handler, m.getMt()).execute("");
	}

	/**
	 * A media message whose upload failed is uploaded again; anything else is sent again.
	 */
	final void resend(MessageChat m) {
		// A media message without furl never finished uploading, so it goes through upload again.
		// Text (mt 0), or media that already has a URL, is only sent again with what 3.
		if (m.getMt() != 0 && (m.getFurl() == null || m.getFurl().equals(""))) {
			upload(m);
		} else {
			new SendMessageThread(this, m, 3).start();
		}
	}

	/**
	 * Writes the message to the chat connection (command 100). Blocking: not on the main thread.
	 */
	final void send(MessageChat m) throws IOException {
		AbstractBlockingClient client = AbstractBlockingClient.current();
		// Without a connection the send fails as an IOException, so SendMessageThread marks the
		// message unsent.
		if (client == null) {
			throw new IOException("not connected");
		}
		JSONObject json = new JSONObject();
		try {
			json.put("rid", m.getRid());
			json.put("mid", m.getMid());
			json.put("tid", m.getTid());
			json.put("mt", m.getMt());
			json.put("ct", m.getCt());
			// org.json drops a key whose value is null, so messages with no URLs carry no iurl or
			// furl.
			json.put("iurl", m.getIurl());
			json.put("furl", m.getFurl());
		} catch (JSONException e) {
			// Wrapped so callers have a single failure path.
			throw new IOException(e);
		}
		client.getMessage(json.toString(), AbstractBlockingClient.CMD_SEND);
	}

	/**
	 * Downloads the message's file into the external "file" folder and keeps its path. Blocking.
	 */
	final void downloadFile(MessageChat m) {
		// The local name is the last segment of furl: ".../a/b.x" is stored as "b.x" in the "file"
		// folder. Two URLs ending in the same segment share one file.
		String[] parts = m.getFurl().split("/");
		String folder = Environment.getExternalStorageDirectory() + "/file";
		File file = new File(folder, parts[parts.length - 1]);
		InputStream in = null;
		OutputStream out = null;
		try {
			// An existing file is reused without a download, but its path is still saved and
			// reported.
			if (!file.exists()) {
				HttpURLConnection connection = (HttpURLConnection) new URL(NengApplication.url(m.getFurl()))
						.openConnection();
				in = connection.getInputStream();
				new File(folder).mkdirs();
				out = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			}
			m.setFilePath(file.getPath());
			m.save();
			// Posted only after the path is saved, so a redraw finds the local file.
			handler.sendEmptyMessage(15);
		} catch (IOException e) {
			// a partly written file would later be taken as complete
			if (out != null) {
				file.delete();
			}
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Plays a voice message, or stops the one playing.
	 */
	final void playVoice(AnimationDrawable animation, MessageChat m) {
		// A tap while any voice is playing only stops it, even when the tap is on a different
		// message. A second tap then starts the new one.
		if (AudioPlayer.isPlaying()) {
			AudioPlayer.pause();
			stopVoiceAnimation();
			return;
		}
		// An empty path means the download has not finished yet.
		if (m.getFilePath() == null || m.getFilePath().equals("")) {
			Toast.makeText(this, "语音加载中，请稍后", Toast.LENGTH_SHORT).show();
			return;
		}
		// Kept so stopVoiceAnimation can reset it when playback ends or is stopped.
		voiceAnimation = animation;
		animation.start();
		AudioPlayer.play(m.getFilePath(), new VoiceCompletionListener(this));
	}

	final void stopVoiceAnimation() {
		if (voiceAnimation != null) {
			voiceAnimation.stop();
			// Returns the animation to its first frame, the resting icon.
			voiceAnimation.selectDrawable(0);
		}
	}

	/**
	 * Long-press menu of a message: copy its text, or delete it from this device.
	 */
	final void showMessageMenu(MessageChat m) {
		View view = LayoutInflater.from(this).inflate(R.layout.common_dialog_ios_chat, null);
		DialogBuilder dialog = new DialogBuilder(this, 3);
		dialog.setView(view)
				.setFirstItem("复制", new MessageCopyListener(this, dialog, m))
				.setSecondItem("删除", new MessageDeleteListener(this, dialog, m))
				.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers, or pickers that return no data, send nothing.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		// Request 1 returns a list of images, each sent as its own message in order. Request 2
		// returns one video path.
		if (requestCode == 1 && data.getStringArrayListExtra("image") != null) {
			for (String path : data.getStringArrayListExtra("image")) {
				sendFile(path, 2);
			}
		} else if (requestCode == 2 && data.getStringExtra("path") != null) {
			sendFile(data.getStringExtra("path"), 6);
		}
	}

	/**
	 * New messages from the chat connection, stored already.
	 */
	public void onEventMainThread(List<MessageChat> list) {
		addMessages(list);
	}

	/**
	 * A message the server deleted.
	 */
	public void onEventMainThread(MessageChat deleted) {
		// Only the on-screen list loses the message. Nothing is removed from the store here.
		int index = indexOf(deleted.getMid());
		if (rid.equals(deleted.getRid()) && index >= 0) {
			messages.remove(index);
			refreshMessages();
		}
	}

	public void onEventMainThread(MoreTime moreTime) {
		if (rid.equals(moreTime.getRid())) {
			// Each grant adds 600 seconds: a 900-second consultation becomes 1500.
			maxTime = maxTime + PERIOD;
			Toast.makeText(this, "咨询时间已延长", Toast.LENGTH_SHORT).show();
		}
	}

	public void onEventMainThread(EndChat endChat) {
		if (rid.equals(endChat.getRoomId())) {
			// Stops further ticks before message 19 is posted.
			timer.cancel();
			handler.sendEmptyMessage(19);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// while this is "isRun", ChatMessageClient hands new messages here instead of notifying
		PreferenceUtils.put(this, "chat_isruning", "isRun");
		// Picks up messages stored while the screen was not in front.
		loadMessages();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Set back on pause, so messages arriving while away are not handed to this screen.
		PreferenceUtils.put(this, "chat_isruning", "notRun");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelled and unregistered so neither the timer nor the bus keeps using the destroyed
		// activity.
		timer.cancel();
		EventBus.getDefault().unregister(this);
		AppUtils.removeActivity(this);
	}
}
