// Stand-in for Google Play services' measurement config (measurement.internal.zzc): B() tells the package (service) side
// from the app side, the stand-in being the app side; u() and v() are the upload connect and read timeouts in ms.
package com.google.android.gms.measurement.internal;

public class zzc {

    public static boolean B() {
        return false;
    }

    public static long u() {
        return 60000L;
    }

    public static long v() {
        return 61000L;
    }
}
