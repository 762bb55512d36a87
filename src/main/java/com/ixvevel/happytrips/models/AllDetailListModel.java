/*
 * Groups one page of results as three lists that share the item type GuideDetailModel (guides,
 * pois, articles) plus a PaginationModel. A separate set of guides sits alongside the guide list.
 */
package com.ixvevel.happytrips.models;

import com.library.basemodels.BusinessObject;

import java.util.ArrayList;
import java.util.Set;

import unnamed.JsonFieldName;

public class AllDetailListModel extends BusinessObject {

    private static final long serialVersionUID = 1L;
    /**
     * Has no setter, unlike the lists below.
     */
    @JsonFieldName(value = "pagination")
    private PaginationModel pagination;
    @JsonFieldName(value = "guides")
    private ArrayList<GuideDetailModel> guidesList;
    private Set<GuideDetailModel> guidesSet;

    @JsonFieldName(value = "pois")
    private ArrayList<GuideDetailModel> poiList;

    @JsonFieldName(value = "articles")
    private ArrayList<GuideDetailModel> articleList;

    public PaginationModel getPagination() {
        return pagination;
    }

    public ArrayList<GuideDetailModel> getGuidesList() {
        return guidesList;
    }

    public ArrayList<GuideDetailModel> getPoiList() {
        return poiList;
    }

    public ArrayList<GuideDetailModel> getArticleList() {
        return articleList;
    }

    public void setGuidesList(ArrayList<GuideDetailModel> guidesList) {
        this.guidesList = guidesList;
    }

    public void setPoiList(ArrayList<GuideDetailModel> poiList) {
        this.poiList = poiList;
    }

    public void setArticleList(ArrayList<GuideDetailModel> articleList) {
        this.articleList = articleList;
    }

    public Set<GuideDetailModel> getGuidesSet() {
        return guidesSet;
    }

    public void setGuidesSet(Set<GuideDetailModel> guidesSet) {
        this.guidesSet = guidesSet;
    }
}
