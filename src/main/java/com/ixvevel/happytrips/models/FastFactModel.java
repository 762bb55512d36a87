/*
 * Holds a list of FastFactData name/value string pairs under key "items", readable through
 * getItems.
 */
package com.ixvevel.happytrips.models;

import com.library.basemodels.BusinessObject;

import java.util.ArrayList;

import unnamed.JsonFieldName;

public class FastFactModel extends BusinessObject {
    private static final long serialVersionUID = 1L;

    @JsonFieldName(value = "items")
    private ArrayList<FastFactData> items;

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this model.
     */
    public ArrayList<FastFactData> getItems() {
        return items;
    }

    /**
     * name and value have no setters in this class.
     */
    public static class FastFactData extends BusinessObject {

        /**
         * The nested pair is serializable on its own and carries its own version id.
         */
        private static final long serialVersionUID = 1L;

        @JsonFieldName(value = "name")
        private String name;

        @JsonFieldName(value = "value")
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
