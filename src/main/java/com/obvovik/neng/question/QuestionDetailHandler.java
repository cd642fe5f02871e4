/*
 * Handler for the question detail screen's voice download: on success it resizes the voice bubble
 * and writes the length, and on failure it shows a toast.
 */
package com.obvovik.neng.question;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obvovik.neng.utils.ScreenUtils;

import java.io.File;

/**
 * Built in the activity's field initializer, so it runs on the main thread. Messages: 1 means the
 * voice file is ready, 2 means the download failed.
 */
class QuestionDetailHandler extends Handler {
	final QuestionDetailActivity activity;

	QuestionDetailHandler(QuestionDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// The bubble grows with the file size in whole kilobytes, as on the order screen.
			long size = new File(activity.question.getVoicePathName()).length() / 1024;
			// Worked example: 19 KB on a 1080 px wide screen gives 19 / 95 * 1080 / 3 = 72, plus
			// 200, so 272 px.
			activity.voiceView.getLayoutParams().width = (int) (size / 95.0f * ScreenUtils.getScreenWidth(activity) / 3.0f) + 200;
			// This uses the same length rule as the chat list: 19 KB gives 19 / 1.58 = 12.0,
			// truncated to 12, plus 1, so 13''.
			activity.voiceLongView.setText(String.valueOf((int) (size / 1.58f) + 1) + "''");
			break;
		case 2:
			Toast.makeText(activity, "语音接收失败", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
