/*
 * Click handler for a topic row's expand toggle that flips the stored control flag. Flag 0 expands
 * the text to up to 1000 lines with the collapse label and stores 1; any other value collapses it
 * to two lines with the expand label and stores 0.
 */
package com.obvovik.neng.topic;

import android.view.View;
import android.view.View.OnClickListener;

class ToggleExpandListener implements OnClickListener {
	final TopicViewHolder holder;
	final int position;
	final TopicAdapter adapter;

	ToggleExpandListener(TopicAdapter adapter, int index, TopicViewHolder holder) {
		this.adapter = adapter;
		this.position = index;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		if (adapter.topics.get(position).getControl() == 0) {
			holder.contentText.setMaxLines(1000);
			holder.expandText.setText("收起");
			adapter.topics.get(position).setControl(1);
		} else {
			holder.contentText.setMaxLines(2);
			holder.expandText.setText("展开");
			adapter.topics.get(position).setControl(0);
			// The new max lines has not been laid out yet, so getLineCount still gives the
			// expanded length here.
			if (holder.contentText.getLineCount() > 34) {
				adapter.activity.listView.setSelection(position + 1);
			}
		}
	}
}
