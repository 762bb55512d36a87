/*
 * Gives a ViewPager a fixed page count and builds each page on demand through a listener. The
 * title listener is read each time a title is asked for, so it can be set before or after
 * setAdapterParams. Swiping can be turned off without affecting page changes made in code.
 */
package com.library.controls;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewPager whose pages are built by a listener, with titles from a second listener and a switch
 * for swiping.
 */
public class CustomViewPager extends ViewPager {

    public interface OnGetViewCalledListner {
        View onGetViewCalled(int position, ViewGroup parent);
    }

    public interface OnGetTitleCalledListner {
        String onGetTitleCalled(int position);
    }

    private OnGetTitleCalledListner mTitleListner;
    private boolean mSwipeEnabled = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets an adapter of count pages, each page made by viewListner when first needed.
     */
    public void setAdapterParams(final int count, final OnGetViewCalledListner viewListner) {
        // Each call replaces the adapter; the title listener set earlier still applies.
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The returned view must not already have a parent, since it is added to the
                // container here.
                View view = viewListner.onGetViewCalled(position, container);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The stored object is the page view itself, so it can be removed directly.
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Without a title listener every title is null, which SlidingTabLayout shows as an
                // empty tab.
                return mTitleListner != null ? mTitleListner.onGetTitleCalled(position) : null;
            }
        });
    }

    public void setTitleChangeListner(OnGetTitleCalledListner titleListner) {
        mTitleListner = titleListner;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        mSwipeEnabled = swipeEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When swiping is off, the pager neither intercepts nor handles touches, so they reach its
        // children, while setCurrentItem still turns pages.
        return mSwipeEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mSwipeEnabled && super.onTouchEvent(event);
    }
}
