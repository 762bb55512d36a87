/*
 * Map fragment that calls a registered callback once its activity is created; a callback set after
 * onActivityCreated is never called.
 */
package com.ixvevel.happytrips.fragments;

import android.os.Bundle;

import com.google.android.gms.maps.SupportMapFragment;

public class MapFragment extends SupportMapFragment {

    private MapFragmentCallback mapFragmentCallback;

    public void setMapInitCallBack(MapFragmentCallback mapFragmentCallback) {
        this.mapFragmentCallback = mapFragmentCallback;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        inItMap();
    }

    private void inItMap() {
        // Without a callback set, initialization passes silently.
        if (mapFragmentCallback != null) {
            mapFragmentCallback.mapInit();
        }
    }

    public interface MapFragmentCallback {
        void mapInit();
    }
}
