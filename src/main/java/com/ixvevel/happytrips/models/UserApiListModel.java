/*
 * Holds a flat set of string values named for user actions: login, signup, forgotpassword,
 * been-there, wish list, purchase history, five activity entries, voting and five rating entries.
 * It also holds two values named as bases, photobaseurl and psfeedbaseurl. Each field carries a
 * JsonFieldName key equal to its own name. Only updatevote and isuseralreadyvoted have setters, so
 * the rest can be read through this class but not changed.
 */
package com.ixvevel.happytrips.models;

import com.library.basemodels.BusinessObject;

import unnamed.JsonFieldName;

public class UserApiListModel extends BusinessObject {


    private static final long serialVersionUID = 1L;
    @JsonFieldName(value = "loginapi")
    private String loginapi;

    /**
     * These accessors come before the updatevote field, which Java allows because a method may use
     * a field declared later in the class body.
     */
    public String getUpdatevote() {
        return updatevote;
    }

    public void setUpdatevote(String updatevote) {
        this.updatevote = updatevote;
    }

    @JsonFieldName(value = "updatevote")
    private String updatevote;
    @JsonFieldName(value = "isuseralreadyvoted")
    private String isuseralreadyvoted;
    @JsonFieldName(value = "signupapi")
    private String signupapi;
    @JsonFieldName(value = "forgotpassword")
    private String forgotpassword;
    @JsonFieldName(value = "userbeenthere")
    private String userbeenthere;
    @JsonFieldName(value = "userwishlist")
    private String userwishlist;
    @JsonFieldName(value = "userpurchasehistory")
    private String userpurchasehistory;
    @JsonFieldName(value = "activitylisturl")
    private String activitylisturl;
    @JsonFieldName(value = "activityreadurl")
    private String activityreadurl;
    /**
     * The five activity fields are separate strings and stay independent of one another, so each
     * may be null on its own.
     */
    @JsonFieldName(value = "activitywriteurl")
    private String activitywriteurl;
    @JsonFieldName(value = "activitydeleteurl")
    private String activitydeleteurl;
    @JsonFieldName(value = "activitycounturl")
    private String activitycounturl;
    @JsonFieldName(value = "setrating")
    private String setrating;
    @JsonFieldName(value = "getrating")
    private String getrating;

    @JsonFieldName(value = "getuserrating")
    private String getuserrating;
    @JsonFieldName(value = "setuserrating")
    private String setuserrating;
    /**
     * Both values are named as bases rather than full entries; nothing in this class joins them
     * with any path.
     */
    @JsonFieldName(value = "photobaseurl")
    private String photobaseurl;
    @JsonFieldName(value = "psfeedbaseurl")
    private String psfeedbaseurl;
    @JsonFieldName(value = "updateuserrating")
    private String updateuserrating;

    public String getIsuseralreadyvoted() {
        return isuseralreadyvoted;
    }

    /**
     * One of only two setters in the class, the other being setUpdatevote.
     */
    public void setIsuseralreadyvoted(String isuseralreadyvoted) {
        this.isuseralreadyvoted = isuseralreadyvoted;
    }

    public String getLoginapi() {
        return loginapi;
    }

    public String getSignupapi() {
        return signupapi;
    }

    public String getForgotpassword() {
        return forgotpassword;
    }

    public String getUserbeenthere() {
        return userbeenthere;
    }

    public String getUserwishlist() {
        return userwishlist;
    }

    public String getUserpurchasehistory() {
        return userpurchasehistory;
    }

    /**
     * A static accessor that returns the constant 1L for every caller, with no instance needed.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getActivitylisturl() {
        return activitylisturl;
    }

    public String getActivityreadurl() {
        return activityreadurl;
    }

    public String getActivitywriteurl() {
        return activitywriteurl;
    }

    public String getActivitydeleteurl() {
        return activitydeleteurl;
    }

    public String getActivitycounturl() {
        return activitycounturl;
    }

    public String getSetrating() {
        return setrating;
    }

    /**
     * Getter names double the prefix, as in getGetrating and getSetuserrating, because the field
     * names already begin with get or set.
     */
    public String getGetrating() {
        return getrating;
    }

    public String getGetuserrating() {
        return getuserrating;
    }

    public String getSetuserrating() {
        return setuserrating;
    }

    public String getPhotobaseurl() {
        return photobaseurl;
    }

    public String getPsfeedbaseurl() {
        return psfeedbaseurl;
    }

    public String getUpdateuserrating() {
        return updateuserrating;
    }
}
