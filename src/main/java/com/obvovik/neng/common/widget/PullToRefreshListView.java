/*
 * Adds no behavior to the library's pull-to-refresh list; both constructors pass their arguments
 * straight through.
 */
package com.obvovik.neng.common.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's pull-to-refresh list.
 */
public class PullToRefreshListView extends com.handmark.pulltorefresh.library.PullToRefreshListView {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
