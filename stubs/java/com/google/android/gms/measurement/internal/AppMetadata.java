// Stand-in for Google Play services' measurement AppMetadata: what one app tells the measurement service about itself.
// Fields in constructor order; b is the package name, c the measurement app id (tasks skip apps without one), h the caller string.
package com.google.android.gms.measurement.internal;

public final class AppMetadata {
    public final String b;
    public final String c;
    public final String d;
    public final String e;
    public final long f;
    public final String g;
    public final String h;
    public final boolean i;

    public AppMetadata(String packageName, String appId, String appVersion, String appStore, long sdkVersion,
            String certificateHash, String caller, boolean measurementEnabled) {
        this.b = packageName;
        this.c = appId;
        this.d = appVersion;
        this.e = appStore;
        this.f = sdkVersion;
        this.g = certificateHash;
        this.h = caller;
        this.i = measurementEnabled;
    }
}
