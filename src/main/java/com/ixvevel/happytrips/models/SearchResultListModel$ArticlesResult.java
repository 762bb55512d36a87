package com.ixvevel.happytrips.models;

import java.util.ArrayList;

import unnamed.JsonFieldName;

public class SearchResultListModel$ArticlesResult {
	@JsonFieldName(value = "articles")
	private ArrayList<GuideDetailModel>      articleList;
	final SearchResultListModel this$0;

	/**
	 * This is the only constructor; it needs the owning SearchResultListModel, kept final in
	 * this$0.
	 */
	public SearchResultListModel$ArticlesResult(SearchResultListModel searchresultlistmodel) {
		this$0 = searchresultlistmodel;
	}

	public ArrayList<GuideDetailModel> getArticleList() {
		return articleList;
	}

	public void setArticleList(ArrayList<GuideDetailModel> articleList) {
		this.articleList = articleList;
	}
}
