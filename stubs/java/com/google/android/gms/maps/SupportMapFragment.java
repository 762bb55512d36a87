// Stand-in for the Google Maps Android API (SupportMapFragment): a support Fragment that hands out one GoogleMap, which keeps markers and camera and draws nothing.
package com.google.android.gms.maps;

import android.support.v4.app.Fragment;

public class SupportMapFragment extends Fragment {

    private GoogleMap mMap;

    public final GoogleMap getMap() {
        if (mMap == null) {
            mMap = new GoogleMap();
        }
        return mMap;
    }
}
