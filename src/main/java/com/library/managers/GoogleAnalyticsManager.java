package com.library.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.library.BuildConfig;
import com.library.constants.AppConstants;

/**
 * Single holder for the analytics instance and tracker. The static fields are shared by every
 * caller of getInstance.
 */
public class GoogleAnalyticsManager extends Object {
    private Boolean isDebuggable = false;
    private final String TAG = GoogleAnalyticsManager.class.getName();

    private static String GA_PROPERTY_ID = AppConstants.GOOGLE_ANALYTICS_ID;

    private static final int GA_DISPATCH_PERIOD = 1;
    private static final boolean GA_IS_DRY_RUN = !BuildConfig.IS_PRODUCTION_BUILD; // Dry run outside production builds.

    private static final String TRACKING_PREF_KEY = "trackingPreference";

    private Context mContext;
    private static GoogleAnalytics mGa;
    private static Tracker mTracker;
    private static GoogleAnalyticsManager mGAManager;
    private SharedPreferences.OnSharedPreferenceChangeListener mTrackingPrefListener;

    private GoogleAnalyticsManager() {

    }

    /**
     * Creates the manager on the first call and returns that same object on every later call.
     */
    public static GoogleAnalyticsManager getInstance() {
        if (mGAManager == null) {
            mGAManager = new GoogleAnalyticsManager();
        }
        return mGAManager;
    }

    /**
     * Must run before any send method, because getGaTracker reads mGa. Each call also registers
     * one more preference listener.
     */
    public void initializeGa(final Context context) {
        mContext = context;

        // Initialize GoogleAnalytics Instance
        mGa = GoogleAnalytics.getInstance(context);
        if (GA_PROPERTY_ID != null && !GA_PROPERTY_ID.isEmpty()) {
            // Initialize GoogleAnalytic Tracker
            mTracker = mGa.newTracker(GA_PROPERTY_ID);
        }

        // Enable dry run outside production builds
        mGa.setDryRun(GA_IS_DRY_RUN);

        // The listener keeps the passed context and reacts only to TRACKING_PREF_KEY. A missing
        // value reads as false.
        mTrackingPrefListener =
                        new SharedPreferences.OnSharedPreferenceChangeListener() {
                            @Override
                            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                                if (key.equals(TRACKING_PREF_KEY)) {
                                    // Apply the tracking preference to the analytics instance.
                                    GoogleAnalytics ga = GoogleAnalytics.getInstance(context);
                                    ga.setAppOptOut(sharedPreferences.getBoolean(key, false));
                                }
                            }
                        };
        PreferenceManager.getDefaultSharedPreferences(context)
                .registerOnSharedPreferenceChangeListener(mTrackingPrefListener);
    }

    /**
     * @param id The Google Analytics Property Id.
     **/
    public void initializeGa(final Context context, String id) {
        // Also overwrites the shared constant, so later readers of
        // AppConstants.GOOGLE_ANALYTICS_ID see this id.
        AppConstants.GOOGLE_ANALYTICS_ID = id;
        GA_PROPERTY_ID = id;
        initializeGa(context);
    }

    /**
     * Creates the tracker on demand if an id is set but no tracker exists yet. It either returns a
     * non-null tracker or throws, so callers' null checks never take the false branch.
     */
    public Tracker getGaTracker() {
        if (GA_PROPERTY_ID != null && !GA_PROPERTY_ID.isEmpty() && mTracker == null) {
            // Initialize GoogleAnalytic Tracker
            mTracker = mGa.newTracker(GA_PROPERTY_ID);
            mTracker.enableAdvertisingIdCollection(true);
        }

        if (mTracker == null) {
            throw new IllegalStateException("Tracker is not initalised. You must call initializeGa before using. ");
        }

        return mTracker;
    }

    /**
     * @param google_analytics_section should be the section name of the screen if section name is blank old value will still be in analytics
     **/
    public void setGoogleAnalyticsValue(String google_analytics_section) {
        // setting google analytics
        if (google_analytics_section != null && !google_analytics_section.isEmpty()) {
            if (AppConstants.DBG_LEVEL) Log.d(TAG, "setting GA FOR SECTION ---------->" + google_analytics_section);

            if (getGaTracker() != null) {
                // "&cd" is stored on the shared tracker, so it stays on every later hit until
                // another screen name is set.
                getGaTracker().set("&cd", google_analytics_section);
                getGaTracker().send(new HitBuilders.AppViewBuilder().build());
            }
        }
    }

    /**
     * Sends an event to Google Analytics.
     **/
    public void setGoogleAnalyticsEvent(String category, String action) {
        // setting google analytics
        if (category != null && !category.isEmpty()) {
            // A null or empty category sends nothing.
            if (AppConstants.DBG_LEVEL) Log.d(TAG, "setGoogleAnalyticsEvent");
            if (AppConstants.DBG_LEVEL)
                Log.d(TAG, "setting GA Event FOR category ---------->" + category);
            if (AppConstants.DBG_LEVEL) Log.d(TAG, "setting GA Event FOR action ---------->" + action);

            if (getGaTracker() != null) {
                getGaTracker().send(
                        new HitBuilders.EventBuilder().setCategory(category).setAction(action)
                                .build());
            }
        }
    }

    /**
     * Sends an event to Google Analytics.
     **/
    public void setGoogleAnalyticsEvent(String category, String action,
                                        String label) {
        // Unlike the two-argument overload, this sends even when category is null or empty.
        if (AppConstants.DBG_LEVEL) Log.d(TAG, "setGoogleAnalyticsEvent");
        if (AppConstants.DBG_LEVEL) Log.d(TAG, "setting GA Event FOR category ---------->" + category);
        if (AppConstants.DBG_LEVEL) Log.d(TAG, "setting GA Event FOR action ---------->" + action);
        if (AppConstants.DBG_LEVEL) Log.d(TAG, "setting GA Event FOR label ---------->" + label);

        if (getGaTracker() != null) {
            getGaTracker().send(
                    new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                            .setCategory(category).setAction(action).setLabel(label).build());
        }
    }

    /**
     * Sets the screen name and sends an event with a value to Google Analytics.
     **/
    public void setGoogleAnalyticsEvent(String category, String action,
                                        String label, Long value) {
        // setting google analytics
        if (AppConstants.DBG_LEVEL) Log.d(TAG, "setting GA Event FOR SECTION ---------->" + category);

        if (getGaTracker() != null) {
            // The category becomes the screen name on the shared tracker, and later hits keep it.
            getGaTracker().set("&cd", category);

            HitBuilders.EventBuilder event = new HitBuilders.EventBuilder()
                    .setCategory(category).setAction(action).setLabel(label);
            // value is unboxed, so null throws NullPointerException. For example, 42L is sent as
            // "&ev" = "42".
            event.set("&ev", Long.toString(value));
            getGaTracker().send(event.build());
        }
    }


    public static GoogleAnalytics getGaInstance() {
        return mGa;
    }

    /**
     * Sends the custom dimension to google analytics.
     *
     * @param dimension The dimension to add. Eg. Product ID.
     */
    public void sendCustomDimension(String dimension) {
        // Always uses dimension index 1.
        sendCustomDimension(1, dimension);
    }

    /**
     * Sends the custom dimension to google analytics.
     *
     * @param dimension The dimension to add. Eg. Product ID.
     */
    public void sendCustomDimension(int dimensionIndex, String dimension) {
        // setting google analytics
        getGaTracker().set("&cd", "Analytics Reciever");

        // The fixed screen name set above remains on the shared tracker for later hits.
        Tracker myTracker = getGaTracker();

        // Set the custom dimension on the hit
        HitBuilders.AppViewBuilder builder = new HitBuilders.AppViewBuilder();
        // The dimension is set only on this hit's builder, not on the tracker.
        builder.setCustomDimension(dimensionIndex, dimension);

        // Just track it like you normally would
        myTracker.send(builder.build());
    }
}
