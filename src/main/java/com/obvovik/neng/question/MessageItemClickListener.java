/*
 * Click handler that MessageAdapter binds per row, holding that row's message. onClick branches on
 * mt and either starts a screen from the activity or drives the shared AudioPlayer.
 */
package com.obvovik.neng.question;

import android.content.Intent;
import android.view.View;

import com.obvovik.neng.chat.VideoDetailActivity;
import com.obvovik.neng.chat.models.MessageChat;
import com.obvovik.neng.chat.widget.AudioPlayer;
import com.obvovik.neng.common.ImageDetailActivity;

import java.util.ArrayList;

/**
 * A tap on a history row: an image opens full screen, a voice plays or pauses, a video opens the
 * player (which downloads it). Text rows do nothing.
 */
class MessageItemClickListener implements View.OnClickListener {
	final MessageAdapter adapter;
	final MessageChat chat;

	MessageItemClickListener(MessageAdapter adapter, MessageChat chat) {
		this.adapter = adapter;
		this.chat = chat;
	}

	@Override
	public void onClick(View v) {
		switch (chat.getMt()) {
		case 2:
			Intent image = new Intent(adapter.activity, ImageDetailActivity.class);
			ArrayList<String> data = new ArrayList<String>();
			data.add(chat.getFurl());
			image.putExtra("data", data);
			// A one-item list with position 0 opens the viewer on this image.
			image.putExtra("position", 0);
			adapter.activity.startActivity(image);
			break;
		case 4:
			// Any playing clip is paused first, so a tap during playback only stops it and a
			// second tap starts this row's voice.
			if (AudioPlayer.isPlaying()) {
				AudioPlayer.pause();
			} else if (chat.getFilePath() != null && !chat.getFilePath().equals("")) {
				AudioPlayer.play(chat.getFilePath(), null);
			}
			break;
		case 6:
			Intent video = new Intent(adapter.activity, VideoDetailActivity.class);
			// The remote furl is passed, not a local file.
			video.putExtra("url", chat.getFurl());
			adapter.activity.startActivity(video);
			break;
		}
	}
}
