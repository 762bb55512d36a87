package com.ixvevel.happytrips.constants;

/**
 * One title/text row of a place's details, e.g. "Check In" and "12:00".
 */
public class MetaObject {

    private String mMetaTitle;
    private String mMetaText;

    public MetaObject(String metaTitle, String metaText) {
        mMetaTitle = metaTitle;
        mMetaText = metaText;
    }

    public String getMetaTitle() {
        return mMetaTitle;
    }

    public String getMetaText() {
        return mMetaText;
    }
}
