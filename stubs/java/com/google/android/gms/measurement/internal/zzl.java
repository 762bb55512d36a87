// Stand-in for Google Play services' measurement service binder interface (measurement.internal.zzl): what the client sends to AppMeasurementService.
package com.google.android.gms.measurement.internal;

import android.os.RemoteException;

public interface zzl {

    /** App launch. */
    void a(AppMetadata metadata) throws RemoteException;

    void a(UserAttributeParcel attribute, AppMetadata metadata) throws RemoteException;
}
