package com.ixvevel.happytrips.constants;

/**
 * App-wide constants: the city feed every other endpoint comes from, the analytics property, the
 * feedback recipients and the options of a map marker's dialog.
 */
public class Constants {

    /** The city feed: menu items, SSO templates and every other endpoint of the city. */
    public static final String CITY_FEED_URL = "http://www.travelfeeds.example/pattaya/cityfeed.json";

    /** The app's analytics property (a placeholder id). */
    public static final String GOOGLE_ANALYTICS_ID = "UA-00000000-1";

    /** Recipients of the feedback mail. */
    public static final String[] FEEDBACK_LIST = {"feedback@travelfeeds.example"};

    /** A marker dialog's options. Navigation must stay first. */
    public static final CharSequence[] MAP_OPTION = {"Navigate", "View details"};
}
