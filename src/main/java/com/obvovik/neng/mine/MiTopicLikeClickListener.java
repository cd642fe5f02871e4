/*
 * Toggles the like state of one topic on click, passing the content and position captured at
 * construction to the activity's toggleLike.
 */
package com.obvovik.neng.mine;

import android.view.View;
import android.widget.Toast;

import com.obvovik.neng.login.model.User;
import com.obvovik.neng.mine.model.MiTopicContent;

class MiTopicLikeClickListener implements View.OnClickListener {
    final MiTopicActivity activity;
    final MiTopicContent content;
    final int position;

    MiTopicLikeClickListener(MiTopicActivity activity, MiTopicContent content, int position) {
        this.activity = activity;
        this.content = content;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Liking needs userType 23, otherwise a login prompt shows. While likeAllowed is false the
        // click is ignored.
        if (User.getInstance().userType == User.TYPE_NORMAL_USER) {
            if (activity.likeAllowed) {
                activity.toggleLike(content, position);
            }
        } else {
            // Users of any other type only get a prompt to log in; toggleLike is not called.
            Toast.makeText(activity, "请您先登录后点赞", Toast.LENGTH_SHORT).show();
        }
    }

}
