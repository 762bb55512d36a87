// Stand-in for the Google Maps Android API internals (IStreetViewPanoramaViewDelegate): the remote side of a Street View panorama view, named by letter as the callers use them.
package com.google.android.gms.maps.internal;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.dynamic.ObjectWrapper;

public interface IStreetViewPanoramaViewDelegate {

    /** onCreate */
    void a(Bundle savedInstanceState) throws RemoteException;

    /** onResume */
    void b() throws RemoteException;

    /** onPause */
    void c() throws RemoteException;

    /** onDestroy */
    void d() throws RemoteException;

    /** onLowMemory */
    void e() throws RemoteException;

    /** onSaveInstanceState */
    void b(Bundle outState) throws RemoteException;

    /** The view to show, wrapped. */
    ObjectWrapper f() throws RemoteException;

    /** Registers a ready callback. */
    void a(zzv callback) throws RemoteException;
}
