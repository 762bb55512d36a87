// Stand-in for the measurement library's host of the service client (Google Play services measurement): DelayedInit reaches the client through service.
package unnamed;

import com.google.android.gms.measurement.internal.zzz;

public class MeasurementHost {
    public final zzz service;

    public MeasurementHost(zzz service) {
        this.service = service;
    }
}
