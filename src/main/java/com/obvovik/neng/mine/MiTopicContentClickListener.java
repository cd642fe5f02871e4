/*
 * Binds a delete action to one topic row: the content and its list position are captured when the
 * listener is built, and a click passes both to the activity's deleteTopic.
 */
package com.obvovik.neng.mine;

import android.view.View;

import com.obvovik.neng.mine.model.MiTopicContent;

class MiTopicContentClickListener implements View.OnClickListener {
    final MiTopicActivity activity;
    final MiTopicContent content;
    final int position;

    MiTopicContentClickListener(MiTopicActivity activity, MiTopicContent content, int position) {
        this.activity = activity;
        this.content = content;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        activity.deleteTopic(content, position);
    }
}
