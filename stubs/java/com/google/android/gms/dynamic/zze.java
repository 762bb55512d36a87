// Stand-in for Google Play services' dynamic-loading wrapper helper (dynamic.zze): wraps an object into an ObjectWrapper and unwraps it again.
package com.google.android.gms.dynamic;

public final class zze implements ObjectWrapper {

    private final Object mObject;

    private zze(Object object) {
        mObject = object;
    }

    public static ObjectWrapper a(Object object) {
        return new zze(object);
    }

    /**
     * Gives back the object a wrapper made by a(Object) holds; null for null.
     */
    public static Object a(ObjectWrapper wrapper) {
        return wrapper == null ? null : ((zze) wrapper).mObject;
    }
}
