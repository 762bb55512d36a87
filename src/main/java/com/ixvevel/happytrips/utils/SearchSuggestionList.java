package com.ixvevel.happytrips.utils;

import android.os.AsyncTask;

import com.ixvevel.happytrips.db.helper.HTDetailHelper;
import com.ixvevel.happytrips.models.SearchResultListModel;

/**
 * Offline search: matches the keyword against the titles stored by the download, off the main
 * thread, and hands the grouped result to the listener on the main thread.
 */
public class SearchSuggestionList {

    public interface OnSuggestionChangeListener {
        void onSuggestionChanged(SearchResultListModel searchResultListModel);
    }

    private OnSuggestionChangeListener mListener;
    private HTDetailHelper mDetailHelper;

    public SearchSuggestionList(OnSuggestionChangeListener listener, HTDetailHelper detailHelper) {
        mListener = listener;
        mDetailHelper = detailHelper;
    }

    public void asyncCallForData(final String keyword) {
        new AsyncTask<Void, Void, SearchResultListModel>() {
            @Override
            protected SearchResultListModel doInBackground(Void... params) {
                return mDetailHelper.getMatchedItems(keyword);
            }

            @Override
            protected void onPostExecute(SearchResultListModel result) {
                mListener.onSuggestionChanged(result);
            }
        }.execute();
    }
}
