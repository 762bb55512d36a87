// Stand-in for Google Play services' measurement UserAttributeParcel: one user attribute (name b, time in ms, value, origin).
package com.google.android.gms.measurement.internal;

public final class UserAttributeParcel {
    public final String b;
    public final long c;
    public final Object d;
    public final String e;

    public UserAttributeParcel(String name, long timestamp, Object value, String origin) {
        this.b = name;
        this.c = timestamp;
        this.d = value;
        this.e = origin;
    }
}
