// Stand-in for Google Play services' AppMeasurementService: the measurement service component the client binds to.
// No measurement runs beside the stand-ins, so it offers no binder.
package com.google.android.gms.measurement;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public final class AppMeasurementService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
