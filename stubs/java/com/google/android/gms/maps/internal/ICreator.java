// Stand-in for the Google Maps Android API internals (the remote delegate factory zzy.a(Context) returns; the code never
// names its type): makes the remote delegates of map and Street View fragments and views.
package com.google.android.gms.maps.internal;

import android.os.RemoteException;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.StreetViewPanoramaOptions;

public interface ICreator {

    IMapViewDelegate a(ObjectWrapper context, GoogleMapOptions options) throws RemoteException;

    IStreetViewPanoramaViewDelegate a(ObjectWrapper context, StreetViewPanoramaOptions options) throws RemoteException;

    IMapFragmentDelegate b(ObjectWrapper activity) throws RemoteException;

    IStreetViewPanoramaFragmentDelegate c(ObjectWrapper activity) throws RemoteException;
}
