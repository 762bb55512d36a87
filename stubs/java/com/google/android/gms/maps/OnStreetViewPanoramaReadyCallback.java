// Stand-in for the Google Maps Android API (OnStreetViewPanoramaReadyCallback): told when a Street View panorama is ready to use.
package com.google.android.gms.maps;

public interface OnStreetViewPanoramaReadyCallback {
    void onStreetViewPanoramaReady(StreetViewPanorama panorama);
}
