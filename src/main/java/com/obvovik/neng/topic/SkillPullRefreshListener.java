/*
 * Reloads or extends SkillActivity's circle list from pull gestures, and ignores both gestures
 * while a load is running.
 */
package com.obvovik.neng.topic;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obvovik.neng.topic.models.SkillCircle;

import java.util.ArrayList;

class SkillPullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final SkillActivity activity;

    SkillPullRefreshListener(SkillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!activity.isLoading) {
            // A new empty list replaces the old one because SkillCircleCallback appends results;
            // without it the refreshed page would follow the old circles.
            activity.skillCircles = new ArrayList<SkillCircle>();
            activity.loadDynamicList();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!activity.isLoading) {
            activity.loadDynamicList();
        }
    }
}
