/*
 * List adapter for a finished chat's history. getView reuses a MessageViewHolder per row, picks
 * the side by comparing the sender id with the logged-in uid, looks the avatar up in the
 * activity's headers, and fills the content by message type. A voice row without a local file
 * starts a MessageDownloadThread, which stores the file and posts message 1 to the activity's
 * handler, so the list is drawn again with the real length. Each bind sets a new
 * MessageItemClickListener for taps.
 */
package com.obvovik.neng.question;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvovik.neng.R;
import com.obvovik.neng.chat.models.Headers;
import com.obvovik.neng.chat.models.MessageChat;
import com.obvovik.neng.login.model.User;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Read-only rows of a finished chat: the current user's messages on the right, the others' on
 * the left with their avatar from activity.headers. mt 0 text, 2 image, 4 voice (downloaded on
 * first show, then played on tap), 6 video.
 */
class MessageAdapter extends BaseAdapter {
	final MessageDetailActivity activity;
	/**
	 * The list is owned by the activity and only read here; a null list shows no rows.
	 */
	ArrayList<MessageChat> messages;
	private Context context;
	/**
	 * mids whose file is being fetched, so a redraw does not start a second download.
	 */
	final HashSet<String> downloading = new HashSet<String>();

	MessageAdapter(MessageDetailActivity activity, ArrayList<MessageChat> list, Context context) {
		this.activity = activity;
		this.messages = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return messages != null ? messages.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageChat chat = messages.get(position);
		MessageViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_message_detail, parent, false);
			holder = new MessageViewHolder(this);
			holder.leftAvatar = (ImageView) convertView.findViewById(R.id.message_left_avatar);
			holder.rightAvatar = (ImageView) convertView.findViewById(R.id.message_right_avatar);
			holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.message_content_layout);
			holder.textView = (TextView) convertView.findViewById(R.id.message_text);
			holder.imageView = (ImageView) convertView.findViewById(R.id.message_image);
			convertView.setTag(holder);
		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}
		String header = "";
		// This is a linear scan on every bind. With no match the avatar URL stays empty, and if an
		// id appears twice the last entry wins.
		for (Headers h : activity.headers) {
			if (h.getUserId().equals(chat.getFid())) {
				header = h.getUserHead();
			}
		}
		ImageView avatar;
		if (User.getInstance().uid.equals(chat.getFid())) {
			avatar = holder.rightAvatar;
			// The unused side is hidden in both branches because a recycled row may have shown the
			// other side before.
			holder.leftAvatar.setVisibility(View.INVISIBLE);
			holder.contentLayout.setGravity(Gravity.RIGHT);
		} else {
			avatar = holder.leftAvatar;
			holder.rightAvatar.setVisibility(View.INVISIBLE);
			holder.contentLayout.setGravity(Gravity.LEFT);
		}
		avatar.setVisibility(View.VISIBLE);
		activity.imageLoader.displayImage(header, avatar, activity.headerOptions);

		// Visible text and a hidden image are the defaults every type starts from, so a recycled
		// image row does not leak into a text row.
		holder.textView.setVisibility(View.VISIBLE);
		holder.imageView.setVisibility(View.GONE);
		switch (chat.getMt()) {
		case 2:
		case 6:
			holder.imageView.setVisibility(View.VISIBLE);
			// A null or empty iurl falls back to furl for the picture.
			String image = chat.getIurl() == null || chat.getIurl().equals("") ? chat.getFurl() : chat.getIurl();
			activity.imageLoader.displayImage(image, holder.imageView, activity.loadingOptions);
			// Images hide the text; videos keep it, with the [视频] label under the cover.
			holder.textView.setVisibility(chat.getMt() == 6 ? View.VISIBLE : View.GONE);
			holder.textView.setText("[视频]");
			break;
		case 4:
			String path = chat.getFilePath();
			if (path == null || path.equals("")) {
				// Not on this device yet: fetch it once and show 0'' until it is there.
				if (downloading.add(chat.getMid())) {
					new MessageDownloadThread(this, chat, position).start();
				}
				holder.textView.setText("0''");
			} else {
				// Worked example: a 16 KB file gives 16 / 1.58 = 10.1, truncated to 10, plus 1, so
				// the row reads 11''.
				long sizeKb = new File(path).length() / 1024L;
				holder.textView.setText(String.valueOf((int) (sizeKb / 1.58F) + 1) + "''");
			}
			break;
		default:
			holder.textView.setText(chat.getCt());
			break;
		}
		// A new listener per bind ties the tap to this row's message, not to whatever the recycled
		// row held before.
		MessageItemClickListener listener = new MessageItemClickListener(this, chat);
		holder.textView.setOnClickListener(listener);
		holder.imageView.setOnClickListener(listener);
		return convertView;
	}
}
