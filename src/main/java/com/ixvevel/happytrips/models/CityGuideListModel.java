/*
 * Wraps a count string and a list of CityGuideItemModel under key "items", both getter-only; the
 * count is stored as given and is not checked against the list's size.
 */
package com.ixvevel.happytrips.models;

import com.library.basemodels.BusinessObject;

import java.util.ArrayList;

import unnamed.JsonFieldName;

public class CityGuideListModel extends BusinessObject {

    private static final long serialVersionUID = 1L;

    @JsonFieldName(value = "count")
    private String count;
    @JsonFieldName(value = "items")
    private ArrayList<CityGuideItemModel> items;

    public String getCount() {
        return count;
    }

    public ArrayList<CityGuideItemModel> getItems() {
        return items;
    }

}
