/*
 * Runs each queued job's background step on a shared pool of worker threads, then posts its
 * completion callback to the main looper, where UI work is allowed. One instance is created lazily
 * and shared.
 */
package com.library.managers;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs jobs on background worker threads and reports each completion on the main thread.
 */
public class TaskManager {

    public interface TaskListner {
        void doBackGroundTask();

        void onBackGroundTaskCompleted();
    }

    private static TaskManager mInstance = null;
    /**
     * A cached pool starts new threads as needed and reuses idle ones, so jobs never wait for a
     * free thread.
     */
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private TaskManager() {
    }

    /**
     * Synchronized so two threads calling at once cannot create two instances.
     */
    public static synchronized TaskManager getInstanse() {
        if (mInstance == null) {
            mInstance = new TaskManager();
        }
        return mInstance;
    }

    public void queueJob(final TaskListner taskListner) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                taskListner.doBackGroundTask();
                // Posted only after doBackGroundTask returns normally; if it throws,
                // onBackGroundTaskCompleted is never called.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        taskListner.onBackGroundTaskCompleted();
                    }
                });
            }
        });
    }
}
