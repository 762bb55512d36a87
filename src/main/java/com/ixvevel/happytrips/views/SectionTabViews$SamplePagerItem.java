package com.ixvevel.happytrips.views;

/**
 * Holds a tab title with its indicator and divider colors.
 */
class SectionTabViews$SamplePagerItem {
	/**
	 * All fields are final, so an item never changes after construction.
	 */
	private final CharSequence mTitle;
	private final int mIndicatorColor;
	private final int mDividerColor;

	SectionTabViews$SamplePagerItem(CharSequence title, int indicatorColor, int dividerColor) {
		mTitle = title;
		mIndicatorColor = indicatorColor;
		// The colors are ARGB ints exactly as passed in. No conversion is done here.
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
