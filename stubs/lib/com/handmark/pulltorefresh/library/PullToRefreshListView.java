/*
 * Stand-in for handmark Android-PullToRefresh 2.1.x PullToRefreshListView: PullToRefreshBase
 * around a ListView (id android.R.id.list) that fills it. The list gets no XML attributes; set
 * adapter, dividers and listeners on getRefreshableView().
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * No setAdapter, setOnItemClickListener or setEmptyView here, unlike the library's
 * PullToRefreshListView.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context);
		listView.setId(android.R.id.list);
		return listView;
	}
}
