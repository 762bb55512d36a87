/*
 * A read-only holder filled by the parser from the @JsonFieldName keys. It has no setters, so its
 * values come only from the feed. The nested location gives the point's position.
 */
package com.ixvevel.happytrips.models;

import com.library.basemodels.BusinessObject;

import unnamed.JsonFieldName;

/**
 * Map POI of the allmappoi feed (AllMapPoisModelNew "items"); the position is the nested
 * location object.
 */
public class CustomMapObjectNew extends BusinessObject {

    private static final long serialVersionUID = 1L;

    @JsonFieldName(value = "id")
    private String id;

    @JsonFieldName(value = "pid")
    private String pid;

    @JsonFieldName(value = "title")
    private String title;

    @JsonFieldName(value = "detailurl")
    private String detailUrl;

    /**
     * The served key "travelactivitytag" maps to an underscored field, and the getter keeps that
     * underscore.
     */
    @JsonFieldName(value = "travelactivitytag")
    private String travel_activity_tag;

    @JsonFieldName(value = "location")
    private Location location;

    public String getId() {
        return id;
    }

    public String getPid() {
        return pid;
    }

    public String getTitle() {
        return title;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getTravel_activity_tag() {
        return travel_activity_tag;
    }

    public Location getLocation() {
        return location;
    }
}
