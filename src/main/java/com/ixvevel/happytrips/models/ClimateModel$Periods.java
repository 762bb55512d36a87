package com.ixvevel.happytrips.models;

import com.library.basemodels.BusinessObject;

import unnamed.JsonFieldName;

/**
 * Keeps the ClimateModel given at construction. The reference is final and is never replaced.
 */
public class ClimateModel$Periods extends BusinessObject {

    final ClimateModel owner;

    @JsonFieldName(value = "content")
    String content;
    /**
     * records may still be null even when hasRecords is true, because nothing here ties the two
     * together.
     */
    @JsonFieldName(value = "records")
    ClimateModel$Records records;
    /**
     * This is a primitive, so it reads false whenever the value was never assigned.
     */
    @JsonFieldName(value = "hasRecords")
    boolean hasRecords;
    @JsonFieldName(value = "name")
    String name;

    public ClimateModel$Periods(ClimateModel owner) {
        this.owner = owner;
    }

    public String getContent() {
        return content;
    }

    public ClimateModel$Records getRecords() {
        return records;
    }

    public boolean isHasRecords() {
        return hasRecords;
    }

    public String getName() {
        return name;
    }
}
