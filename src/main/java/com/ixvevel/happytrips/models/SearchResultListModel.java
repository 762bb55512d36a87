/*
 * Groups search results into three lists: articles under "asdata", points of interest under
 * "poidata" and guides under "gsdata". Each list sits inside its own small holder class, so a
 * result nests one holder and one list per kind. All three lists hold GuideDetailModel items, so
 * every kind of result shares one item type.
 */
package com.ixvevel.happytrips.models;

import com.library.basemodels.BusinessObject;

import unnamed.JsonFieldName;
import java.util.ArrayList;
import java.io.Serializable;

public class SearchResultListModel extends BusinessObject {
	private static final long serialVersionUID = 1L;

	@JsonFieldName(value = "asdata")
	private ArticlesResult    articlesResult;

	@JsonFieldName(value = "poidata")
	private PoisResult        poisResult;

	@JsonFieldName(value = "gsdata")
	private GuidesResult      guidesResult;

	/**
	 * Fields start as null, so each getter here returns null until its setter has run.
	 */
	public ArticlesResult getArticlesResult() {
		return articlesResult;
	}

	public void setArticlesResult(ArticlesResult articlesResult) {
		this.articlesResult = articlesResult;
	}

	public PoisResult getPoisResult() {
		return poisResult;
	}

	public void setPoisResult(PoisResult poisResult) {
		this.poisResult = poisResult;
	}

	public GuidesResult getGuidesResult() {
		return guidesResult;
	}

	public void setGuidesResult(GuidesResult guidesResult) {
		this.guidesResult = guidesResult;
	}

	/**
	 * The three holders are non-static inner classes, so creating one needs an enclosing
	 * SearchResultListModel instance.
	 */
	public class ArticlesResult implements Serializable {
		@JsonFieldName(value = "articles")
		private ArrayList<GuideDetailModel>      articleList;

		public ArrayList<GuideDetailModel> getArticleList() {
			return articleList;
		}

		public void setArticleList(ArrayList<GuideDetailModel> articleList) {
			this.articleList = articleList;
		}
	}

	public class PoisResult implements Serializable {
		@JsonFieldName(value = "pois")
		private ArrayList<GuideDetailModel>      poisList;

		public ArrayList<GuideDetailModel> getPoisList() {
			return poisList;
		}

		public void setPoisList(ArrayList<GuideDetailModel> poisList) {
			this.poisList = poisList;
		}
	}

	public class GuidesResult implements Serializable {
		@JsonFieldName(value = "guides")
		private ArrayList<GuideDetailModel>      guidesList;

		public ArrayList<GuideDetailModel> getGuidesList() {
			return guidesList;
		}

		public void setGuidesList(ArrayList<GuideDetailModel> guidesList) {
			this.guidesList = guidesList;
		}
	}
}
