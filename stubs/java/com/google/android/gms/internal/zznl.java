// Stand-in for Google Play services' internal clock (internal.zznl): a() is the wall-clock time in milliseconds.
package com.google.android.gms.internal;

public class zznl {

    public long a() {
        return System.currentTimeMillis();
    }
}
