/*
 * Runnable that calls c() on the held zzt when run.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzt;

public final class ServiceStarter implements Runnable {
    final zzt app;

    public ServiceStarter(zzt app) {
        this.app = app;
    }

    @Override
    public final void run() {
        this.app.c();
    }
}
