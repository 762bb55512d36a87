// Stand-in for Google Play services' measurement user-property handler (measurement.internal.zzy): sets a user property
// (a null value clears it) by sending the attribute to the service from the worker thread.
package com.google.android.gms.measurement.internal;

import unnamed.BaseMeasurementImpl;
import unnamed.SendUserAttributeTask;

public class zzy extends BaseMeasurementImpl {

    public zzy(zzt app) {
        super(app);
    }

    public static void a(zzy handler, String origin, String name, Object value, long timestamp) {
        UserAttributeParcel attribute = new UserAttributeParcel(name, timestamp, value, origin);
        handler.getExecutor().a(new SendUserAttributeTask(handler.getService(), attribute));
    }
}
