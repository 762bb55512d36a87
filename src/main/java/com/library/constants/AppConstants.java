package com.library.constants;

/**
 * Settings shared by the library classes.
 */
public class AppConstants {

    /**
     * Set through GoogleAnalyticsManager.initializeGa(context, id).
     */
    public static String GOOGLE_ANALYTICS_ID = null;

    /**
     * Enables the library's debug logging.
     */
    public static boolean DBG_LEVEL = false;
}
