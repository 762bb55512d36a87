/*
 * Runnable that passes connection.c to the static zzz.a, with a ComponentName for
 * AppMeasurementService built from connection.c.i().
 */
package unnamed;

import android.content.ComponentName;

import com.google.android.gms.measurement.AppMeasurementService;
import com.google.android.gms.measurement.internal.zzz;
import com.google.android.gms.measurement.internal.zzz.zza;

public final class ServiceBindTask implements Runnable {
    final zza connection;

    public ServiceBindTask(zza connection) {
        this.connection = connection;
    }

    @Override
    public final void run() {
        // A ComponentName built from a Context and a class takes the package name from that
        // Context.
        zzz.a(this.connection.c, new ComponentName(this.connection.c.i(), AppMeasurementService.class));
    }
}
