// Stand-in for the measurement library's delayed task base (Google Play services measurement): onDelayElapsed() runs
// through TaskRunner once the delay started at startTime has passed, while enabled.
package unnamed;

import com.google.android.gms.measurement.internal.zzt;

public abstract class DeferredTask {
    final zzt app;
    /** When the delay started; 0 when none is pending. */
    long startTime;
    boolean enabled;

    public DeferredTask(zzt app) {
        this.app = app;
        this.enabled = true;
    }

    static void resetStartTime(DeferredTask task) {
        task.startTime = 0L;
    }

    public abstract void onDelayElapsed();
}
