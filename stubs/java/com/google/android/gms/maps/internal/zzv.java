// Stand-in for the Google Maps Android API internals (maps.internal.zzv): the panorama-ready callback a Street View delegate
// calls with its remote panorama; zza is the base the ready stubs in unnamed/ extend.
package com.google.android.gms.maps.internal;

public interface zzv {

    void a(IStreetViewPanoramaDelegate panorama);

    abstract class zza implements zzv {
    }
}
