// Stand-in for the Google Maps Android API (StreetViewPanorama): a Street View panorama; nothing is shown and no member is called.
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.IStreetViewPanoramaDelegate;

public final class StreetViewPanorama {

    /**
     * Made by the Street View ready stubs from the remote panorama; the stand-in keeps nothing of it.
     */
    public StreetViewPanorama(IStreetViewPanoramaDelegate delegate) {
    }
}
