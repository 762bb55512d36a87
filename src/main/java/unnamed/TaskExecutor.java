package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Background work for the secured preferences and the config loader. execute runs a task on a
 * pool of its own; executor() is the single thread that writes the preference files in order.
 */
public class TaskExecutor {
    private static ExecutorService pool;
    private static ExecutorService writer;

    public TaskExecutor() {
    }

    /**
     * Never runs the task on the calling thread or on the writer thread: an apply's await task
     * blocks until the writer has finished its write.
     */
    public static void execute(Runnable task) {
        pool().execute(task);
    }

    /**
     * Called once a task given to execute has done its work. The pool keeps nothing for a task
     * after it has run, so there is nothing to free.
     */
    public static void release(Runnable task) {
    }

    public static synchronized Executor executor() {
        if (writer == null) {
            writer = Executors.newSingleThreadExecutor(new DaemonFactory("TaskExecutor-write"));
        }
        return writer;
    }

    private static synchronized ExecutorService pool() {
        if (pool == null) {
            pool = Executors.newCachedThreadPool(new DaemonFactory("TaskExecutor"));
        }
        return pool;
    }

    private static final class DaemonFactory implements ThreadFactory {
        private final String name;

        DaemonFactory(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, name);
            thread.setDaemon(true);
            return thread;
        }
    }
}
