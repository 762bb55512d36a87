/*
 * A plain holder pairing an msid with an image URL. Unlike its sibling models, its fields carry no
 * key annotations and are set by the constructor or by the setters.
 */
package com.ixvevel.happytrips.models;

import com.library.basemodels.BusinessObject;

public class ImageObject extends BusinessObject {

    private static final long serialVersionUID = 1L;

    private String msid;
    private String imgUrl;

    public ImageObject(String msid,String imgUrl){
        this.msid=msid;
        this.imgUrl=imgUrl;
    }

    public String getMsid() {
        return msid;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setMsid(String msid) {
        this.msid = msid;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
