// Stand-in for the Google Maps Android API internals (IStreetViewPanoramaDelegate): the remote panorama a ready callback receives; no member is called.
package com.google.android.gms.maps.internal;

public interface IStreetViewPanoramaDelegate {
}
