// Stand-in for the Google Maps Android API (OnStreetViewPanoramaReadyCallback): the Street View ready callback; the code calls no member of it.
package com.google.android.gms.maps;

public interface OnStreetViewPanoramaReadyCallback {
}
