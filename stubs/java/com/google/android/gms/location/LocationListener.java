// Stand-in for Google Play services fused location (LocationListener): receives the fixes the fused location stand-in takes from Android's LocationManager.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
