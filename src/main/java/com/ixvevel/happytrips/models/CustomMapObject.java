/*
 * Represents one map point with string coordinates, a title, an msid, a detail link, an address
 * and two tag strings, each behind a plain getter and setter.
 */
package com.ixvevel.happytrips.models;

import com.library.basemodels.BusinessObject;

import unnamed.JsonFieldName;

public class CustomMapObject extends BusinessObject {

    private static final long serialVersionUID = 1L;

    /**
     * Coordinates are strings; callers must parse them, and a null or non-numeric value fails
     * parsing such as Double.parseDouble.
     */
    @JsonFieldName(value = "latitude")
    private String latitude;

    @JsonFieldName(value = "longitude")
    private String longitude;

    @JsonFieldName(value = "title")
    private String title;

    @JsonFieldName(value = "msid")
    private String msid;

    /**
     * Accessed as getDetailUrl and setDetailUrl, with a capital U that the field and the JSON key
     * lack.
     */
    @JsonFieldName(value = "detailurl")
    private String detailurl;

    @JsonFieldName(value = "address")
    private String address;

    public String getTravel_activity_tag() {
        return travel_activity_tag;
    }

    public void setTravel_activity_tag(String travel_activity_tag) {
        this.travel_activity_tag = travel_activity_tag;
    }

    public String getPrimarytag() {
        return primarytag;
    }

    public void setPrimarytag(String primarytag) {
        this.primarytag = primarytag;
    }

    /**
     * The JSON key "travelactivitytag" has no underscores, while the field and its accessors
     * getTravel_activity_tag and setTravel_activity_tag do.
     */
    @JsonFieldName(value = "travelactivitytag")
    private String travel_activity_tag;

    /**
     * Declared after the tag accessors; member order has no effect on them.
     */
    @JsonFieldName(value = "primarytag")
    private String primarytag;


    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getTitle() {
        return title;
    }

    public String getMsid() {
        return msid;
    }

    public String getDetailUrl() {
        return detailurl;
    }

    public String getAddress() {
        return address;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMsid(String msid) {
        this.msid = msid;
    }

    public void setDetailUrl(String url) {
        this.detailurl = url;
    }

    public void setAddress(String address) {
        this.address = address;
    }

}
