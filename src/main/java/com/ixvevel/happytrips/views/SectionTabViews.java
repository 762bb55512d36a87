/*
 * Builds a view that hosts a sliding tab strip bound to a custom view pager, inflating it fresh on
 * every onGetViewCalled call without reusing convertView. Tab titles and colors come from mTabs,
 * which the constructor fills with two entries. The pager's title listener and the strip's
 * colorizer both index into that list by position, so every pager position needs a matching entry.
 */
package com.ixvevel.happytrips.views;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melmenix.library.interfaces.MultiListInterfaces;
import com.library.controls.CustomViewPager;
import com.library.controls.CustomViewPager.OnGetTitleCalledListner;
import com.ixvevel.happytrips.models.CityMenuItem;
import com.ixvevel.pattaya_guide.R;

import java.util.ArrayList;
import java.util.List;

public class SectionTabViews extends BaseView implements
		MultiListInterfaces.OnMultiListGetViewCalledListner {

	/**
	 * Filled once by the constructor, and a position beyond its size throws when a title or color
	 * is requested.
	 */
	List<SamplePagerItem> mTabs =
			new ArrayList<SamplePagerItem>();
	private CustomViewPager mCustomViewPager;
	private SlidingTabLayout mSlidingTabLayout;
	private View mView;
	private CityMenuItem menuItem;

	public SectionTabViews(Context context, CityMenuItem menuItem) {
		super(context);
		this.menuItem = menuItem;
		intializeTabs();
	}

	@Override
	public View onGetViewCalled(View convertView, ViewGroup parent,
			Object data, Boolean isScrolling) {
		mView = LayoutInflater.from(mContext).inflate(R.layout.search_fragment,
				parent, false);
		mSlidingTabLayout = (SlidingTabLayout) mView.findViewById(R.id.sliding_tabs);
		mCustomViewPager = (CustomViewPager) mView.findViewById(R.id.viewpager);
		// The pager is configured before setViewPager, so the strip attaches to a pager that
		// already has its title listener.
		createPagerViews();
		mSlidingTabLayout.setViewPager(mCustomViewPager);
		mSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
			@Override
			public int getIndicatorColor(int position) {
				return mTabs.get(position).getIndicatorColor();
			}

			@Override
			public int getDividerColor(int position) {
				return mTabs.get(position).getDividerColor();
			}
		});
		// The layout's dummy view is removed from this screen's layout.
		mView.findViewById(R.id.dummyView).setVisibility(View.GONE);
		return mView;
	}

	private void intializeTabs() {
		// An indicator color of -1 is the ARGB int for opaque white, and the divider is black.
		mTabs.add(new SamplePagerItem("Guides", -1, Color.parseColor("#000000")));
		mTabs.add(new SamplePagerItem("Guides", -1, Color.parseColor("#000000")));
	}

	private void createPagerViews() {
		mCustomViewPager.setTitleChangeListner(new CustomViewPager.OnGetTitleCalledListner() {
			@Override
			public String onGetTitleCalled(int index) {
				return mTabs.get(index).getTitle().toString();
			}
		});
		// These settings are applied to each newly inflated pager, because every call builds a new
		// one.
		mCustomViewPager.setOffscreenPageLimit(2);
		mCustomViewPager.setSwipeEnabled(true);
	}


	/**
	 * Holds a tab title with its indicator and divider colors.
	 */
	static class SamplePagerItem {
		/**
		 * All three values are final and fixed at construction.
		 */
		private final CharSequence mTitle;
		private final int mIndicatorColor;
		private final int mDividerColor;

		SamplePagerItem(CharSequence title, int indicatorColor, int dividerColor) {
			mTitle = title;
			mIndicatorColor = indicatorColor;
			mDividerColor = dividerColor;
		}

		CharSequence getTitle() {
			return mTitle;
		}

		int getIndicatorColor() {
			return mIndicatorColor;
		}

		int getDividerColor() {
			return mDividerColor;
		}
	}

}
