// Stand-in for Google Play services' measurement EventParcel: one logged event (name, parameters, origin, time in ms).
package com.google.android.gms.measurement.internal;

public final class EventParcel {
    public final String b;
    public final EventParams c;
    public final String d;
    public final long e;

    public EventParcel(String name, EventParams params, String origin, long timestamp) {
        this.b = name;
        this.c = params;
        this.d = origin;
        this.e = timestamp;
    }
}
