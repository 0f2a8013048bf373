/*
 * A single-line, unellipsized text view that marquees its text with a linear Scroller and starts a
 * new round each time one ends.
 */
package com.zendanex.adsdk.utils;

import android.content.Context;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * A one-line text that scrolls from right to left over its round duration, round after round.
 */
public class ScrollTextView extends TextView {

	private int mRndDuration = 10000;
	private Scroller mScroller;

	public ScrollTextView(Context context) {
		super(context);
		setSingleLine();
		setEllipsize(null);
	}

	public void setRndDuration(int duration) {
		mRndDuration = duration;
	}

	public void startScroll() {
		mScroller = new Scroller(getContext(), new LinearInterpolator());
		setScroller(mScroller);
		int textWidth = (int) getPaint().measureText(getText().toString());
		// The scroll runs from -width through text width plus view width, so a 300-pixel text in a
		// 200-pixel view moves from -200 to 300.
		mScroller.startScroll(-getWidth(), 0, textWidth + getWidth(), 0, mRndDuration);
		invalidate();
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		// computeScroll runs on each draw, so a finished round restarts at once.
		if (mScroller != null && mScroller.isFinished()) {
			startScroll();
		}
	}
}
