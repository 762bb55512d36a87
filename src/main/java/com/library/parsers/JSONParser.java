package com.library.parsers;

import android.util.Log;

import com.library.basemodels.BusinessObject;

import unnamed.JsonParser;

/**
 * Turns a feed's JSON text into the requested model class.
 */
public class JSONParser {

    private static final String TAG = "JSONParser";

    /**
     * Returns null when the text is not JSON of that shape or the class is not a BusinessObject.
     */
    public static BusinessObject getBusinessObject(String json, Class<?> modelClassName) {
        try {
            Object obj = new JsonParser().fromJson(json, modelClassName);
            if (obj instanceof BusinessObject) {
                return (BusinessObject) obj;
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "Parsing failed for " + modelClassName.getName(), e);
        }
        return null;
    }
}
