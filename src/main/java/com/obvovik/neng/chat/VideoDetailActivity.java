package com.obvovik.neng.chat;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.umeng.analytics.MobclickAgent;
import com.obvovik.neng.R;
import com.obvovik.neng.common.BaseActivity;
import com.obvovik.neng.common.NengApplication;
import com.obvovik.neng.utils.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class VideoDetailActivity extends BaseActivity
{
	VideoView videoView;
	ProgressBar progressBar;
	ImageView playButton;
	String url = "http://YOUR_APP_ID.vod.myqcloud.com/YOUR_APP_ID_YOUR_FILE_ID.f20.mp4";
	Handler handler = new VideoDetailHandler(this);
	String localPath;
	String source;

	/**
	 * Does blocking network I/O, so it must not run on the main thread. Sends message 1 when the
	 * file is ready, whether it was downloaded or already present.
	 */
	final void downloadVideo(final String videoUrl) // download the video that the
												// url points to and save it in
												// local file
	{
		String[] segments = videoUrl.split("/");
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		File file = null;

		try
		{
			conn = (HttpURLConnection) new URL(NengApplication.url(videoUrl)).openConnection();
			String root = Environment.getExternalStorageDirectory() + "";
			localPath = root + "/file/" + segments[segments.length - 1];
			file = new File(localPath);
			// An existing file is reused as is, and nothing is downloaded.
			if (file.exists())
			{
				System.out.println("exits");
			} else
			{
				is = conn.getInputStream();
				new File(root + "/file").mkdirs();
				file.createNewFile();
				fos = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int len;
				while ((len = is.read(buffer)) != -1)
				{
					fos.write(buffer, 0, len);
				}
				fos.flush();
			}

			handler.sendEmptyMessage(1);
		} catch (IOException e)
		{
			// Any I/O failure on open, create or copy goes to the error thread, and message 1 is
			// not sent. A partly written file is removed so that it is not taken as complete later.
			if (fos != null)
			{
				file.delete();
			}
			new DownloadErrorThread(this).start();
		} finally
		{
			try
			{
				if (fos != null)
				{
					fos.close();
				}
				if (is != null)
				{
					is.close();
				}
				if (conn != null)
				{
					conn.disconnect();
				}
				System.out.println("success");
			} catch (IOException e)
			{
				System.out.println("fail");
				// A failure to close the streams sends message 2, even after message 1 was already
				// sent.
				handler.sendEmptyMessage(2);
				e.printStackTrace();
			}

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_detail);
		AppUtils.addActivity(this);
		videoView = (VideoView) findViewById(R.id.video_detail_player);
		playButton = (ImageView) findViewById(R.id.video_detail_play);

		progressBar = (ProgressBar) findViewById(R.id.video_detail_progress);
		// Only API 23 and above get the custom indeterminate drawable.
		if (Build.VERSION.SDK_INT > 22)
		{
			Drawable drawable = getResources().getDrawable(R.anim.progress1);
			progressBar.setIndeterminateDrawable(drawable);
		}
		playButton.setOnClickListener(new PlayButtonClickListener(this));
		videoView.setOnClickListener(new VideoViewClickListener(this));
		videoView.setOnCompletionListener(new PlayCompletionListener(this));
		url = getIntent().getStringExtra("url");
		source = getIntent().getStringExtra("source");
		// Null and empty URLs report that there is no video, http(s) ones are downloaded. Anything
		// else is treated as a local file path and played directly.
		if (url == null)
		{
			new NoUrlThread(this).start();
		} else if (url.startsWith("http"))
		{
			new DownloadThread(this).start();
		} else if (url.equals(""))
		{
			new NoUrlThread(this).start();
		} else
		{
			localPath = url;
			handler.sendEmptyMessage(1);
		}

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Playback is stopped only when it is still running.
		if (videoView.isPlaying())
		{
			videoView.stopPlayback();
		}
		AppUtils.removeActivity(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
