/*
 * Pull-down handler for the home list. It gives HomeFragment a new empty recommends list so the
 * reply is not appended to old items, then requests recommends and banners again. Pull-up does
 * nothing.
 */
package com.obvovik.neng.home.adapter;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final HomeFragment owner;

    RefreshListener(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        owner.recommends = new ArrayList<>();
        owner.loadRecommends();
        owner.loadBanners();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }
}
