package com.ixvevel.happytrips.models;

import com.library.basemodels.BusinessObject;

import java.util.ArrayList;

import unnamed.JsonFieldName;

/**
 * The forecast feed: the day-by-day forecast, today first, and the weather measured now.
 */
public class CurrentWeatherModel extends BusinessObject {

    private static final long serialVersionUID = 1L;

    @JsonFieldName(value = "list")
    private ArrayList<WeatherForecastModel> list;

    @JsonFieldName(value = "actual")
    private ActualWeather mActualWeather;

    public ArrayList<WeatherForecastModel> getList() {
        return list;
    }

    public ActualWeather getmActualWeather() {
        return mActualWeather;
    }

    /**
     * The weather now; temp is whole degrees Celsius as text.
     */
    public static class ActualWeather extends BusinessObject {

        private static final long serialVersionUID = 1L;

        @JsonFieldName(value = "temp")
        private String temp;

        public String getTemp() {
            return temp;
        }
    }
}
