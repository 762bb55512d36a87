/*
 * Reads display size and density from the context's resources, and keeps string values in the
 * app's default shared preferences. Each call fetches the metrics and preferences anew instead of
 * caching them.
 */
package com.library.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

/**
 * Screen metrics and the default shared preferences of the given context.
 */
public class DeviceResourceManager {

    private Context mContext;

    public DeviceResourceManager(Context context) {
        mContext = context;
    }

    private DisplayMetrics getDisplayMetrics() {
        return mContext.getResources().getDisplayMetrics();
    }

    public int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    /**
     * The scale from dp to pixels; at 2.0 a 10dp view takes 20 pixels.
     */
    public float getScreenDensity() {
        return getDisplayMetrics().density;
    }

    private SharedPreferences getSharedPref() {
        return PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    /**
     * Returns null when the key was never stored.
     */
    public String getDataFromSharedPref(String key) {
        return getSharedPref().getString(key, null);
    }

    public void addToSharedPref(String key, String value) {
        // apply writes to disk in the background, but getDataFromSharedPref sees the new value at
        // once.
        getSharedPref().edit().putString(key, value).apply();
    }

    /**
     * Afterwards getDataFromSharedPref returns null for this key.
     */
    public void clearSharedPref(String key) {
        getSharedPref().edit().remove(key).apply();
    }
}
