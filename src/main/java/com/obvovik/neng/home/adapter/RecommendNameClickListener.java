/*
 * Handles clicks on a recommended item's name the same way as the author handler: it opens the
 * person topic screen with the captured item's user id through the adapter's fragment.
 */
package com.obvovik.neng.home.adapter;

import android.content.Intent;
import android.view.View;

import com.obvovik.neng.home.models.Recommend;
import com.obvovik.neng.topic.PersonTopicActivity;

class RecommendNameClickListener implements View.OnClickListener {
    final RecommendAdapter adapter;
    final Recommend recommend;

    RecommendNameClickListener(RecommendAdapter adapter, Recommend rec) {
        this.adapter = adapter;
        this.recommend = rec;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.fragment.getActivity(), PersonTopicActivity.class);
        intent.putExtra("uid", recommend.getUserId());
        adapter.fragment.startActivity(intent);
    }
}
