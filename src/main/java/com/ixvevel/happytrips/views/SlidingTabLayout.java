/*
 * Draws a scrollable row of tabs that stays in step with a ViewPager. setViewPager clears the
 * strip and builds the tabs once from the pager's adapter as it is at that moment, so the adapter
 * must be set before that call. PageListener passes each scroll position to TabStrip, which stores
 * the selected index and offset and redraws the indicator. The same listener scrolls this view so
 * the moving tab stays in sight. A colorizer can be set at any time and takes effect on the next
 * draw.
 */
package com.ixvevel.happytrips.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs over a ViewPager, one per page, titled with the adapter's page titles (a
 * CustomViewPager gives them through its title listener). A tab tap turns the pager; the indicator
 * under the tabs follows the pager while it scrolls. Colours come from the TabColorizer.
 */
public class SlidingTabLayout extends HorizontalScrollView {

	/**
	 * Colours of the indicator under a tab and of the divider after it, by page position.
	 */
	public interface TabColorizer {
		int getIndicatorColor(int position);

		int getDividerColor(int position);
	}

	private static final int TAB_PADDING_DIPS = 14;
	private static final int TAB_TEXT_SIZE_SP = 14;
	/**
	 * The gap left before the selected tab when scrolling, turned into pixels in the constructor;
	 * 24 dp at density 2 gives 48 px.
	 */
	private static final int SCROLL_OFFSET_DIPS = 24;

	private ViewPager mViewPager;
	private TabStrip mTabStrip;
	private int mScrollOffset;

	public SlidingTabLayout(Context context) {
		this(context, null);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Stretches the strip to the full width when the tabs are narrower than the view, so the
		// weight-1 tabs share it evenly.
		setFillViewport(true);
		mScrollOffset = (int) (SCROLL_OFFSET_DIPS * getResources().getDisplayMetrics().density);
		mTabStrip = new TabStrip(context);
		addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	public void setCustomTabColorizer(TabColorizer tabColorizer) {
		mTabStrip.setTabColorizer(tabColorizer);
	}

	/**
	 * Builds one tab per page of the pager's current adapter and follows its page changes.
	 */
	public void setViewPager(ViewPager viewPager) {
		mTabStrip.removeAllViews();
		mViewPager = viewPager;
		if (viewPager != null) {
			viewPager.addOnPageChangeListener(new PageListener());
			populateTabStrip();
		}
	}

	private void populateTabStrip() {
		PagerAdapter adapter = mViewPager.getAdapter();
		// With no adapter the strip is left empty.
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tabView = createTabView(getContext());
			CharSequence title = adapter.getPageTitle(i);
			// A null title gives an empty label; other titles are upper-cased.
			tabView.setText(title != null ? title.toString().toUpperCase() : "");
			final int position = i;
			tabView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(position);
				}
			});
			// Tabs share the width when they fit.
			mTabStrip.addView(tabView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		}
		// Puts the indicator under the pager's current page before any scroll event arrives.
		mTabStrip.onPageScrolled(mViewPager.getCurrentItem(), 0f);
	}

	private TextView createTabView(Context context) {
		TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_TEXT_SIZE_SP);
		textView.setTypeface(Typeface.DEFAULT_BOLD);
		textView.setTextColor(Color.WHITE);
		// With density 2, the 14 dp padding becomes 28 px on each side.
		int padding = (int) (TAB_PADDING_DIPS * getResources().getDisplayMetrics().density);
		textView.setPadding(padding, padding, padding, padding);
		return textView;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mViewPager != null) {
			scrollToTab(mViewPager.getCurrentItem(), 0);
		}
	}

	/**
	 * Scrolls so the tab at position, moved on by positionOffset pixels, sits near the left edge.
	 */
	private void scrollToTab(int position, int positionOffset) {
		int tabCount = mTabStrip.getChildCount();
		// Ignores pager positions that have no tab, for example while the strip is empty.
		if (tabCount == 0 || position < 0 || position >= tabCount) {
			return;
		}
		View selectedChild = mTabStrip.getChildAt(position);
		int targetScrollX = selectedChild.getLeft() + positionOffset;
		// The first tab at rest stays flush left; otherwise the gap is kept, e.g. a tab starting
		// at 300 px gives a scroll of 252 px with a 48 px gap.
		if (position > 0 || positionOffset > 0) {
			targetScrollX -= mScrollOffset;
		}
		scrollTo(targetScrollX, 0);
	}

	private class PageListener implements ViewPager.OnPageChangeListener {
		/**
		 * The last scroll state reported, which onPageSelected reads to tell a tap from a drag.
		 */
		private int mScrollState;

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			int tabCount = mTabStrip.getChildCount();
			if (tabCount == 0 || position < 0 || position >= tabCount) {
				return;
			}
			mTabStrip.onPageScrolled(position, positionOffset);
			View selectedTab = mTabStrip.getChildAt(position);
			// positionOffset is the fraction of the way to the next page; halfway across a 200 px
			// tab adds 100 px.
			int extraOffset = selectedTab != null ? (int) (positionOffset * selectedTab.getWidth()) : 0;
			scrollToTab(position, extraOffset);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			mScrollState = state;
		}

		@Override
		public void onPageSelected(int position) {
			// A tap moves the pager without scroll events, so the strip is set here too.
			if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
				mTabStrip.onPageScrolled(position, 0f);
				scrollToTab(position, 0);
			}
		}
	}

	/**
	 * Holds the tabs and draws the bottom line, the dividers between tabs and the indicator under
	 * the selected tab, blended towards the next one while the pager moves.
	 */
	private static class TabStrip extends LinearLayout {
		private static final int INDICATOR_THICKNESS_DIPS = 3;
		private static final int BOTTOM_BORDER_THICKNESS_DIPS = 1;
		/**
		 * Share of the strip height that each divider covers, clamped to 0..1 in onDraw.
		 */
		private static final float DIVIDER_HEIGHT = 0.5f;
		private static final int DEFAULT_INDICATOR_COLOR = 0xFF56B229;
		private static final int DEFAULT_DIVIDER_COLOR = 0x40FFFFFF;

		private final int mIndicatorThickness;
		private final int mBottomBorderThickness;
		private final Paint mIndicatorPaint = new Paint();
		private final Paint mBottomBorderPaint = new Paint();
		private final Paint mDividerPaint = new Paint();
		private int mSelectedPosition;
		private float mSelectionOffset;
		private TabColorizer mTabColorizer;

		TabStrip(Context context) {
			super(context);
			// A LinearLayout skips onDraw by default; without this no indicator, border or divider
			// would be drawn.
			setWillNotDraw(false);
			float density = getResources().getDisplayMetrics().density;
			mIndicatorThickness = (int) (INDICATOR_THICKNESS_DIPS * density);
			mBottomBorderThickness = (int) (BOTTOM_BORDER_THICKNESS_DIPS * density);
			mBottomBorderPaint.setColor(0x26000000);
			// Dividers are one dip wide, rounded down to whole pixels.
			mDividerPaint.setStrokeWidth((int) density);
		}

		void setTabColorizer(TabColorizer tabColorizer) {
			mTabColorizer = tabColorizer;
			invalidate();
		}

		void onPageScrolled(int position, float positionOffset) {
			mSelectedPosition = position;
			mSelectionOffset = positionOffset;
			invalidate();
		}

		private int getIndicatorColor(int position) {
			return mTabColorizer != null ? mTabColorizer.getIndicatorColor(position) : DEFAULT_INDICATOR_COLOR;
		}

		private int getDividerColor(int position) {
			return mTabColorizer != null ? mTabColorizer.getDividerColor(position) : DEFAULT_DIVIDER_COLOR;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			int height = getHeight();
			int childCount = getChildCount();
			if (childCount > 0 && mSelectedPosition < childCount) {
				View selectedTitle = getChildAt(mSelectedPosition);
				int left = selectedTitle.getLeft();
				int right = selectedTitle.getRight();
				int color = getIndicatorColor(mSelectedPosition);
				// Blending happens only while the pager is moving and a next tab exists.
				if (mSelectionOffset > 0f && mSelectedPosition < (childCount - 1)) {
					int nextColor = getIndicatorColor(mSelectedPosition + 1);
					if (color != nextColor) {
						// The next colour gets the offset as its weight, so at 0.25 the colour is
						// a quarter of the way towards the next tab's.
						color = blendColors(nextColor, color, mSelectionOffset);
					}
					View nextTitle = getChildAt(mSelectedPosition + 1);
					// Both edges move linearly towards the next tab; a left edge of 0 with the
					// next at 200 gives 100 at offset 0.5.
					left = (int) (mSelectionOffset * nextTitle.getLeft() + (1.0f - mSelectionOffset) * left);
					right = (int) (mSelectionOffset * nextTitle.getRight() + (1.0f - mSelectionOffset) * right);
				}
				mIndicatorPaint.setColor(color);
				canvas.drawRect(left, height - mIndicatorThickness, right, height, mIndicatorPaint);
			}
			// The border is drawn after the indicator, so it lies over the indicator's bottom
			// pixels.
			canvas.drawRect(0, height - mBottomBorderThickness, getWidth(), height, mBottomBorderPaint);

			// On a 96 px strip this gives dividers 48 px high, starting at 24 px.
			int dividerHeight = (int) (Math.min(Math.max(0f, DIVIDER_HEIGHT), 1f) * height);
			int separatorTop = (height - dividerHeight) / 2;
			// Stops before the last tab, so no divider follows it.
			for (int i = 0; i < childCount - 1; i++) {
				View child = getChildAt(i);
				mDividerPaint.setColor(getDividerColor(i));
				canvas.drawLine(child.getRight(), separatorTop, child.getRight(), separatorTop + dividerHeight, mDividerPaint);
			}
		}

		/**
		 * Mixes two colours; ratio 1 gives color1, 0 gives color2.
		 */
		private static int blendColors(int color1, int color2, float ratio) {
			float inverseRation = 1f - ratio;
			float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRation);
			float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRation);
			float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRation);
			// Alpha is dropped; Color.rgb always returns an opaque colour.
			return Color.rgb((int) r, (int) g, (int) b);
		}
	}
}
