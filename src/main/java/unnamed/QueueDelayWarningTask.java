/*
 * DeferredTask whose elapsed-delay hook logs "Tasks have been queued for a long time" through the
 * service's l().b. TaskRunner calls that hook only when the task was scheduled and is enabled.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzt;
import com.google.android.gms.measurement.internal.zzz;

public final class QueueDelayWarningTask extends DeferredTask {
    final zzz service;

    public QueueDelayWarningTask(zzz service, zzt app) {
        super(app);
        this.service = service;
    }

    @Override
    public final void onDelayElapsed() {
        this.service.l().b.a("Tasks have been queued for a long time");
    }
}
