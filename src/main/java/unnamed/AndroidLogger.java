/*
 * Forwards log calls to android.util.Log and drops any message whose priority is below a threshold
 * set at construction. Each level method checks isLoggable before calling Log. The overloads
 * without a Throwable delegate to the three-argument versions with null.
 */
package unnamed;

import android.util.Log;

public final class AndroidLogger implements Logger {
    /**
     * Minimum priority that passes isLoggable; only the constructors assign it, so it never
     * changes afterwards.
     */
    private int level;

    public AndroidLogger() {
        this.level = Log.DEBUG;
    }

    /**
     * The byte argument is never read; it only picks this overload, which raises the threshold to
     * INFO so debug and verbose calls are dropped.
     */
    public AndroidLogger(byte marker) {
        this.level = Log.INFO;
    }

    @Override
    public final boolean isLoggable(int level) {
        // Android priorities rise from VERBOSE to ASSERT, so with a DEBUG threshold a WARN request
        // passes and a VERBOSE request fails.
        return this.level <= level;
    }

    @Override
    public final void debug(String tag, String msg, Throwable tr) {
        if (isLoggable(Log.DEBUG)) {
            Log.d(tag, msg, tr);
        }
    }

    @Override
    public final void warn(String tag, String msg, Throwable tr) {
        if (isLoggable(Log.WARN)) {
            Log.w(tag, msg, tr);
        }
    }

    @Override
    public final void error(String tag, String msg, Throwable tr) {
        if (isLoggable(Log.ERROR)) {
            Log.e(tag, msg, tr);
        }
    }

    @Override
    public final void debug(String tag, String msg) {
        debug(tag, msg, null);
    }

    @Override
    public final void verbose(String tag, String msg) {
        if (isLoggable(Log.VERBOSE)) {
            Log.v(tag, msg, null);
        }
    }

    @Override
    public final void info(String tag, String msg) {
        if (isLoggable(Log.INFO)) {
            Log.i(tag, msg, null);
        }
    }

    @Override
    public final void warn(String tag, String msg) {
        warn(tag, msg, null);
    }

    @Override
    public final void error(String tag, String msg) {
        error(tag, msg, null);
    }

    @Override
    public final void println(int level, String tag, String msg) {
        println(level, tag, msg, false);
    }

    @Override
    public final void println(@SuppressWarnings("SameParameterValue") int level,
                              String tag, String msg, @SuppressWarnings("SameParameterValue") boolean force) {
        // force bypasses the level filter, so the message is printed at any threshold.
        if (force || isLoggable(level)) {
            //noinspection WrongConstant
            Log.println(level, tag, msg);
        }
    }
}
