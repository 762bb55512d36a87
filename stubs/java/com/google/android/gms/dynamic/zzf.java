// Stand-in for Google Play services' dynamic-loading delegate listener (dynamic.zzf): told when a delegate has been created.
package com.google.android.gms.dynamic;

public interface zzf<T> {

    void a(T delegate);
}
