/*
 * Immutable pair of a facility label and a ready-made Drawable icon, set once in the constructor
 * and only read through the two getters.
 */
package com.ixvevel.happytrips.constants;

import android.graphics.drawable.Drawable;

/**
 * One facility of a place: its label and icon.
 */
public class FacilityObject {

    private String mMenuItem;
    private Drawable mDrawbleID;

    public FacilityObject(String menuItem, Drawable drawbleID) {
        mMenuItem = menuItem;
        mDrawbleID = drawbleID;
    }

    public String getMenuItem() {
        return mMenuItem;
    }

    public Drawable getDrawbleID() {
        return mDrawbleID;
    }
}
