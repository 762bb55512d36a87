/*
 * FutureTask around a Runnable that reports a failure under its name before storing the failure.
 */
package unnamed;

import com.google.android.gms.common.internal.zzx;
import com.google.android.gms.measurement.internal.zzs;

import java.util.concurrent.FutureTask;

public final class NamedFutureTask<V> extends FutureTask<V> {
    private final String name;
    final zzs scheduler;

    public NamedFutureTask(zzs scheduler, Runnable runnable, String name) {
        // The fixed result is null, so get() returns null after a normal run.
        super(runnable, null);
        this.scheduler = scheduler;
        zzx.a((Object)name);
        this.name = name;
    }

    @Override
    protected final void setException(Throwable error) {
        // Reports first, so the failure is recorded before any thread blocked in get() is released
        // with an ExecutionException.
        this.scheduler.l().a.a(this.name, error);
        super.setException(error);
    }
}
