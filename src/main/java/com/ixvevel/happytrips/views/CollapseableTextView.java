package com.ixvevel.happytrips.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvevel.pattaya_guide.R;

/**
 * Text that shows at most mMaxCollapsedLines lines, with a more/less toggle when it is longer.
 * Declared in layouts as an empty tag: it inflates its own text and toggle. Rows that are recycled
 * pass a SparseBooleanArray and their position, so each row keeps its own state.
 */
public class CollapseableTextView extends LinearLayout implements View.OnClickListener {

	private static final int DEFAULT_MAX_COLLAPSED_LINES = 8;

	private TextView mTextView;
	private TextView mToggleView;
	private int mMaxCollapsedLines = DEFAULT_MAX_COLLAPSED_LINES;
	private boolean mCollapsed = true;
	/**
	 * Set when the text changes, so the next measure finds out again whether it needs collapsing.
	 */
	private boolean mRelayout;
	private SparseBooleanArray mCollapsedStatus;
	private int mPosition;

	public CollapseableTextView(Context context) {
		this(context, null);
	}

	public CollapseableTextView(Context context, AttributeSet attrs) {
		this(context, attrs, R.layout.collapseable_text_view);
	}

	/**
	 * For subclasses with their own layout: it must hold the collapseable_text and
	 * collapseable_toggle TextViews.
	 */
	protected CollapseableTextView(Context context, AttributeSet attrs, int layoutId) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(layoutId, this, true);
		mTextView = (TextView) findViewById(R.id.collapseable_text);
		mToggleView = (TextView) findViewById(R.id.collapseable_toggle);
		mTextView.setEllipsize(TextUtils.TruncateAt.END);
		mTextView.setOnClickListener(this);
		mToggleView.setOnClickListener(this);
	}

	public void setmMaxCollapsedLines(int maxCollapsedLines) {
		mMaxCollapsedLines = maxCollapsedLines;
		mRelayout = true;
		requestLayout();
	}

	public void setText(CharSequence text) {
		showText(text);
		setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
	}

	/**
	 * Sets the text without changing this view's visibility.
	 */
	protected void showText(CharSequence text) {
		mRelayout = true;
		mTextView.setText(text);
		requestLayout();
	}

	/**
	 * The state stored for position (collapsed when none is stored) is restored, and later taps
	 * are stored back under that position.
	 */
	public void setText(CharSequence text, SparseBooleanArray collapsedStatus, int position) {
		mCollapsedStatus = collapsedStatus;
		mPosition = position;
		mCollapsed = collapsedStatus.get(position, true);
		setText(text);
	}

	@Override
	public void onClick(View v) {
		if (mToggleView.getVisibility() != View.VISIBLE) {
			return;
		}
		mCollapsed = !mCollapsed;
		if (mCollapsedStatus != null) {
			mCollapsedStatus.put(mPosition, mCollapsed);
		}
		mTextView.setMaxLines(mCollapsed ? mMaxCollapsedLines : Integer.MAX_VALUE);
		mToggleView.setText(mCollapsed ? R.string.more : R.string.less);
		onCollapsedStatus(mCollapsed);
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!mRelayout || getVisibility() == View.GONE) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		mRelayout = false;
		// Measure the whole text first to learn its line count.
		mToggleView.setVisibility(View.GONE);
		mTextView.setMaxLines(Integer.MAX_VALUE);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mTextView.getLineCount() <= mMaxCollapsedLines) {
			onCollapsedStatus(false);
			return;
		}
		if (mCollapsed) {
			mTextView.setMaxLines(mMaxCollapsedLines);
		}
		mToggleView.setText(mCollapsed ? R.string.more : R.string.less);
		mToggleView.setVisibility(View.VISIBLE);
		onCollapsedStatus(mCollapsed);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Hears whether the text is cut to the collapsed lines, after a tap or a measure of new text.
	 * Called while measuring, so a subclass that changes other views should post.
	 */
	protected void onCollapsedStatus(boolean isCollapsed) {
	}
}
