/*
 * Wraps a getter-only list of CustomMapObjectNew entries under key "items"; unlike AllMapPoisModel
 * it reads a different key and carries no count.
 */
package com.ixvevel.happytrips.models;

import com.library.basemodels.BusinessObject;

import java.util.ArrayList;

import unnamed.JsonFieldName;

public class AllMapPoisModelNew extends BusinessObject {

    private static final long serialVersionUID = 1L;

    @JsonFieldName(value = "items")
    private ArrayList<CustomMapObjectNew> arrayList;

    public ArrayList<CustomMapObjectNew> getArrayList() {
        return arrayList;
    }
}
