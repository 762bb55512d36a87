/*
 * A ScrollView that passes every scroll change on to at most one registered listener, with the new
 * and the old x and y offsets in pixels.
 */
package com.ixvevel.happytrips.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scroll position to a listener, e.g. to fade the action bar in.
 */
public class CustomScrollView extends ScrollView {

	public interface ScrollViewListener {
		void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
	}

	private ScrollViewListener mScrollViewListener;

	public CustomScrollView(Context context) {
		super(context);
	}

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Replaces any earlier listener; passing null stops the forwarding.
	 */
	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		mScrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The base handling runs first, so the listener sees the view already at its new offset;
		// with no listener set, the view just scrolls.
		super.onScrollChanged(l, t, oldl, oldt);
		if (mScrollViewListener != null) {
			mScrollViewListener.onScrollChanged(l, t, oldl, oldt);
		}
	}
}
