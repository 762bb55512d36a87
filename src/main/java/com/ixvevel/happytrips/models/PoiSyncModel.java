/*
 * Carries a user's state for one place: been-there and wishlist markers, a rating and an upvote as
 * strings, and a nested UserCommentModel, alongside the place's msid. Unlike the other models
 * here, it does not extend BusinessObject, declares no serialVersionUID and has a setter for every
 * field, so the app can build and change it as well as read it from annotated JSON keys.
 */
package com.ixvevel.happytrips.models;

import unnamed.JsonFieldName;

/**
 * @Description : Pojo class for poi sync data
 */
public class PoiSyncModel {
    
    @JsonFieldName(value = "msid")
    private String  msid;
    
    @JsonFieldName(value = "beenThere")
    private String  beenThere;
    
    @JsonFieldName(value = "wishlist")
    private String  wishlist;
    
    /**
     * The rating is text; callers parse it and decide what null or empty means.
     */
    @JsonFieldName(value = "userRating")
    private String  userRating;
    
    @JsonFieldName(value = "userComment")
    private UserCommentModel userComment;
    
    @JsonFieldName(value = "userUpvote")
    private String  userUpvote;

    public String getMsid() {
        return msid;
    }

    public void setMsid(String msid) {
        this.msid = msid;
    }

    public String getBeenThere() {
        return beenThere;
    }

    public void setBeenThere(String beenThere) {
        this.beenThere = beenThere;
    }

    public String getWishlist() {
        return wishlist;
    }

    public void setWishlist(String wishlist) {
        this.wishlist = wishlist;
    }

    public String getUserRating() {
        return userRating;
    }

    public void setUserRating(String userRating) {
        this.userRating = userRating;
    }

    public UserCommentModel getUserComment() {
        return userComment;
    }

    public void setUserComment(UserCommentModel userComment) {
        this.userComment = userComment;
    }

    public String getUserUpvote() {
        return userUpvote;
    }

    public void setUserUpvote(String userUpvote) {
        this.userUpvote = userUpvote;
    }
}
