// Stand-in for the task/continuation library's Task: completes once with a result, an error or a cancellation;
// continuations run on the thread that completes it, or at once when it is already complete.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class Task {
    private final Object lock = new Object();
    private boolean complete;
    private boolean cancelled;
    private Object result;
    private Exception error;
    private List<Runnable> continuations = new ArrayList<>();

    /** A task already cancelled. */
    public static Task f() {
        Task task = new Task();
        task.settle(null, null, true);
        return task;
    }

    /** A task already failed with the error. */
    public static Task a(Exception error) {
        Task task = new Task();
        task.settle(null, error, false);
        return task;
    }

    /** Cancelled. */
    public boolean b() {
        synchronized (lock) {
            return cancelled;
        }
    }

    /** Faulted. */
    public boolean c() {
        synchronized (lock) {
            return error != null;
        }
    }

    public Exception e() {
        synchronized (lock) {
            return error;
        }
    }

    /**
     * Runs the continuation with this task once it completes; the returned task gets its result.
     */
    public Task a(Continuation continuation) {
        TaskCompletionSource completionSource = new TaskCompletionSource();
        Runnable runner = new ContinuationRunner(null, completionSource, continuation, this);
        boolean runNow;
        synchronized (lock) {
            runNow = complete;
            if (!runNow) {
                continuations.add(runner);
            }
        }
        if (runNow) {
            runner.run();
        }
        return completionSource.task;
    }

    /**
     * Completes the task; false when it was already complete.
     */
    boolean settle(Object value, Exception failure, boolean cancel) {
        List<Runnable> pending;
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            result = value;
            error = failure;
            cancelled = cancel;
            pending = continuations;
            continuations = null;
        }
        for (Runnable runner : pending) {
            runner.run();
        }
        return true;
    }
}
