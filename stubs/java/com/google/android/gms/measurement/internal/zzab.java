// Stand-in for a Google Play services measurement helper (measurement.internal.zzab): MeasurementFactory only makes it; no member is used.
package com.google.android.gms.measurement.internal;

import unnamed.BaseMeasurementImpl;

public class zzab extends BaseMeasurementImpl {

    public zzab(zzt app) {
        super(app);
    }
}
