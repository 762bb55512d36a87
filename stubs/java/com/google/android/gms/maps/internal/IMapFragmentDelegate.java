// Stand-in for the Google Maps Android API internals (IMapFragmentDelegate): the remote side of a map fragment, named by letter as the callers use them.
package com.google.android.gms.maps.internal;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.GoogleMapOptions;

public interface IMapFragmentDelegate {

    /** onCreateView: inflater and container wrapped, the view returned wrapped. */
    ObjectWrapper a(ObjectWrapper inflater, ObjectWrapper container, Bundle savedInstanceState) throws RemoteException;

    /** onInflate: the activity wrapped. */
    void a(ObjectWrapper activity, GoogleMapOptions options, Bundle savedInstanceState) throws RemoteException;

    /** onCreate */
    void a(Bundle savedInstanceState) throws RemoteException;

    /** onResume */
    void b() throws RemoteException;

    /** onPause */
    void c() throws RemoteException;

    /** onSaveInstanceState */
    void b(Bundle outState) throws RemoteException;

    /** onDestroyView */
    void d() throws RemoteException;

    /** onDestroy */
    void e() throws RemoteException;

    /** onLowMemory */
    void f() throws RemoteException;

    /** Registers a ready callback. */
    void a(zzl callback) throws RemoteException;
}
