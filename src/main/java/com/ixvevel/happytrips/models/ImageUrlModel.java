/*
 * Holds one image as separate URL strings for the Android density buckets ldpi, hdpi, xhdpi and
 * xxhdpi. This class does not pick one; the caller chooses which getter to use.
 */
package com.ixvevel.happytrips.models;

import com.library.basemodels.BusinessObject;

import unnamed.JsonFieldName;

public class ImageUrlModel extends BusinessObject {
	
	private static final long serialVersionUID = 1L;
	
	@JsonFieldName(name = "ldpi")
	private String ldpi;

    @JsonFieldName(name = "hdpi")
	private String hdpi;

    @JsonFieldName(name="xhdpi")
    private String xhdpi;

    @JsonFieldName(name="xxhdpi")
    private String xxhdpi;


    public String getLdpi() {
        return ldpi;
    }

    public String getHdpi() {
        return hdpi;
    }

    public String getXhdpi() {
        return xhdpi;
    }

    public String getXxhdpi() {
        return xxhdpi;
    }

}
