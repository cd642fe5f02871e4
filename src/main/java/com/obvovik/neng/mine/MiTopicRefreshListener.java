/*
 * Reloads the topic feed on pull-down and loads more on pull-up, both through the activity's
 * loadTopics.
 */
package com.obvovik.neng.mine;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

class MiTopicRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final MiTopicActivity activity;

    MiTopicRefreshListener(MiTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A new list is assigned first because MiTopicCallback appends results, so a pull-down
        // replaces the rows instead of duplicating them.
        activity.topicList =new ArrayList<>();
        activity.loadTopics();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadTopics();
    }
}
