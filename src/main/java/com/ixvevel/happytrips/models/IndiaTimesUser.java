package com.ixvevel.happytrips.models;

import com.library.basemodels.BusinessObject;

import unnamed.JsonFieldName;

/**
 * Profile of an SSO user from the cga_myt feed; only the picture URL is read.
 */
public class IndiaTimesUser extends BusinessObject {

    private static final long serialVersionUID = 1L;

    @JsonFieldName(value = "thumb")
    private String thumb;

    public String getThumb() {
        return thumb;
    }
}
