package com.ixvevel.happytrips.models;

import com.library.basemodels.BusinessObject;

import java.util.ArrayList;

import unnamed.JsonFieldName;

public class FastFactModel extends BusinessObject {
    private static final long serialVersionUID = 1L;

    /**
     * Each item is one name/value pair, with both parts kept as text.
     */
    @JsonFieldName(value = "items")
    private ArrayList<FastFactModel$FastFactData> items;

    public ArrayList<FastFactModel$FastFactData> getItems() {
        return items;
    }
}
