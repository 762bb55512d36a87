// Stand-in for the Google Maps Android API (GoogleMap): keeps markers, camera and listeners, draws nothing.
package com.google.android.gms.maps;

import android.location.Location;

import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    private final List<Marker> mMarkers = new ArrayList<Marker>();
    private final UiSettings mUiSettings = new UiSettings();
    private LatLng mCameraTarget;
    private float mCameraZoom = 2f;
    private boolean mMyLocationEnabled;
    private OnMarkerClickListener mOnMarkerClickListener;
    private OnMyLocationChangeListener mOnMyLocationChangeListener;

    GoogleMap() {
    }

    /**
     * Made by the map ready stubs in unnamed/ from the remote map; the stand-in keeps nothing of it.
     */
    public GoogleMap(IGoogleMapDelegate delegate) {
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, mMarkers);
        mMarkers.add(marker);
        return marker;
    }

    /**
     * The markers on the map, in the order they were added (the stand-in's way to show them).
     */
    public final List<Marker> getMarkers() {
        return mMarkers;
    }

    public final void clear() {
        mMarkers.clear();
    }

    public final void moveCamera(CameraUpdate update) {
        applyCameraUpdate(update);
    }

    /**
     * Nothing is drawn, so the animation ends at once in the same state moveCamera gives.
     */
    public final void animateCamera(CameraUpdate update) {
        applyCameraUpdate(update);
    }

    private void applyCameraUpdate(CameraUpdate update) {
        if (update.mTarget != null) {
            mCameraTarget = update.mTarget;
        }
        if (update.mBounds != null) {
            mCameraTarget = update.mBounds.getCenter();
        }
        if (!Float.isNaN(update.mZoom)) {
            mCameraZoom = update.mZoom;
        }
    }

    public final void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public final UiSettings getUiSettings() {
        return mUiSettings;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public final void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        mOnMyLocationChangeListener = listener;
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }
}
