/*
 * Sends one user attribute to the client returned by zzz.c, in the same way SendAppLaunchTask
 * sends an app launch.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.measurement.internal.UserAttributeParcel;
import com.google.android.gms.measurement.internal.zzl;
import com.google.android.gms.measurement.internal.zzz;

public final class SendUserAttributeTask implements Runnable {
    final UserAttributeParcel attribute;
    final zzz service;

    public SendUserAttributeTask(zzz service, UserAttributeParcel attribute) {
        this.service = service;
        this.attribute = attribute;
    }

    @Override
    public final void run() {
        zzl client = zzz.c(this.service);
        // Without a client the attribute is discarded and only a log line remains; nothing keeps
        // it for later.
        if(client == null) {
            this.service.l().a.a("Discarding data. Failed to set user attribute");
        } else {
            try {
                // The attribute goes with a value built from service.f().a(service.l().b()) at
                // send time.
                client.a(this.attribute, this.service.f().a(this.service.l().b()));
                // Skipped when the call throws RemoteException, because control jumps to the
                // catch.
                zzz.d(this.service);
            } catch (RemoteException e) {
                // The failure is logged and the attribute is not retried by this task.
                this.service.l().a.a("Failed to send attribute to AppMeasurementService", e);
            }

        }
    }
}
