/*
 * Stand-in for handmark Android-PullToRefresh 2.1.x PullToRefreshBase (served by no registry): a
 * vertical LinearLayout around one scrollable view. A user's pull is detected from touch: press,
 * drag at least 48dp and release. Dragging down while the view cannot scroll further up calls
 * onPullDownToRefresh (modes PULL_FROM_START, BOTH); dragging up while it cannot scroll further
 * down calls onPullUpToRefresh (modes PULL_FROM_END, BOTH). While a refresh runs no new pull is
 * taken until onRefreshComplete(). The view follows the finger by half the distance; no header.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * No MANUAL_REFRESH_ONLY mode, which the library's Mode also offers.
	 */
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private final int touchSlop;
	private final float pullThreshold;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> onRefreshListener;
	private boolean refreshing;
	private float downY;
	/** 1 while pulling from the start (down), -1 from the end (up), 0 otherwise. */
	private int pull;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	/**
	 * XML attributes such as ptrMode are not read, so the mode stays PULL_FROM_START until setMode
	 * is called.
	 */
	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		pullThreshold = 48 * context.getResources().getDisplayMetrics().density;
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Creates the wrapped view; called once from the constructor. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final Mode getMode() {
		return mode;
	}

	public final void setMode(Mode mode) {
		this.mode = mode != null ? mode : Mode.DISABLED;
	}

	/**
	 * Only OnRefreshListener2 is accepted, and there is no setRefreshing() to start a refresh from
	 * code; the library has both an OnRefreshListener overload and setRefreshing().
	 */
	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.onRefreshListener = listener;
	}

	/** Ends the running refresh so that the next pull is taken. */
	public final void onRefreshComplete() {
		refreshing = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!canPull()) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			pull = 0;
			return false;
		case MotionEvent.ACTION_MOVE:
			return startPull(event.getY() - downY);
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!canPull()) {
			return super.onTouchEvent(event);
		}
		float dy = event.getY() - downY;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			pull = 0;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (startPull(dy)) {
				refreshableView.setTranslationY(pull > 0 ? Math.max(0, dy / 2) : Math.min(0, dy / 2));
			}
			return true;
		case MotionEvent.ACTION_UP:
			refreshableView.setTranslationY(0);
			int direction = pull;
			pull = 0;
			if (direction > 0 && dy >= pullThreshold) {
				refresh(true);
			} else if (direction < 0 && -dy >= pullThreshold) {
				refresh(false);
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			refreshableView.setTranslationY(0);
			pull = 0;
			return true;
		default:
			return true;
		}
	}

	private boolean canPull() {
		return isEnabled() && mode != Mode.DISABLED && !refreshing && onRefreshListener != null;
	}

	/** Decides, once the finger moved past the touch slop, whether this drag is a pull. */
	private boolean startPull(float dy) {
		if (pull == 0) {
			if (dy > touchSlop && mode.permitsPullFromStart() && !refreshableView.canScrollVertically(-1)) {
				pull = 1;
			} else if (dy < -touchSlop && mode.permitsPullFromEnd() && !refreshableView.canScrollVertically(1)) {
				pull = -1;
			}
		}
		return pull != 0;
	}

	private void refresh(boolean fromStart) {
		refreshing = true;
		if (fromStart) {
			onRefreshListener.onPullDownToRefresh(this);
		} else {
			onRefreshListener.onPullUpToRefresh(this);
		}
	}
}
