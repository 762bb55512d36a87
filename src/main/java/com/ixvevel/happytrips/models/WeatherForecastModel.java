package com.ixvevel.happytrips.models;

import com.library.basemodels.BusinessObject;

import unnamed.JsonFieldName;

/**
 * One day of the weather forecast: icon name, weekday and the day's range, all text as served
 * (temperatures in whole degrees Celsius).
 */
public class WeatherForecastModel extends BusinessObject {

    private static final long serialVersionUID = 1L;

    @JsonFieldName(value = "icon")
    private String icon;

    @JsonFieldName(value = "weekday")
    private String weekday;

    @JsonFieldName(value = "temp_max")
    private String temp_max;

    @JsonFieldName(value = "temp_min")
    private String temp_min;

    public String getIcon() {
        return icon;
    }

    public String getWeekday() {
        return weekday;
    }

    public String getTemp_max() {
        return temp_max;
    }

    public String getTemp_min() {
        return temp_min;
    }
}
