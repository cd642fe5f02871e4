/*
 * Toggles one text row between a two-line collapsed view and an expanded one when its expand
 * button is tapped. The state is kept in the topic's control flag (0 collapsed, 1 expanded), so
 * the line-count handler and later rebinds restore it. MiTopicAdapter uses this class for rows
 * with text and one image.
 */
package com.obvovik.neng.mine;

import android.view.View;

class ExpandToggleCheckListener implements android.view.View.OnClickListener {

    final MiTopicAdapter adapter;
    final int position;
    final TopicViewHolder holder;

    ExpandToggleCheckListener(MiTopicAdapter adapter, int position, TopicViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The topic is looked up when the tap happens, using the position captured at bind time. A
        // cap of 1000 lines lifts the two-line limit for any shorter text.
        if (adapter.topics.get(this.position).getControl() == 0) {
            holder.contentText.setMaxLines(0x3e8);
            holder.expandButton.setText("\u6536\u8D77");
            adapter.topics.get(this.position).setControl(1);
        } else {
            holder.contentText.setMaxLines(2);
            holder.expandButton.setText("\u5C55\u5F00");
            adapter.topics.get(this.position).setControl(0);
            // If the text reports more than 34 lines, the list selects position + 1, the row after
            // this one.
            if (holder.contentText.getLineCount() > 34) {
                adapter.activity.listView.setSelection(this.position + 1);
            }
        }
    }
}
