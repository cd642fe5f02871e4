/*
 * Checks the user's type and the activity's likeAllowed flag before handing the post and its
 * position to activity.toggleLike.
 */
package com.obvovik.neng.topic;

import android.view.View;
import android.widget.Toast;

import com.obvovik.neng.login.model.User;
import com.obvovik.neng.mine.model.MiTopicContent;

/**
 * Likes or unlikes a person's post. Only userType 23 may like; while a like request is pending
 * (likeAllowed false) the tap is dropped.
 */
class TopicLikeClickListener implements View.OnClickListener {
	final PersonTopicActivity activity;
	final MiTopicContent content;
	final int index;

	TopicLikeClickListener(PersonTopicActivity activity, MiTopicContent content, int index) {
		this.activity = activity;
		this.content = content;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		if (User.getInstance().userType == User.TYPE_NORMAL_USER) {
			// A tap while a request is running is dropped without a toast, so taps don't stack up
			// requests for the same post.
			if (activity.likeAllowed) {
				activity.toggleLike(content, index);
			}
		} else {
			Toast.makeText(activity, "请您先登录后点赞", Toast.LENGTH_SHORT).show();
		}
	}
}
