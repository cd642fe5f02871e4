/*
 * Maps the two pull gestures of the evaluation list to paging: pull-down starts over from page 1
 * with an empty list, and pull-up asks for the next page, both through the activity's
 * loadEvaluates.
 */
package com.obvovik.neng.mine;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

/**
 * 下拉刷新数据
 */

class EvaluateRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final EvaluateActivity activity;

    EvaluateRefreshListener(EvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.page = 1;
        activity.evaluates = new ArrayList<>();
        // Marks every month as unclaimed again so headings are reassigned from the fresh first
        // page.
        java.util.Collections.fill(activity.checkedList, true);
        java.util.Collections.fill(activity.idList, "-1");
        activity.loadEvaluates();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.page = activity.page + 1;
        activity.loadEvaluates();
    }
}
