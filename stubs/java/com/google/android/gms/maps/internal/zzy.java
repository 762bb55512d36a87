// Stand-in for the Google Maps Android API internals (maps.internal.zzy): finds the remote delegate factory in the installed
// Play services. No Play services run beside the stand-ins, so it always reports them as not available.
package com.google.android.gms.maps.internal;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

public final class zzy {

    private zzy() {
    }

    public static ICreator a(Context context) throws GooglePlayServicesNotAvailableException {
        throw new GooglePlayServicesNotAvailableException(ConnectionResult.SERVICE_MISSING);
    }
}
