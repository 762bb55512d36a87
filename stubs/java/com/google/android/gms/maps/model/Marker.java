// Stand-in for the Google Maps Android API (Marker): a marker kept by the GoogleMap stand-in, holding what its MarkerOptions gave.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

    private final LatLng mPosition;
    private final String mTitle;
    private final String mSnippet;
    private final BitmapDescriptor mIcon;
    private final List<Marker> mMapMarkers;

    public Marker(MarkerOptions options, List<Marker> mapMarkers) {
        mPosition = options.mPosition;
        mTitle = options.mTitle;
        mSnippet = options.mSnippet;
        mIcon = options.mIcon;
        mMapMarkers = mapMarkers;
    }

    /**
     * Takes the marker off the map that holds it.
     */
    public void remove() {
        mMapMarkers.remove(this);
    }

    public String getSnippet() {
        return mSnippet;
    }
}
