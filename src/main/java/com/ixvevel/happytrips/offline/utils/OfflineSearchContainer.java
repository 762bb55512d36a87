package com.ixvevel.happytrips.offline.utils;

import com.ixvevel.happytrips.models.SearchResultListModel;

/**
 * Keeps the last offline search result for the session, so the search screen does not query the
 * database again for the same search. Cleared when a new search starts.
 */
public class OfflineSearchContainer {

	private static OfflineSearchContainer mInstance;
	private SearchResultListModel mAllDetailListModel;

	private OfflineSearchContainer() {
	}

	public static OfflineSearchContainer getInstance() {
		if (mInstance == null) {
			mInstance = new OfflineSearchContainer();
		}
		return mInstance;
	}

	public SearchResultListModel getAllDetailListModel() {
		return mAllDetailListModel;
	}

	public void setAllDetailListModel(SearchResultListModel allDetailListModel) {
		mAllDetailListModel = allDetailListModel;
	}
}
