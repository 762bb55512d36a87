// Stand-in for the Google Maps Android API internals (IGoogleMapDelegate): the remote map a ready callback receives; no member is called.
package com.google.android.gms.maps.internal;

public interface IGoogleMapDelegate {
}
