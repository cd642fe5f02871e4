/*
 * Message handler that decides, once a topic row's text has been laid out, whether the row needs
 * its expand toggle. More than two lines shows the toggle and applies the stored control flag: 0
 * clamps the text to two lines with the expand label, any other value allows up to 1000 lines with
 * the collapse label. Two lines or fewer hides the toggle.
 */
package com.obvovik.neng.topic;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ExpandHandler extends Handler {
	final TopicViewHolder holder;
	final int position;
	final TopicAdapter adapter;

	ExpandHandler(TopicAdapter adapter, TopicViewHolder holder, int index) {
		this.adapter = adapter;
		this.holder = holder;
		this.position = index;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (holder.contentText.getLineCount() > 2) {
			holder.expandText.setVisibility(View.VISIBLE);
			if (adapter.topics.get(position).getControl() == 0) {
				holder.contentText.setMaxLines(2);
				holder.expandText.setText("展开");
			} else {
				holder.contentText.setMaxLines(1000);
				holder.expandText.setText("收起");
			}
		} else {
			holder.expandText.setVisibility(View.GONE);
		}
	}
}
