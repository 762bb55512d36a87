package unnamed;

import android.os.Looper;

/**
 * Runs owner.onDelayElapsed() off the main thread only. Calls made on the main thread are reposted
 * instead.
 */
final class TaskRunner implements Runnable {
    final DeferredTask owner;

    TaskRunner(DeferredTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if(Looper.myLooper() == Looper.getMainLooper()) {
            // Never run on the main thread; hand the work to the scheduler instead
            this.owner.app.f().a(this);
        } else {
            // Read before resetStartTime so the check uses the value the owner had on entry.
            boolean wasScheduled = this.owner.startTime != 0L;
            DeferredTask.resetStartTime(this.owner);
            // A zero start time or a disabled owner skips the callback, though the reset still
            // happens.
            if(wasScheduled && this.owner.enabled) {
                this.owner.onDelayElapsed();
            }

        }
    }
}
