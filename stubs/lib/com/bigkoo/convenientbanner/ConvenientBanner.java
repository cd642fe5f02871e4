/*
 * Stand-in for bigkoo ConvenientBanner 2.0.5 (served by no registry): a FrameLayout holding a
 * support ViewPager with one page per data item (each made by a new Holder from the creator) and
 * a row of indicator dots at the bottom centre. startTurning advances one page every interval on
 * the main thread, wrapping to the first page; setManualPageable(false) stops swiping by hand.
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends FrameLayout {

	private final BannerPager viewPager;
	private final LinearLayout indicator;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private CBViewHolderCreator<?> holderCreator;
	private List<T> pages = new ArrayList<T>();
	private int[] indicatorIds;
	private long turningInterval;
	private boolean turning;

	private final Runnable turnTask = new Runnable() {
		@Override
		public void run() {
			int count = pages.size();
			if (turning && count > 1) {
				// From the last page this scrolls back across every page to the first, and a swipe
				// stops at either end; the library's banner loops endlessly instead.
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
				handler.postDelayed(this, turningInterval);
			}
		}
	};

	public ConvenientBanner(Context context) {
		this(context, null);
	}

	public ConvenientBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new BannerPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicator = new LinearLayout(context);
		indicator.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		params.bottomMargin = dp(8);
		addView(indicator, params);
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
	}

	/** Shows one page per item of datas, starting at the first. */
	public ConvenientBanner<T> setPages(CBViewHolderCreator<?> holderCreator, List<T> datas) {
		this.holderCreator = holderCreator;
		this.pages = datas != null ? datas : new ArrayList<T>();
		viewPager.setAdapter(new BannerAdapter());
		buildIndicator();
		return this;
	}

	/** ids[0] is the drawable of an unselected dot, ids[1] of the selected one. */
	public ConvenientBanner<T> setPageIndicator(int[] ids) {
		this.indicatorIds = ids;
		buildIndicator();
		return this;
	}

	/**
	 * A touch does not pause turning here, whereas ConvenientBanner stops turning on press and
	 * starts it again on release.
	 */
	public ConvenientBanner<T> startTurning(long autoTurningTime) {
		stopTurning();
		turning = true;
		turningInterval = autoTurningTime;
		handler.postDelayed(turnTask, autoTurningTime);
		return this;
	}

	public void stopTurning() {
		turning = false;
		handler.removeCallbacks(turnTask);
	}

	public void setManualPageable(boolean manualPageable) {
		viewPager.manualPageable = manualPageable;
	}

	private void buildIndicator() {
		indicator.removeAllViews();
		if (indicatorIds == null || indicatorIds.length < 2) {
			return;
		}
		for (int i = 0; i < pages.size(); i++) {
			ImageView dot = new ImageView(getContext());
			dot.setPadding(dp(4), 0, dp(4), 0);
			indicator.addView(dot);
		}
		showIndicator(viewPager.getCurrentItem());
	}

	private void showIndicator(int position) {
		if (indicatorIds == null || indicatorIds.length < 2) {
			return;
		}
		for (int i = 0; i < indicator.getChildCount(); i++) {
			((ImageView) indicator.getChildAt(i)).setImageResource(indicatorIds[i == position ? 1 : 0]);
		}
	}

	private int dp(int value) {
		return Math.round(value * getResources().getDisplayMetrics().density);
	}

	private class BannerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			@SuppressWarnings("unchecked")
			Holder<T> holder = (Holder<T>) holderCreator.createHolder();
			View view = holder.createView(getContext());
			holder.UpdateUI(getContext(), position, pages.get(position));
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/** A ViewPager that ignores swipes while manual paging is off. */
	private static class BannerPager extends ViewPager {

		boolean manualPageable = true;

		BannerPager(Context context) {
			super(context);
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent event) {
			return manualPageable && super.onInterceptTouchEvent(event);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			return manualPageable && super.onTouchEvent(event);
		}
	}
}
