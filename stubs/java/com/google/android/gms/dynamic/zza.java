// Stand-in for Google Play services' dynamic-loading delegate holder (dynamic.zza): keeps the created delegate in a;
// subclasses create it once a(listener) has given them the listener to hand it to.
package com.google.android.gms.dynamic;

public abstract class zza<T> {

    protected T a;

    protected abstract void a(zzf<T> listener);
}
