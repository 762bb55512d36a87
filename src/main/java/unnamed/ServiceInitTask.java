/*
 * DeferredTask whose elapsed-delay hook calls the static zzz.b on the held service. TaskRunner
 * reaches it only when the task was scheduled and is enabled.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzt;
import com.google.android.gms.measurement.internal.zzz;

public final class ServiceInitTask extends DeferredTask {
    final zzz service;

    public ServiceInitTask(zzz service, zzt app) {
        super(app);
        this.service = service;
    }

    @Override
    public final void onDelayElapsed() {
        zzz.b(this.service);
    }
}
