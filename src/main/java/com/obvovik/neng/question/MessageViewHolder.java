/*
 * View cache for one MessageAdapter row. It is filled once when the row is inflated and reused on
 * later binds, and the adapter reference is only held.
 */
package com.obvovik.neng.question;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches one history row's views and is stored as that row's tag.
 */
class MessageViewHolder {
	final MessageAdapter adapter;

	ImageView leftAvatar;
	ImageView rightAvatar;
	LinearLayout contentLayout;
	TextView textView;
	ImageView imageView;

	MessageViewHolder(MessageAdapter adapter) {
		this.adapter = adapter;
	}
}
