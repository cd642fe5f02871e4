/*
 * Runs when DelayedMessageThread's message reaches this handler, about 100 ms after a
 * text-plus-grid row is bound, by which time the text has a line count. Text longer than two lines
 * shows the expand button and restores the topic's saved state; shorter text hides the button.
 */
package com.obvovik.neng.mine;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class TopicTextLinesCheckHandler extends Handler {

    final MiTopicAdapter adapter;
    final TopicViewHolder holder;
    final int position;

    TopicTextLinesCheckHandler(MiTopicAdapter adapter, TopicViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (holder.contentText.getLineCount() > 2) {
            holder.expandButton.setVisibility(View.VISIBLE);
            // Control 0 collapses the text to two lines; any other value expands it with a
            // 1000-line cap.
            if (adapter.topics.get(this.position).getControl() == 0) {
                holder.contentText.setMaxLines(2);
                holder.expandButton.setText("\u5C55\u5F00");
            } else {
                holder.contentText.setMaxLines(0x3e8);
                holder.expandButton.setText("\u6536\u8D77");
            }
        } else {
            // A text of two lines or fewer needs no button, for example a one-line post.
            holder.expandButton.setVisibility(View.GONE);
        }
    }
}
