/*
 * Wraps one HashMap from Integer keys to String values under the key filterMap, with a getter and
 * a setter that replaces the whole map.
 */
package com.ixvevel.happytrips.models;

import com.library.basemodels.BusinessObject;

import java.util.HashMap;

import unnamed.JsonFieldName;

public class MapFilterModel extends BusinessObject {
    @JsonFieldName(name = "filterMap")
    private HashMap<Integer,String> filterMap;

    public HashMap<Integer, String> getFilterMap() {
        return filterMap;
    }

    public void setFilterMap(HashMap<Integer, String> filterMap) {
        this.filterMap = filterMap;
    }
}
