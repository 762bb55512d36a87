package com.ixvevel.happytrips.utils;

import android.text.TextUtils;

import com.library.managers.GoogleAnalyticsManager;

import java.util.ArrayList;

/**
 * Builds the analytics screen name as a path of the screens the user went through, e.g. "Map"
 * then a place's title gives "Map/<title>". Callers clear screenName to start a new path.
 */
public class GAScreenName {

    /** The current path of screen names, "" when a new path starts. */
    public static String screenName = "";

    private static GAScreenName mInstance;
    private ArrayList<String> mScreens = new ArrayList<String>();
    private String mPreviousScreenName = "";

    private GAScreenName() {
    }

    public static GAScreenName getInstance() {
        if (mInstance == null) {
            mInstance = new GAScreenName();
        }
        return mInstance;
    }

    /**
     * Appends name to the path. With send true the resulting path is sent as a screen view;
     * otherwise it only prefixes the next screen. The screen's web and feed URLs are not part of
     * the name.
     */
    public void setScreenName(String name, boolean send, String webUrl, String detailUrl) {
        if (TextUtils.isEmpty(screenName)) {
            mScreens.clear();
            screenName = name;
        } else {
            screenName = screenName + "/" + name;
        }
        mScreens.add(name);
        if (send) {
            GoogleAnalyticsManager.getInstance().setGoogleAnalyticsValue(screenName);
        }
    }

    /**
     * Drops the last screen from the path, when leaving that screen.
     */
    public void removeLastScreen() {
        if (mScreens.size() > 0) {
            mScreens.remove(mScreens.size() - 1);
        }
        screenName = TextUtils.join("/", mScreens);
    }

    public String getPreviousScreenName() {
        return mPreviousScreenName;
    }

    public void setPreviousScreenName(String previousScreenName) {
        mPreviousScreenName = previousScreenName;
    }
}
