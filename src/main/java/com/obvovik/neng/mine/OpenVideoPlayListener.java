/*
 * Opens VideoDetailActivity for a video-only row when its cover is tapped. The "url" extra is the
 * getVideoIntro value of the topic found at tap time through the position captured when the row
 * was bound.
 */
package com.obvovik.neng.mine;

import android.content.Intent;
import android.view.View;

import com.obvovik.neng.chat.VideoDetailActivity;

class OpenVideoPlayListener implements android.view.View.OnClickListener {

    final MiTopicAdapter adapter;
    final int position;

    OpenVideoPlayListener(MiTopicAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.activity, VideoDetailActivity.class);
        intent.putExtra("url", adapter.topics.get(this.position).getVideoIntro());
        adapter.activity.startActivity(intent);
    }
}
