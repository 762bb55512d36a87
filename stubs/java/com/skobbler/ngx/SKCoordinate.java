// Stand-in for the Skobbler offline map SDK (SKCoordinate): a point, taken (latitude, longitude) as the app passes it.
package com.skobbler.ngx;

public class SKCoordinate {

    private final double mLatitude;
    private final double mLongitude;

    public SKCoordinate(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }
}
