package com.ixvevel.happytrips.models;

import com.library.basemodels.BusinessObject;

import unnamed.JsonFieldName;

public class ClimateModel$Records extends BusinessObject {
    final ClimateModel owner;

    /**
     * Doubles default to 0.0, so a missing reading looks the same as a real temperature of 0.0.
     */
    @JsonFieldName(value = "temp_dailyMin")
    double temp_dailyMin;

    @JsonFieldName(value = "temp_dailyMax")
    double temp_dailyMax;

    /**
     * owner is fixed here and is never replaced.
     */
    public ClimateModel$Records(ClimateModel owner) {
        this.owner = owner;
    }

    public double getTemp_dailyMin() {
        return temp_dailyMin;
    }

    public void setTemp_dailyMin(double temp_dailyMin) {
        this.temp_dailyMin = temp_dailyMin;
    }

    public double getTemp_dailyMax() {
        return temp_dailyMax;
    }

    public void setTemp_dailyMax(double temp_dailyMax) {
        this.temp_dailyMax = temp_dailyMax;
    }
}
