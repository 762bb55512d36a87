package com.library.helpers;

import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Use {@link ExclusiveThreadPoolExecutor} so that a runnable is not executed if it is in Queue for execution
 * or is being executed .<br><br>
 * To check the execution of a runnable while removing it, a set is maintained to track the Runnables.<br>
 * Runnables are identified as duplicates through equals(Object o) and hashCode(); override them
 * where two instances should not be treated as the same.
 */

public class ExclusiveThreadPoolExecutor extends
		ThreadPoolExecutor {

	/**
	 * With the unbounded LinkedBlockingQueue of the default constructor, no threads are made
	 * beyond the core size, so at most 5 tasks run at once.
	 */
	private static final int CORE_POOL_SIZE = 5;
	private static final int MAX_POOL_SIZE = 20;
	private static final long KEEP_ALIVE_TIME = 1L;

	Set<Runnable> mSetRunnables = Collections.synchronizedSet(new HashSet<Runnable>());

	public ExclusiveThreadPoolExecutor(int corePoolSize, 
			  int maximumPoolSize, 
			  long keepAliveTime, 
			  TimeUnit unit, 
			  BlockingQueue<Runnable> workQueue) {
		super(corePoolSize, maximumPoolSize,
				keepAliveTime, unit, workQueue);

	}

	/**
	 * Uses a {@link LinkedBlockingQueue} as the work queue.
	 */
	public ExclusiveThreadPoolExecutor() {
		this(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME,
				TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
	}

	/**
	 * Use this constructor to supply a {@link BlockingQueue} as per the need.
	 * @param workQueue
	 */
	public ExclusiveThreadPoolExecutor(BlockingQueue<Runnable> workQueue) {
		this(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME,
				TimeUnit.SECONDS, workQueue);
	}

	protected void beforeExecute(Thread t, final Runnable r) {
		super.beforeExecute(t, r);
		// If the worker thread dies with an uncaught exception, the task is dropped from the
		// tracked set so it can be submitted again.
		t.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				mSetRunnables.remove(r);
			}
		});
	};
	
	
	
	public void execute(Runnable command) {

		// A runnable equal by equals/hashCode to one that is queued or running is dropped, with
		// only a log line.
		if (mSetRunnables.add(command)) {
			// track before handing over, so a fast run cannot finish before it is added
			try {
				super.execute(command);
			} catch (RuntimeException e) {
				// A rejected task is untracked before rethrowing, so a later submission is not
				// taken for a duplicate.
				mSetRunnables.remove(command);
				throw e;
			}
		}else{
			Log.i("Duplicate", "Previous execution still running");
		}

	}
	
	protected void afterExecute(Runnable r, Throwable t) {
		super.afterExecute(r, t);
	    // If the runnable was no longer tracked, reset the tracked set.
        boolean isRemoved = mSetRunnables.remove(r);
        if(!isRemoved){
        	mSetRunnables.clear();
        }
	}

}
