/*
 * Holds one agency's id, name, logo and site strings as a serializable BusinessObject, each behind
 * a plain get/set pair with no checks, so a null passed to a setter is stored as is.
 */
package com.ixvevel.happytrips.models;

import com.library.basemodels.BusinessObject;

import unnamed.JsonFieldName;

public class AgencyInformationModel extends BusinessObject {

    private static final long serialVersionUID = 1L;
    @JsonFieldName(value = "agencyId")
    private String agencyId;
    /**
     * Keyed "surl"; the annotation value, not the field name, is the JSON key, so renaming the
     * field leaves the key alone but editing the annotation changes it.
     */
    @JsonFieldName(value = "surl")
    private String agencyLogo;
    @JsonFieldName(value = "hurl")
    private String siteURL;
    @JsonFieldName(value = "name")
    private String agencyName;

    public String getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(String agencyId) {
        this.agencyId = agencyId;
    }

    public String getAgencyLogo() {
        return agencyLogo;
    }

    public void setAgencyLogo(String agencyLogo) {
        this.agencyLogo = agencyLogo;
    }

    public String getSiteURL() {
        return siteURL;
    }

    public void setSiteURL(String siteURL) {
        this.siteURL = siteURL;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }



}
