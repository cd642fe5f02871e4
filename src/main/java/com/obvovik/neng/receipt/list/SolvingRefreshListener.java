/*
 * Handles both pull directions on the solving list. Pull-down empties it and reloads from the
 * first page; pull-up fetches the page after the last loaded row.
 */
package com.obvovik.neng.receipt.list;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obvovik.neng.login.model.User;

class SolvingRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final SolvingReceiptFragment fragment;

    SolvingRefreshListener(SolvingReceiptFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (User.getInstance().userType == User.TYPE_NORMAL_USER) {
            fragment.receipts.clear();
            // the list shows the change before the reload, so the two never disagree
            fragment.updateView();
            fragment.loadReceipts();
        } else {
            // No request is sent here, so there is no onAfter to stop the animation; it is stopped
            // directly instead.
            fragment.refreshListView.onRefreshComplete();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The rows are kept, so lastRow carries the last row's question id and the callback
        // appends the next page.
        if (User.getInstance().userType == User.TYPE_NORMAL_USER) {
            fragment.loadReceipts();
        } else {
            fragment.refreshListView.onRefreshComplete();
        }
    }
}
