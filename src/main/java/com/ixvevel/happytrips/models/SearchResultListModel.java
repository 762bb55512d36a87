package com.ixvevel.happytrips.models;

import com.library.basemodels.BusinessObject;

import unnamed.JsonFieldName;

/**
 * Search results split by kind. The JSON keys differ from the field names: asdata fills
 * articlesResult, poidata fills poisResult, gsdata fills guidesResult.
 */
public class SearchResultListModel extends BusinessObject {
	private static final long serialVersionUID = 1L;

	/**
	 * All three wrappers hold lists of the same GuideDetailModel type.
	 */
	@JsonFieldName(value = "asdata")
	private SearchResultListModel$ArticlesResult    articlesResult;

	@JsonFieldName(value = "poidata")
	private SearchResultListModel$PoisResult        poisResult;

	@JsonFieldName(value = "gsdata")
	private SearchResultListModel$GuidesResult      guidesResult;

	public SearchResultListModel$ArticlesResult getArticlesResult() {
		return articlesResult;
	}

	public void setArticlesResult(SearchResultListModel$ArticlesResult articlesResult) {
		this.articlesResult = articlesResult;
	}

	public SearchResultListModel$PoisResult getPoisResult() {
		return poisResult;
	}

	public void setPoisResult(SearchResultListModel$PoisResult poisResult) {
		this.poisResult = poisResult;
	}

	public SearchResultListModel$GuidesResult getGuidesResult() {
		return guidesResult;
	}

	public void setGuidesResult(SearchResultListModel$GuidesResult guidesResult) {
		this.guidesResult = guidesResult;
	}


}
