/*
 * Long-press handler bound to one post: it copies that post's text through
 * AppUtils.copyToClipboard and uses the boolean it returns to toast whether the copy worked.
 */
package com.obvovik.neng.topic;

import android.view.View;
import android.widget.Toast;

import com.obvovik.neng.mine.model.MiTopicContent;
import com.obvovik.neng.utils.AppUtils;

/**
 * Copies a person's post text to the clipboard on a long press.
 */
class TopicCopyTextLongClickListener implements View.OnLongClickListener {
	final PersonTopicActivity activity;
	final MiTopicContent content;

	TopicCopyTextLongClickListener(PersonTopicActivity activity, MiTopicContent content) {
		this.activity = activity;
		this.content = content;
	}

	@Override
	public boolean onLongClick(View v) {
		// content is fixed when the listener is created, so the long press copies the post it was
		// built for.
		if (AppUtils.copyToClipboard(content.getContent(), activity)) {
			Toast.makeText(activity, "文字已经复制到剪切板上面", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, "文字复制失败", Toast.LENGTH_SHORT).show();
		}
		// Returning true consumes the long press, so no click follows it.
		return true;
	}
}
