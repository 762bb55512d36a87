/*
 * Wraps one list of WeatherForecastModel entries under the key "list". The field is
 * package-private, so classes in this package can reach it without the accessors.
 */
package com.ixvevel.happytrips.models;

import com.library.basemodels.BusinessObject;

import java.util.ArrayList;

import unnamed.JsonFieldName;

public class WeatherForecastList extends BusinessObject {
    @JsonFieldName(value = "list")
    ArrayList<WeatherForecastModel> list;

    public ArrayList<WeatherForecastModel> getList() {
        return list;
    }

    public void setList(ArrayList<WeatherForecastModel> list) {
        this.list = list;
    }
}
