/*
 * Pull-to-refresh callbacks for the person topic list. Pulling down replaces activity.topics with
 * a new empty list before calling requestTopicList, while pulling up calls it with the current
 * list kept.
 */
package com.obvovik.neng.topic;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

import java.util.ArrayList;

class PullRefreshListener implements OnRefreshListener2<ListView> {
	final PersonTopicActivity activity;

	PullRefreshListener(PersonTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.topics = new ArrayList<>();
		activity.requestTopicList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.requestTopicList();
	}
}
