// Stand-in for the Google Play services Analytics API (Tracker): keeps its fields and records each sent hit in memory instead of uploading it.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private static final List<Map<String, String>> sSentHits = new ArrayList<Map<String, String>>();

    private final GoogleAnalytics mAnalytics;
    private final Map<String, String> mFields = new HashMap<String, String>();
    private boolean mAdvertisingIdCollection;

    Tracker(GoogleAnalytics analytics, String trackingId) {
        mAnalytics = analytics;
        mFields.put("&tid", trackingId);
    }

    public void set(String key, String value) {
        mFields.put(key, value);
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        mAdvertisingIdCollection = enabled;
    }

    /**
     * The hit is the tracker's fields overlaid with the given params; nothing is kept while the
     * app is opted out.
     */
    public void send(Map<String, String> params) {
        if (mAnalytics.getAppOptOut()) {
            return;
        }
        Map<String, String> hit = new HashMap<String, String>(mFields);
        hit.putAll(params);
        synchronized (sSentHits) {
            sSentHits.add(hit);
        }
    }

    static void clearSentHits() {
        synchronized (sSentHits) {
            sSentHits.clear();
        }
    }
}
