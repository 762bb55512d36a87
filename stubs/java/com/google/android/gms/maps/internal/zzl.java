// Stand-in for the Google Maps Android API internals (maps.internal.zzl): the map-ready callback a map delegate calls with
// its remote map; zza is the base the ready stubs in unnamed/ extend.
package com.google.android.gms.maps.internal;

public interface zzl {

    void a(IGoogleMapDelegate map);

    abstract class zza implements zzl {
    }
}
