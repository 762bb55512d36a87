/*
 * Sends an app-launch call to the client returned by zzz.c. If no client is returned the data is
 * discarded with a log; a RemoteException is logged and not retried here.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.measurement.internal.zzl;
import com.google.android.gms.measurement.internal.zzz;

public final class SendAppLaunchTask implements Runnable {
    final zzz service;

    public SendAppLaunchTask(zzz service) {
        this.service = service;
    }

    @Override
    public final void run() {
        zzl client = zzz.c(this.service);
        // No client means the launch data is dropped.
        if(client == null) {
            this.service.l().a.a("Discarding data. Failed to send app launch");
        } else {
            try {
                // The argument is built from service.f().a(service.l().b()) at send time.
                client.a(this.service.f().a(this.service.l().b()));
                // Runs only after the remote call returns without a RemoteException.
                zzz.d(this.service);
            } catch (RemoteException e) {
                this.service.l().a.a("Failed to send app launch to AppMeasurementService", e);
            }

        }
    }
}
