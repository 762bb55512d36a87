package com.ixvevel.happytrips.models;

import java.util.ArrayList;

import unnamed.JsonFieldName;

public class SearchResultListModel$PoisResult {
	@JsonFieldName(value = "pois")
	private ArrayList<GuideDetailModel>      poisList;
	final SearchResultListModel this$0;

	/**
	 * This is the only constructor; it stores the owning SearchResultListModel in the final this$0
	 * field.
	 */
	public SearchResultListModel$PoisResult(SearchResultListModel searchresultlistmodel) {
		this$0 = searchresultlistmodel;

	}

	public ArrayList<GuideDetailModel> getPoisList() {
		return poisList;
	}

	public void setPoisList(ArrayList<GuideDetailModel> poisList) {
		this.poisList = poisList;
	}
}
