package com.ixvevel.happytrips.models;

import com.library.basemodels.BusinessObject;

import java.util.ArrayList;

import unnamed.JsonFieldName;

/**
 * The "periods" list is a public field as well as being exposed through getList.
 */
public class ClimateModel extends BusinessObject {

    @JsonFieldName(value = "periods")
    public ArrayList<ClimateModel$Periods> list;

    public ArrayList<ClimateModel$Periods> getList() {
        return list;
    }
}
