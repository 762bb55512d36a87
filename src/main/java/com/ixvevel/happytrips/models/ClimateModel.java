/*
 * Models climate data as a list of Periods, each with a name, a content string, a hasRecords flag
 * and a Records object holding daily minimum and maximum temperatures as doubles.
 */
package com.ixvevel.happytrips.models;

import com.library.basemodels.BusinessObject;

import java.util.ArrayList;

import unnamed.JsonFieldName;

public class ClimateModel extends BusinessObject {

    /**
     * Public as well as returned by getList, so callers can replace the list directly even though
     * there is no setter.
     */
    @JsonFieldName(value = "periods")
    public ArrayList<Periods> list;

    public ArrayList<Periods> getList() {
        return list;
    }

    public static class Periods extends BusinessObject {

        /**
         * Fields have package access, so classes in this package can read or write them without
         * the getters.
         */
        @JsonFieldName(value = "content")
        String content;
        @JsonFieldName(value = "records")
        Records records;
        /**
         * A primitive that is false unless set, and this class does not tie it to whether records
         * is null.
         */
        @JsonFieldName(value = "hasRecords")
        boolean hasRecords;
        @JsonFieldName(value = "name")
        String name;

        public String getContent() {
            return content;
        }

        public Records getRecords() {
            return records;
        }

        public boolean isHasRecords() {
            return hasRecords;
        }

        public String getName() {
            return name;
        }
    }

    public static class Records extends BusinessObject {
        /**
         * Primitive doubles default to 0.0, so an unset value reads as 0.0 and can't be told apart
         * from a real reading of 0.0.
         */
        @JsonFieldName(value = "temp_dailyMin")
        double temp_dailyMin;

        @JsonFieldName(value = "temp_dailyMax")
        double temp_dailyMax;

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
}
