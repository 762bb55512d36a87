// Stand-in for Google Play services fused location (LocationRequest): the interval, fastest interval and priority asked for (102 = balanced power); the stand-in uses the interval.
package com.google.android.gms.location;

public final class LocationRequest {

    long mInterval = 3600000;
    long mFastestInterval = 600000;
    int mPriority = 102;
    private boolean mExplicitFastestInterval;

    public LocationRequest() {
    }

    /**
     * Until a fastest interval is set, it follows the interval (a sixth of it).
     */
    public LocationRequest setInterval(long millis) {
        mInterval = millis;
        if (!mExplicitFastestInterval) {
            mFastestInterval = (long) (millis / 6.0);
        }
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        mExplicitFastestInterval = true;
        mFastestInterval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        mPriority = priority;
        return this;
    }
}
