/*
 * Wraps a list of CustomMapObject entries read from the "featured" key and a count string, both
 * exposed through getters only.
 */
package com.ixvevel.happytrips.models;

import com.library.basemodels.BusinessObject;

import java.util.ArrayList;

import unnamed.JsonFieldName;

public class AllMapPoisModel extends BusinessObject {

    private static final long serialVersionUID = 1L;

    @JsonFieldName(value = "featured")
    private ArrayList<CustomMapObject> arrayList;

    /**
     * A string, and not derived from arrayList's size, so the two can differ.
     */
    @JsonFieldName(value = "count")
    private String count;

    public String getCount() {
        return count;
    }

    public ArrayList<CustomMapObject> getArrayList() {
        return arrayList;
    }

}
