/*
 * Runnable that passes connection.c and a given ComponentName to zzz.a, the same call
 * ServiceBindTask makes with a built name.
 */
package unnamed;

import android.content.ComponentName;

import com.google.android.gms.measurement.internal.zzz;
import com.google.android.gms.measurement.internal.zzz.zza;

public final class ServiceConnectedTask implements Runnable {
    final ComponentName componentName;
    final zza connection;

    public ServiceConnectedTask(zza connection, ComponentName componentName) {
        this.connection = connection;
        this.componentName = componentName;
    }

    @Override
    public final void run() {
        zzz.a(this.connection.c, this.componentName);
    }
}
