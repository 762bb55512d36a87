package com.melmenix.library.interfaces;

import android.view.View;
import android.view.ViewGroup;

/**
 * Callbacks of the multi-item list.
 */
public class MultiListInterfaces {

	/**
	 * Builds (or rebinds convertView for) the view of one data object. isScrolling is true while
	 * the list is moving.
	 */
	public interface OnMultiListGetViewCalledListner {
		View onGetViewCalled(View convertView, ViewGroup parent, Object dataObject, Boolean isScrolling);
	}

	/**
	 * Told which sticky-header object belongs to the first visible row.
	 */
	public interface OnMultiListScrollPositionListner {
		void onMultiListItemAtFirstVisiblePosition(Object stickyHeaderObject, boolean isSticky);
	}
}
