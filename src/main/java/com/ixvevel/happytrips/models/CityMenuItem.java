/*
 * A plain holder that the JSON parser fills through the @JsonFieldName keys, one field per key of
 * a menu entry. It has only getters and setters, with no checks or conversion. The offline guide
 * stage uses name as the storage key and guidepoilist as the feed to fetch.
 */
package com.ixvevel.happytrips.models;

import com.library.basemodels.BusinessObject;

import unnamed.JsonFieldName;

/**
 * One entry of the city menu (CityMenuModel "items"): a section's name, label, icon,
 * feed URL (guidepoilist, already carrying a query string) and the template that picks its screen.
 * count and status ("true" shows the entry) are text as served.
 */
public class CityMenuItem extends BusinessObject {

    /**
     * A fixed serial version keeps stored objects readable after fields change.
     */
    private static final long serialVersionUID = 1L;

    @JsonFieldName(value = "name")
    private String name;

    @JsonFieldName(value = "label")
    private String label;

    @JsonFieldName(value = "icon")
    private ImageUrlModel icon;

    /**
     * Because the URL already carries a query string, extra parameters are appended with "&", as
     * the offline guide stage does.
     */
    @JsonFieldName(value = "guidepoilist")
    private String guidepoilist;

    @JsonFieldName(value = "template")
    private String template;

    /**
     * Kept as text, so convert it before doing any arithmetic.
     */
    @JsonFieldName(value = "count")
    private String count;

    /**
     * Compared as text, so a served "true" shows the entry.
     */
    @JsonFieldName(value = "status")
    private String status;

    /**
     * Kept as served, with no date parsing here.
     */
    @JsonFieldName(value = "lastmodified")
    private String lastmodified;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public ImageUrlModel getIcon() {
        return icon;
    }

    public void setIcon(ImageUrlModel icon) {
        this.icon = icon;
    }

    public String getGuidepoilist() {
        return guidepoilist;
    }

    public void setGuidepoilist(String guidepoilist) {
        this.guidepoilist = guidepoilist;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLastmodified() {
        return lastmodified;
    }

    public void setLastmodified(String lastmodified) {
        this.lastmodified = lastmodified;
    }
}
