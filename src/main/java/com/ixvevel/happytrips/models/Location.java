package com.ixvevel.happytrips.models;

import com.library.basemodels.BusinessObject;

import unnamed.JsonFieldName;

/**
 * Position of a map POI as served: lat and lon stay Strings.
 */
public class Location extends BusinessObject {

    private static final long serialVersionUID = 1L;

    @JsonFieldName(value = "lat")
    private String lat;

    @JsonFieldName(value = "lon")
    private String lon;

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }
}
