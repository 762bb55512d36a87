// Stand-in for the Google Maps Android API (Marker): a marker kept by the GoogleMap stand-in, holding what its MarkerOptions gave.
package com.google.android.gms.maps.model;

public final class Marker {

    private final LatLng mPosition;
    private final String mTitle;
    private final String mSnippet;
    private final BitmapDescriptor mIcon;

    public Marker(MarkerOptions options) {
        mPosition = options.mPosition;
        mTitle = options.mTitle;
        mSnippet = options.mSnippet;
        mIcon = options.mIcon;
    }

    public String getSnippet() {
        return mSnippet;
    }
}
