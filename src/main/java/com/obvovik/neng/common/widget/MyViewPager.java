/*
 * Never intercepts and never consumes touches, so children get every gesture and the page changes
 * only through setCurrentItem.
 */
package com.obvovik.neng.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that pages only through setCurrentItem, so the tab buttons stay in step.
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// False lets child views handle every touch, including horizontal drags.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false skips ViewPager's own drag handling entirely.
		return false;
	}
}
