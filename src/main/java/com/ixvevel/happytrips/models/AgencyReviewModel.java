/*
 * Carries a record of string fields (title, caption, story, keywords, dates, rating, comment
 * counts, and the agency's id, name, logo and link) plus one nested PoiMetaDataNew. Fields are
 * declared in between the accessors, which Java allows because methods may use fields declared
 * later in the class. Every accessor is a plain get or set with no validation or conversion.
 */
package com.ixvevel.happytrips.models;

import com.library.basemodels.BusinessObject;

import unnamed.JsonFieldName;

public class AgencyReviewModel extends BusinessObject {

    private static final long serialVersionUID = 1L;
    @JsonFieldName(value = "Photo")
    private String Photo;

    @JsonFieldName(value = "AgencySquareLogo")
    private String AgencySquareLogo;

    @JsonFieldName(value = "Caption")
    private String Caption;

    @JsonFieldName(value = "Msid")
    private String Msid;

    @JsonFieldName(value = "Title")
    private String Title;

    @JsonFieldName(value = "DateLine")
    private String DateLine;

    @JsonFieldName(value = "GuideName")
    private String GuideName;

    @JsonFieldName(value = "Story")
    private String Story;

    @JsonFieldName(value = "AgencyId")
    private String AgencyId;

    /**
     * Dates are kept as raw strings with no parsing or format check in this class.
     */
    @JsonFieldName(value = "ExpiryDate")
    private String ExpiryDate;

    @JsonFieldName(value = "WebUrl")
    private String WebUrl;

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        this.Photo = photo;
    }



    public String getAgencyName() {
        return AgencyName;
    }

    public void setAgencyName(String agencyName) {
        this.AgencyName = agencyName;
    }

    public String getAgencySquareLogo() {
        return AgencySquareLogo;
    }

    public void setAgencySquareLogo(String agencySquareLogo) {
        this.AgencySquareLogo = agencySquareLogo;
    }

    public String getAgencyLinkbackUrl() {
        return AgencyLinkbackUrl;
    }

    public void setAgencyLinkbackUrl(String agencyLinkbackUrl) {
        this.AgencyLinkbackUrl = agencyLinkbackUrl;
    }

    @JsonFieldName(value = "AgencyName")
    private String AgencyName;


    @JsonFieldName(value = "AgencyLinkbackUrl")
    private String AgencyLinkbackUrl;

    @JsonFieldName(value = "Keywords")
    private String Keywords;



    /**
     * Kept as a string under the lowercase key "avgUserRating", unlike its capitalized neighbors,
     * so any numeric use needs parsing by the caller.
     */
    public String getAvgUserRating() {
        return avgUserRating;
    }

    public void setAvgUserRating(String avgUserRating) {
        this.avgUserRating = avgUserRating;
    }

    public String getCaption() {
        return Caption;
    }

    public void setCaption(String caption) {
        // No this. is needed here: the field Caption and the parameter caption differ in case, so
        // the parameter does not shadow the field.
        Caption = caption;
    }

    public String getMsid() {
        return Msid;
    }

    public void setMsid(String msid) {
        Msid = msid;
    }

    @JsonFieldName(value = "avgUserRating")
    private String avgUserRating;

    /**
     * Counts are strings; a caller that sums or compares them must parse them first, and a null or
     * non-numeric value would fail that parsing.
     */
    @JsonFieldName(value = "CommentsCount")
    private String CommentsCount;

    @JsonFieldName(value = "CommentsDetailView")
    private String CommentsDetailView;

    /**
     * The only field that is not a String; its JSON key is "PoiMetaData" but its type is
     * PoiMetaDataNew.
     */
    @JsonFieldName(value = "PoiMetaData")
    private PoiMetaDataNew PoiMetaData;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getGuideName() {
        return GuideName;
    }

    public void setGuideName(String guideName) {
        GuideName = guideName;
    }

    public String getAgencyId() {
        return AgencyId;
    }

    public void setAgencyId(String agencyId) {
        AgencyId = agencyId;
    }



    public String getDateLine() {
        return DateLine;
    }

    public void setDateLine(String dateLine) {
        DateLine = dateLine;
    }

    public String getExpiryDate() {
        return ExpiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        ExpiryDate = expiryDate;
    }

    public String getWebUrl() {
        return WebUrl;
    }

    public void setWebUrl(String webUrl) {
        WebUrl = webUrl;
    }
    public String getStory() {
        return Story;
    }

    public void setStory(String story) {
        Story = story;
    }

    public String getKeywords() {
        return Keywords;
    }

    public void setKeywords(String keywords) {
        Keywords = keywords;
    }


    public String getCommentsCount() {
        return CommentsCount;
    }

    public void setCommentsCount(String commentsCount) {
        CommentsCount = commentsCount;
    }

    public String getCommentsDetailView() {
        return CommentsDetailView;
    }

    public void setCommentsDetailView(String commentsDetailView) {
        CommentsDetailView = commentsDetailView;
    }

    /**
     * The accessors spell it with lowercase "metadata", so getPoimetadata and setPoimetadata are
     * the names to call, not getPoiMetaData.
     */
    public PoiMetaDataNew getPoimetadata() {
        return PoiMetaData;
    }

    public void setPoimetadata(PoiMetaDataNew poimetadata) {
        PoiMetaData = poimetadata;
    }



}
