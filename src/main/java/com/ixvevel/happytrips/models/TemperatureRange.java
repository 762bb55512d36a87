package com.ixvevel.happytrips.models;

/**
 * A named period's daily minimum and maximum temperature in whole degrees, as drawn on the climate
 * graph.
 */
public class TemperatureRange {

    private String name;
    private int minTemp;
    private int maxTemp;

    public TemperatureRange(String name, int minTemp, int maxTemp) {
        this.name = name;
        this.minTemp = minTemp;
        this.maxTemp = maxTemp;
    }

    public String getName() {
        return name;
    }

    public int getMinTemp() {
        return minTemp;
    }

    public int getMaxTemp() {
        return maxTemp;
    }
}
