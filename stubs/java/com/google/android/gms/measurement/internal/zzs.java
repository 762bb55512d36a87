// Stand-in for Google Play services' measurement scheduler (measurement.internal.zzs): runs queued work on one worker
// thread (unnamed.WorkerThread), started on demand; the statics are what WorkerThread uses to leave its slot.
package com.google.android.gms.measurement.internal;

import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;

import unnamed.NamedFutureTask;
import unnamed.UncaughtHandler;
import unnamed.WorkerThread;

public class zzs {
    private final zzt mApp;
    private final Object mLock = new Object();
    /** One permit for the worker thread, one for the network thread. */
    private final Semaphore mThreads = new Semaphore(2);
    private final BlockingQueue<FutureTask<?>> mQueue = new LinkedBlockingQueue<>();
    private WorkerThread mWorker;
    private WorkerThread mNetwork;

    public zzs(zzt app) {
        this.mApp = app;
    }

    public zzo l() {
        return this.mApp.e();
    }

    /**
     * Queues the runnable for the worker thread, starting the thread when none runs.
     */
    public void a(Runnable runnable) {
        FutureTask<?> task = new NamedFutureTask<Void>(this, runnable, "Task exception on worker thread");
        synchronized (this.mLock) {
            this.mQueue.add(task);
            if (this.mWorker == null) {
                this.mThreads.acquireUninterruptibly();
                this.mWorker = new WorkerThread(this, "Measurement Worker", this.mQueue);
                this.mWorker.setUncaughtExceptionHandler(new UncaughtHandler(this, "Thread death: Uncaught exception on worker thread"));
                this.mWorker.start();
            } else {
                this.mWorker.wakeUp();
            }
        }
    }

    /**
     * Throws when called on the main thread (network work must run elsewhere).
     */
    public void d() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Call not allowed on the main thread");
        }
    }

    /**
     * Throws unless called on the worker thread.
     */
    public void e() {
        if (Thread.currentThread() != this.mWorker) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }

    /**
     * Whether the threads should stop waiting for work; the stand-in never asks them to.
     */
    public static boolean a(zzs scheduler) {
        return false;
    }

    /** The monitor guarding the thread slots. */
    public static Object b(zzs scheduler) {
        return scheduler.mLock;
    }

    public static Semaphore c(zzs scheduler) {
        return scheduler.mThreads;
    }

    public static Thread d(zzs scheduler) {
        return scheduler.mWorker;
    }

    /** Clears the worker slot. */
    public static void e(zzs scheduler) {
        scheduler.mWorker = null;
    }

    public static Thread f(zzs scheduler) {
        return scheduler.mNetwork;
    }

    /** Clears the network slot. */
    public static void g(zzs scheduler) {
        scheduler.mNetwork = null;
    }
}
