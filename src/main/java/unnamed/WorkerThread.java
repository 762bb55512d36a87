/*
 * Worker loop that runs FutureTasks from a shared queue until the queue stays empty. When idle it
 * waits on a private lock for up to 30 s, unless zzs.a(scheduler) is true. It then rechecks under
 * the scheduler's monitor from zzs.b. If the queue is still empty it calls release() on zzs.c,
 * notifies that monitor, runs the exit step matching its own identity and ends.
 */
package unnamed;

import com.google.android.gms.common.internal.zzx;
import com.google.android.gms.measurement.internal.zzs;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;

public final class WorkerThread extends Thread {
    private final Object lock;
    private final BlockingQueue<FutureTask<?>> queue;
    final zzs scheduler;

    public WorkerThread(zzs scheduler, String name, BlockingQueue queue) {
        this.scheduler = scheduler;
        zzx.a((Object)name);
        this.lock = new Object();
        this.queue = queue;
        this.setName(name);
    }

    /**
     * Producers call this after queueing a task to end an idle wait early; notifyAll needs the
     * lock held.
     */
    public final void wakeUp() {
        synchronized(this.lock) {
            this.lock.notifyAll();
        }
    }

    @Override
    public final void run() {
        while(true) {
            // poll does not block, so an empty queue falls through to the wait below.
            FutureTask<?> task = this.queue.poll();
            if(task != null) {
                // FutureTask.run keeps the task's exception in the task, so a failing task does
                // not end this loop.
                task.run();
                continue;
            }

            synchronized(this.lock) {
                // The queue is rechecked under the lock, and wakeUp needs that same lock. A task
                // queued just before this check is therefore seen, and one queued after it wakes
                // the wait.
                if(this.queue.peek() == null && !zzs.a(this.scheduler)) {
                    try {
                        // The 30,000 ms timeout bounds the wait even if wakeUp is never called.
                        this.lock.wait(30000L);
                    } catch (InterruptedException e) {
                        // Interruption is only logged; the loop goes on to the exit check instead
                        // of stopping.
                        this.scheduler.l().b.a(this.getName() + " was interrupted", e);
                    }
                }
            }

            // Exit only when nothing was queued while waiting
            synchronized(zzs.b(this.scheduler)) {
                // If a task arrived, the block is left without returning and the loop polls again.
                if(this.queue.peek() == null) {
                    zzs.c(this.scheduler).release();
                    zzs.b(this.scheduler).notifyAll();
                    // The thread is matched by identity against zzs.d and zzs.f to choose the exit
                    // step; anything else is logged.
                    if(this == zzs.d(this.scheduler)) {
                        zzs.e(this.scheduler);
                    } else if(this == zzs.f(this.scheduler)) {
                        zzs.g(this.scheduler);
                    } else {
                        this.scheduler.l().a.a("Current scheduler thread is neither worker nor network");
                    }
                    return;
                }
            }
        }
    }
}
