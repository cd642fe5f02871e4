/*
 * Handles clicks on a recommended item's author: it opens the person topic screen for that item's
 * user id, using the adapter's fragment as both context and starter.
 */
package com.obvovik.neng.home.adapter;

import android.content.Intent;
import android.view.View;

import com.obvovik.neng.home.models.Recommend;
import com.obvovik.neng.topic.PersonTopicActivity;

class RecommendAuthorClickListener implements View.OnClickListener {
    final RecommendAdapter adapter;
    final Recommend recommend;

    RecommendAuthorClickListener(RecommendAdapter adapter, Recommend rec) {
        this.adapter = adapter;
        this.recommend = rec;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.fragment.getActivity(), PersonTopicActivity.class);
        // The id comes from the item captured at construction, not from the clicked view.
        intent.putExtra("uid", recommend.getUserId());
        adapter.fragment.startActivity(intent);
    }
}
