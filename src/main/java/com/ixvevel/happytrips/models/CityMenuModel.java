/*
 * Holds one city's menu configuration: identity and location strings, a list of CityMenuItem
 * entries, a nested UserApiListModel, and a long run of string settings covering search,
 * forecasts, maps, legal pages and per-architecture entries. Every annotated field is a String
 * except menuList and ssoapis. Around half the fields, including the identity, coordinates,
 * menuList and ssoapis, have only getters, and the rest have setters as well. Accessors do no
 * checking or conversion.
 */
package com.ixvevel.happytrips.models;

import com.library.basemodels.BusinessObject;

import java.util.ArrayList;

import unnamed.JsonFieldName;

public class CityMenuModel extends BusinessObject {

    private static final long serialVersionUID = 1L;

    /**
     * Identity and coordinate fields have no setters, and the coordinates are strings that a
     * caller must parse before any numeric use.
     */
    @JsonFieldName(value = "city")
    private String city;

    @JsonFieldName(value = "citymsid")
    private String citymsid;

    @JsonFieldName(value = "latitude")
    private String latitude;

    @JsonFieldName(value = "longitude")
    private String longitude;

    @JsonFieldName(value = "slidecount")
    private String slidecount;

    @JsonFieldName(value = "lastmodified")
    private String lastmodified;

    /**
     * The field and its accessors keep the JSON key's underscore, giving getSkmap_v3 and
     * setSkmap_v3.
     */
    @JsonFieldName(value = "skmap_v3")
    private String skmap_v3;

    /**
     * Bound to the short key "gn" and read through getGuideName.
     */
    @JsonFieldName(value = "gn")
    private String guideName;

    @JsonFieldName(value = "slideshow")
    private String slideshow;

    @JsonFieldName(value = "fastfacts")
    private String fastfacts;

    /**
     * adsapi, like fastfacts, is getter-only, so no method in this class can change it.
     */
    @JsonFieldName(value = "adsapi")
    private String adsapi;

    @JsonFieldName(value = "ssoapis")
    private UserApiListModel ssoapis;

    /**
     * Key "items" maps to menuList, not to a field named items.
     */
    @JsonFieldName(value = "items")
    private ArrayList<CityMenuItem> menuList;

    @JsonFieldName(value = "whatsnew")
    private String whatsnew;
    @JsonFieldName(value = "allguides")
    private String allguides;

    @JsonFieldName(value = "allarticles")
    private String allarticles;

    @JsonFieldName(value = "allpois")
    private String allpois;

    /**
     * guidemapping, skmapzipdownload and allmappoi each have a plain getter and setter, so a
     * setter call with null simply clears the value.
     */
    @JsonFieldName(value = "guidemapping")
    private String guidemapping;

    @JsonFieldName(value = "skmapzipdownload")
    private String skmapzipdownload;

    @JsonFieldName(value = "allmappoi")
    private String allmappoi;

    @JsonFieldName(value = "termsofuse")
    private String termsofuse;

    @JsonFieldName(value = "privacypolicy")
    private String privacypolicy;

    @JsonFieldName(value = "masterfeed")
    private String masterfeed;

    @JsonFieldName(value = "aboutus")
    private String aboutus;

    @JsonFieldName(value = "searchpois")
    private String searchpois;

    @JsonFieldName(value = "searchguides")
    private String searchguides;

    @JsonFieldName(value = "faq")
    private String faq;

    /**
     * Bound to the short key "gr" and read through getGuideReleased; it is stored as a string with
     * no conversion.
     */
    @JsonFieldName(value = "gr")
    private String guideReleased;

    @JsonFieldName(value = "jsonpost")
    private String jsonpost;

    @JsonFieldName(value = "searchall")
    private String searchall;

    @JsonFieldName(value = "climate")
    private String climate;

    @JsonFieldName(value = "forecast")
    private String forecast;

    @JsonFieldName(value = "multiforecast")
    private String multiforecast;

    @JsonFieldName(value = "mapnearbypoi")
    private String mapnearbypoi;

    /**
     * arm and armv7 change through their setters, but x86 does not change through setX86, so the
     * three differ in how they can be updated.
     */
    @JsonFieldName(value = "arm")
    private String arm;

    @JsonFieldName(value = "armv7")
    private String armv7;
    @JsonFieldName(value = "x86")
    private String x86;




    /**
     * Getter-only, like climate, forecast and multiforecast; no method in this class writes these
     * fields.
     */
    public String getMapnearbypoi() {
        return mapnearbypoi;
    }

    public String getForecast() {
        return forecast;
    }

    public String getMultiforecast() {
        return multiforecast;
    }

    public String getClimate() {
        return climate;
    }

    public String getSlidecount() {
        return slidecount;
    }

    public String getSkmap_v3() {
        return skmap_v3;
    }

    public void setSkmap_v3(String skmap_v3) {
        this.skmap_v3 = skmap_v3;
    }

    public String getCity() {
        return city;
    }

    public String getCitymsid() {
        return citymsid;
    }

    public String getLastmodified() {
        return lastmodified;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getSearchall() {
        return searchall;
    }

    public String getGuideName() {
        return guideName;
    }

    /**
     * Writes the same field that key "gn" binds to, so a later call replaces that value.
     */
    public void setGuideName(String guideName) {
        this.guideName = guideName;
    }



    public String getSlideshow() {
        return slideshow;
    }

    public String getFastfacts() {
        return fastfacts;
    }


    public String getAdsapi() {
        return adsapi;
    }

    public UserApiListModel getSsoapis() {
        return ssoapis;
    }

    /**
     * Returns the list itself, so a caller that adds or removes entries changes this model's list.
     */
    public ArrayList<CityMenuItem> getMenuList() {
        return menuList;
    }

    public String getAllguides() {
        return allguides;
    }

    public void setAllguides(String allguides) {
        this.allguides = allguides;
    }


    public String getAllarticles() {
        return allarticles;
    }

    public void setAllarticles(String allarticles) {
        this.allarticles = allarticles;
    }

    public String getAllpois() {
        return allpois;
    }

    public void setAllpois(String allpois) {
        this.allpois = allpois;
    }

    public String getGuidemapping() {
        return guidemapping;
    }

    public void setGuidemapping(String guidemapping) {
        this.guidemapping = guidemapping;
    }

    public String getSkmapzipdownload() {
        return skmapzipdownload;
    }

    public void setSkmapzipdownload(String skmapzipdownload) {
        this.skmapzipdownload = skmapzipdownload;
    }

    public String getAllmappoi() {
        return allmappoi;
    }

    public void setAllmappoi(String allmappoi) {
        this.allmappoi = allmappoi;
    }

    public String getTermsofuse() {
        return termsofuse;
    }

    public void setTermsofuse(String termsofuse) {
        this.termsofuse = termsofuse;
    }

    public String getPrivacypolicy() {
        return privacypolicy;
    }

    public void setPrivacypolicy(String privacypolicy) {
        this.privacypolicy = privacypolicy;
    }

    public String getAboutus() {
        return aboutus;
    }

    public void setAboutus(String aboutus) {
        this.aboutus = aboutus;
    }

    public String getCommentcount() {
        return commentcount;
    }

    public void setCommentcount(String commentcount) {
        this.commentcount = commentcount;
    }

    /**
     * Declared between accessors; its position has no effect, since methods can use fields
     * declared after them.
     */
    @JsonFieldName(value = "commentcount")
    private String commentcount;

    public String getSearchpois() {
        return searchpois;
    }

    public void setSearchpois(String searchpois) {
        this.searchpois = searchpois;
    }

    public String getSearchguides() {
        return searchguides;
    }

    public void setSearchguides(String searchguides) {
        this.searchguides = searchguides;
    }

    public String getMasterfeed() {
        return masterfeed;
    }

    public void setMasterfeed(String masterfeed) {
        this.masterfeed = masterfeed;
    }

    public String getFaq() {
        return faq;
    }

    public void setFaq(String faq) {
        this.faq = faq;
    }

    public String getGuideReleased() {
        return guideReleased;
    }

    public void setGuideReleased(String guideReleased) {
        this.guideReleased = guideReleased;
    }

    public String getJsonpost() {
        return jsonpost;
    }

    public void setJsonpost(String jsonpost) {
        this.jsonpost = jsonpost;
    }

    public String getArm() {
        return arm;
    }

    public String getArmv7() {
        return armv7;
    }

    public String getX86() {
        return x86;
    }

    public void setArm(String arm) {
        this.arm = arm;
    }

    public void setArmv7(String armv7) {
        this.armv7 = armv7;
    }

    // Intentionally ignores the value; x86 is only filled from JSON.
    public void setX86(String x86) {
    }

    public void setWhatsnew(String whatsnew) {
        this.whatsnew = whatsnew;
    }

    public String getWhatsnew() {
        return whatsnew;
    }


}
