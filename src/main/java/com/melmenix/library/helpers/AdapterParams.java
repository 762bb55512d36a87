package com.melmenix.library.helpers;

import com.melmenix.library.interfaces.MultiListInterfaces;

/**
 * One entry of the list: a data object (a single item, or a list of items shown numOfColumn to a
 * row) and the listener that builds its views.
 */
public class AdapterParams {

	private Object mDataObject;
	private MultiListInterfaces.OnMultiListGetViewCalledListner mViewProvider;
	private int mNumOfColumn = 1;
	private MultiListInterfaces.OnMultiListScrollPositionListner mOnMultiListItemScrollPositionListner;
	private boolean mIsFirstLast = false;
	private Object mStickyHeaderObject;

	public AdapterParams(Object dataObject, MultiListInterfaces.OnMultiListGetViewCalledListner viewProvider) {
		mDataObject = dataObject;
		mViewProvider = viewProvider;
	}

	public void setNumOfColumn(int numOfColumn) {
		mNumOfColumn = numOfColumn;
	}

	public int getNumOfColumn() {
		return mNumOfColumn;
	}

	public Object getDataObject() {
		return mDataObject;
	}

	public MultiListInterfaces.OnMultiListGetViewCalledListner getViewProvider() {
		return mViewProvider;
	}

	public MultiListInterfaces.OnMultiListScrollPositionListner getOnMultiListItemScrollPositionListner() {
		return mOnMultiListItemScrollPositionListner;
	}

	public boolean isFirstLast() {
		return mIsFirstLast;
	}

	public Object getStickyHeaderObject() {
		return mStickyHeaderObject;
	}

	/**
	 * Same listener and sticky-header settings, other data.
	 */
	AdapterParams copyWithData(Object dataObject) {
		AdapterParams params = new AdapterParams(dataObject, mViewProvider);
		params.mNumOfColumn = mNumOfColumn;
		params.mOnMultiListItemScrollPositionListner = mOnMultiListItemScrollPositionListner;
		params.mIsFirstLast = mIsFirstLast;
		params.mStickyHeaderObject = mStickyHeaderObject;
		return params;
	}
}
