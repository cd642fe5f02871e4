/*
 * Shows the stored chat history for one receipt: onCreate reads the messages whose rid matches the
 * intent extra from the local LitePal database, shows the empty view when there are none, and
 * starts a signed request for the question's users, whose answer goes to LoadUsersCallback.
 * refreshList binds the shared messages list to the ListView, creating the adapter once and
 * reusing it afterwards. downloadFile stores an attachment under the "file" folder of external
 * storage and writes the local path back to both the database row and the in-memory list. The
 * messages list is shared state that the adapter, downloadFile and refreshList all read or
 * replace.
 */
package com.obvovik.neng.question;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.obvovik.neng.R;
import com.obvovik.neng.chat.models.Headers;
import com.obvovik.neng.chat.models.MessageChat;
import com.obvovik.neng.chat.widget.AudioPlayer;
import com.obvovik.neng.common.BaseActivity;
import com.obvovik.neng.common.NengApplication;
import com.obvovik.neng.receipt.models.Receipt;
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

import org.litepal.crud.DataSupport;

public class MessageDetailActivity extends BaseActivity {
	private ListView listView;
	private MessageAdapter adapter;
	ArrayList<MessageChat> messages;
	ArrayList<Headers> headers;
	Receipt receipt;
	private ImageView rightImage;
	String rid;
	private String questionCode;
	TextView emptyView;

	private final int mode = 1;
	ImageLoader imageLoader;
	DisplayImageOptions loadingOptions;
	DisplayImageOptions headerOptions;

	/**
	 * Must run before anything touches listView or emptyView; onCreate calls it before the
	 * database query that may show emptyView.
	 */
	private void initViews() {
		listView = (ListView) findViewById(R.id.message_detail_list);
		rightImage = (ImageView) findViewById(R.id.navbar_image_right);
		emptyView = (TextView) findViewById(R.id.empty_tv);
		rightImage.setVisibility(View.VISIBLE);
	}

	// Downloads the chat file to external storage (unless it is already there)
	// and stores its local path on the message.
	final void downloadFile(MessageChat chat, int position) {
		InputStream inputStream = null;
		OutputStream fileOutputStream = null;
		HttpURLConnection connection = null;
		File file = null;
		String fileUrl = chat.getFurl();
		// The local file name is the last path segment of the server path. For example
		// "a/b/voice.amr" is saved as "<external storage>/file/voice.amr", so two URLs that end in
		// the same name share one local file.
		String[] segments = chat.getFurl().split("/");
		try {
			URL url = new URL(NengApplication.url(fileUrl));
			connection = (HttpURLConnection) url.openConnection();
			String rootpath = Environment.getExternalStorageDirectory() + "";
			String path = rootpath + "/" + "file" + "/"
					+ segments[segments.length - 1];
			file = new File(path);
			// An existing file is kept as it is, without going to the network, and its path is
			// still stored.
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
			chat.setFilePath(path);
			// Writing the path into the database row lets a later visit find it through the rid
			// query in onCreate.
			chat.update(chat.getId());
			// position must be a valid index in messages.
			messages.set(position, chat);
		} catch (IOException e) {
			// a partly written file would later be taken as complete
			if (fileOutputStream != null) {
				file.delete();
			}
			e.printStackTrace();
		} finally {
			// Each resource is closed only if it was opened, so the finally block also works when
			// the file already existed. A failure while closing is only logged.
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
				e.printStackTrace();
			}
		}
	}

	/**
	 * Created with this activity when the object is built.
	 */
	public Handler handler = new MessageDetailHandler(this);

	/**
	 * The first call creates the adapter. Later calls hand it the current list and redraw, which
	 * picks up a list object that has been replaced. It then scrolls to the last, newest message.
	 */
	final void refreshList() {
		if (adapter == null) {
			adapter = new MessageAdapter(MessageDetailActivity.this, messages,
					this);

			listView.setAdapter(adapter);
		} else {

			adapter.messages = messages;

			adapter.notifyDataSetChanged();
		}
		listView.setSelection(messages.size() - 1);

	}

	/**
	 * The sign is computed from the map after every other parameter is in, so a parameter added
	 * after this line would not be covered by it.
	 */
	private void loadUsers() {
		HashMap<String, String> params = AppUtils.getBaseParams();
		params.put("questionCode", questionCode);
		params.put("sign", AppUtils.getSign(params));
		OkHttpUtils.post().url("http://api.example/webapp/yida/v1/ques/queryNusers.do")
				.params(params).build().execute(new LoadUsersCallback(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_detail);
		imageLoader = ImageLoader.getInstance();
		loadingOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.common_loading).showImageForEmptyUri(R.drawable.common_loading)
				.showImageOnFail(R.drawable.common_loading).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
		headerOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.un_header).showImageForEmptyUri(R.drawable.un_header)
				.showImageOnFail(R.drawable.un_header).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();

		AppUtils.setupTitle(MessageDetailActivity.this, "聊天记录");
		AppUtils.addActivity(this);
		initViews();

		rid = getIntent().getStringExtra("rid");
		questionCode = getIntent().getStringExtra("quesCode");
		receipt = (Receipt) getIntent().getSerializableExtra("question");
		headers = new ArrayList<Headers>();
		// The query returns only rows whose rid equals the extra; a null or empty result shows the
		// empty view.
		messages = (ArrayList<MessageChat>) DataSupport.where("rid = ?", rid)
				.find(MessageChat.class);
		if (messages == null || messages.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		}
		// Runs after messages and headers are set up; its answer arrives later through
		// LoadUsersCallback.
		loadUsers();

		rightImage.setOnClickListener(new RightImageClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pauses the shared AudioPlayer, so audio started from this screen does not go on after it
		// closes.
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
