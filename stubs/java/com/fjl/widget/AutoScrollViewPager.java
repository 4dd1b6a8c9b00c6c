/*
 * Stand-in for com.fjl.widget.AutoScrollViewPager (no registry serves it): a ViewPager that
 * turns to the next page every interval while auto-scroll is on.
 */
package com.fjl.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class AutoScrollViewPager extends ViewPager {
	/** At the last page, go back to the first one. */
	public static final int SLIDE_BORDER_MODE_CYCLE = 1;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private long mInterval = 1500;
	private int mSlideBorderMode;
	private boolean mScrolling;

	private final Runnable mTurn = new Runnable() {
		@Override
		public void run() {
			if (!mScrolling) return;
			int count = getAdapter() == null ? 0 : getAdapter().getCount();
			if (count > 0) {
				int next = getCurrentItem() + 1;
				if (next >= count) {
					next = mSlideBorderMode == SLIDE_BORDER_MODE_CYCLE ? 0 : count - 1;
				}
				setCurrentItem(next, true);
			}
			mHandler.postDelayed(this, mInterval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		mInterval = interval;
	}

	public void setSlideBorderMode(int mode) {
		mSlideBorderMode = mode;
	}

	public void startAutoScroll() {
		mHandler.removeCallbacks(mTurn);
		mScrolling = true;
		mHandler.postDelayed(mTurn, mInterval);
	}

	public void stopAutoScroll() {
		mScrolling = false;
		mHandler.removeCallbacks(mTurn);
	}
}
