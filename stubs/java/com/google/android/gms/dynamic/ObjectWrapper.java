// Stand-in for Google Play services' dynamic-loading object wrapper (the type zze.a(Object) returns; the code never names it):
// an opaque handle that carries a local object across the delegate interfaces.
package com.google.android.gms.dynamic;

public interface ObjectWrapper {
}
