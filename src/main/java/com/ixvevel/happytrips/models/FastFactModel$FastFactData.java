package com.ixvevel.happytrips.models;

import com.library.basemodels.BusinessObject;

import unnamed.JsonFieldName;

/**
 * Holds the FastFactModel passed at construction. name and value have no setters in this class.
 */
public class FastFactModel$FastFactData extends BusinessObject {

    final FastFactModel owner;

    private static final long serialVersionUID = 1L;

    @JsonFieldName(value = "name")
    private String name;

    @JsonFieldName(value = "value")
    private String value;

    public FastFactModel$FastFactData(FastFactModel owner) {
        this.owner = owner;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
