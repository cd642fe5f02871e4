/*
 * Caches the views of one list row so the adapter can reuse the row without looking them up again.
 * Left fields serve received messages and right fields serve sent ones.
 */
package com.obvovik.neng.chat;

import android.widget.ImageView;
import android.widget.TextView;

import com.obvovik.neng.chat.widget.MyVideoView;

import de.hdodenhof.circleimageview.CircleImageView;
import pl.droidsonroids.gif.GifImageView;

/**
 * The views of one chat row; only those of the row's layout are set.
 */
class ChatViewHolder {
	/**
	 * Back reference used by the row's click listeners.
	 */
	final ChatMessageAdapter adapter;
	CircleImageView avatar;
	TextView leftText;
	TextView rightText;
	GifImageView leftImage;
	GifImageView rightImage;
	ImageView resendButton;
	ImageView leftVoice;
	ImageView leftVoiceAnim;
	TextView leftVoiceLength;
	ImageView rightVoice;
	ImageView rightVoiceAnim;
	TextView rightVoiceLength;
	MyVideoView leftVideo;
	ImageView leftVideoDetail;
	MyVideoView rightVideo;
	ImageView rightVideoDetail;

	ChatViewHolder(ChatMessageAdapter adapter) {
		this.adapter = adapter;
	}
}
