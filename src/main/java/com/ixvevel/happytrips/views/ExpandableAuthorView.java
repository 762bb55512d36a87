package com.ixvevel.happytrips.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ixvevel.pattaya_guide.R;

/**
 * An author's name above a bio that shows at most mMaxCollapsedLines lines until tapped. Declared in
 * layouts as an empty tag: it inflates its own title, text, toggle and divider. The listener hears
 * whether the bio is cut short, so a host can fade the last lines while it is.
 */
public class ExpandableAuthorView extends CollapseableTextView {

	/**
	 * Told true while the text is cut to the collapsed lines, false when it is shown whole.
	 */
	public interface ExpandableAuthorStatus {
		void isCollapsed(boolean isCollapsed);
	}

	private TextView mTitleView;
	private View mDividerView;
	private ExpandableAuthorStatus mExpandableAuthorStatus;

	public ExpandableAuthorView(Context context) {
		this(context, null);
	}

	public ExpandableAuthorView(Context context, AttributeSet attrs) {
		super(context, attrs, R.layout.expandable_author_view);
		mTitleView = (TextView) findViewById(R.id.expandable_author_title);
		mDividerView = findViewById(R.id.expandable_author_divider);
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

	/**
	 * An empty bio leaves the view, and so the title, shown.
	 */
	@Override
	public void setText(CharSequence text) {
		showText(text);
	}

	/**
	 * Posted, because the listener changes other views and this may run while measuring.
	 */
	@Override
	protected void onCollapsedStatus(final boolean isCollapsed) {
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
