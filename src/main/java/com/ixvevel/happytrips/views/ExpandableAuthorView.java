package com.ixvevel.happytrips.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvevel.pattaya_guide.R;

/**
 * An author's name above a bio that shows at most mMaxCollapsedLines lines until tapped. Declared in
 * layouts as an empty tag: it inflates its own title, text, toggle and divider. The listener hears
 * whether the bio is cut short, so a host can fade the last lines while it is.
 */
public class ExpandableAuthorView extends LinearLayout implements View.OnClickListener {

	/**
	 * Told true while the text is cut to the collapsed lines, false when it is shown whole.
	 */
	public interface ExpandableAuthorStatus {
		void isCollapsed(boolean isCollapsed);
	}

	private static final int DEFAULT_MAX_COLLAPSED_LINES = 8;

	private TextView mTitleView;
	private TextView mTextView;
	private TextView mToggleView;
	private View mDividerView;
	private int mMaxCollapsedLines = DEFAULT_MAX_COLLAPSED_LINES;
	private boolean mCollapsed = true;
	/**
	 * Set when the text changes, so the next measure finds out again whether it needs collapsing.
	 */
	private boolean mRelayout;
	private ExpandableAuthorStatus mExpandableAuthorStatus;

	public ExpandableAuthorView(Context context) {
		this(context, null);
	}

	public ExpandableAuthorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.expandable_author_view, this, true);
		mTitleView = (TextView) findViewById(R.id.expandable_author_title);
		mTextView = (TextView) findViewById(R.id.expandable_author_text);
		mToggleView = (TextView) findViewById(R.id.expandable_author_toggle);
		mDividerView = findViewById(R.id.expandable_author_divider);
		mTextView.setEllipsize(TextUtils.TruncateAt.END);
		mTextView.setOnClickListener(this);
		mToggleView.setOnClickListener(this);
	}

	public void setmMaxCollapsedLines(int maxCollapsedLines) {
		mMaxCollapsedLines = maxCollapsedLines;
		mRelayout = true;
		requestLayout();
	}

	public void setmDividerVisibility(int visibility) {
		mDividerView.setVisibility(visibility);
	}

	public void setExpandableAuthorStatus(ExpandableAuthorStatus expandableAuthorStatus) {
		mExpandableAuthorStatus = expandableAuthorStatus;
	}

	public void setTitle(String title) {
		mTitleView.setText(title);
		mTitleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
	}

	public void setText(CharSequence text) {
		mRelayout = true;
		mTextView.setText(text);
		requestLayout();
	}

	@Override
	public void onClick(View v) {
		// Only a text longer than the collapsed lines shows the toggle and can change state.
		if (mToggleView.getVisibility() != View.VISIBLE) {
			return;
		}
		mCollapsed = !mCollapsed;
		mTextView.setMaxLines(mCollapsed ? mMaxCollapsedLines : Integer.MAX_VALUE);
		mToggleView.setText(mCollapsed ? R.string.more : R.string.less);
		notifyStatus(mCollapsed);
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
			notifyStatus(false);
			return;
		}
		if (mCollapsed) {
			mTextView.setMaxLines(mMaxCollapsedLines);
		}
		mToggleView.setText(mCollapsed ? R.string.more : R.string.less);
		mToggleView.setVisibility(View.VISIBLE);
		notifyStatus(mCollapsed);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Posted, because the listener changes other views and this may run while measuring.
	 */
	private void notifyStatus(final boolean isCollapsed) {
		if (mExpandableAuthorStatus != null) {
			post(new Runnable() {
				@Override
				public void run() {
					if (mExpandableAuthorStatus != null) {
						mExpandableAuthorStatus.isCollapsed(isCollapsed);
					}
				}
			});
		}
	}
}
