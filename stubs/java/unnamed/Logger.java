// Stand-in for the logger interface of the library AndroidLogger comes from: level check plus tagged messages, priorities as in android.util.Log.
package unnamed;

public interface Logger {

    boolean isLoggable(int level);

    void debug(String tag, String msg, Throwable tr);

    void warn(String tag, String msg, Throwable tr);

    void error(String tag, String msg, Throwable tr);

    void debug(String tag, String msg);

    void verbose(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg);

    void error(String tag, String msg);

    void println(int level, String tag, String msg);

    void println(int level, String tag, String msg, boolean force);
}
