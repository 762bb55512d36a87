/*
 * Uncaught-exception handler that reports a dying thread's throwable under a fixed name through
 * the scheduler's l().a.
 */
package unnamed;

import com.google.android.gms.common.internal.zzx;
import com.google.android.gms.measurement.internal.zzs;

public final class UncaughtHandler implements Thread.UncaughtExceptionHandler {
    private final String name;
    final zzs scheduler;

    public UncaughtHandler(zzs scheduler, String name) {
        this.scheduler = scheduler;
        zzx.a((Object)name);
        this.name = name;
    }

    @Override
    public final synchronized void uncaughtException(Thread thread, Throwable error) {
        this.scheduler.l().a.a(this.name, error);
    }
}
