// Stand-in for the Google Maps Android API (LatLngBounds): a south-west/north-east box; the Builder grows it the way the Maps API does, across the antimeridian too.
package com.google.android.gms.maps.model;

public final class LatLngBounds {

    public final LatLng southwest;
    public final LatLng northeast;

    /**
     * Unlike the Maps API, whose constructor throws IllegalArgumentException when the southwest
     * latitude is above the northeast latitude, this stub stores any pair of corners without
     * checking them.
     */
    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public LatLng getCenter() {
        double latitude = (southwest.latitude + northeast.latitude) / 2;
        double west = southwest.longitude;
        double east = northeast.longitude;
        double longitude;
        if (west <= east) {
            longitude = (west + east) / 2;
        } else {
            longitude = (west + east + 360) / 2;
            if (longitude >= 180) {
                longitude -= 360;
            }
        }
        return new LatLng(latitude, longitude);
    }

    private static double westwardGap(double west, double longitude) {
        return (west - longitude + 360) % 360;
    }

    private static double eastwardGap(double east, double longitude) {
        return (longitude - east + 360) % 360;
    }

    public static final class Builder {

        private double mSouth = Double.POSITIVE_INFINITY;
        private double mNorth = Double.NEGATIVE_INFINITY;
        private double mWest = Double.NaN;
        private double mEast = Double.NaN;

        public Builder() {
        }

        public Builder include(LatLng point) {
            mSouth = Math.min(mSouth, point.latitude);
            mNorth = Math.max(mNorth, point.latitude);
            double longitude = point.longitude;
            if (Double.isNaN(mWest)) {
                mWest = longitude;
                mEast = longitude;
            } else {
                boolean containsLongitude;
                if (mWest <= mEast) {
                    containsLongitude = mWest <= longitude && longitude <= mEast;
                } else {
                    containsLongitude = mWest <= longitude || longitude <= mEast;
                }
                if (!containsLongitude) {
                    if (westwardGap(mWest, longitude) < eastwardGap(mEast, longitude)) {
                        mWest = longitude;
                    } else {
                        mEast = longitude;
                    }
                }
            }
            return this;
        }

        public LatLngBounds build() {
            if (Double.isNaN(mWest)) {
                throw new IllegalStateException("no included points");
            }
            return new LatLngBounds(new LatLng(mSouth, mWest), new LatLng(mNorth, mEast));
        }
    }
}
