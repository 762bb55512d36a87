/*
 * Pairs a credit line with a photoid; GuideDetailModel keeps a list of these under its imagecredit
 * key. Both fields have getters and setters.
 */
package com.ixvevel.happytrips.models;

import com.library.basemodels.BusinessObject;

import unnamed.JsonFieldName;

public class ImageCreditModel extends BusinessObject {

    private static final long serialVersionUID = 1L;

    @JsonFieldName(name = "credit")
    private String credit;

    @JsonFieldName(name = "photoid")
    private String photoid;

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getPhotoid() {
        return photoid;
    }

    public void setPhotoid(String photoid) {
        this.photoid = photoid;
    }
}
