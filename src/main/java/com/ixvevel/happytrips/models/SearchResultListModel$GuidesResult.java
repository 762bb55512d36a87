package com.ixvevel.happytrips.models;

import java.util.ArrayList;

import unnamed.JsonFieldName;

public class SearchResultListModel$GuidesResult {
	@JsonFieldName(value = "guides")
	private ArrayList<GuideDetailModel>      guidesList;
	final SearchResultListModel this$0;

	/**
	 * There is no no-arg constructor; the owning SearchResultListModel is fixed here for the
	 * wrapper's life.
	 */
	public SearchResultListModel$GuidesResult(SearchResultListModel searchresultlistmodel) {
		this$0 = searchresultlistmodel;
	}

	public ArrayList<GuideDetailModel> getGuidesList() {
		return guidesList;
	}

	public void setGuidesList(ArrayList<GuideDetailModel> guidesList) {
		this.guidesList = guidesList;
	}
}
