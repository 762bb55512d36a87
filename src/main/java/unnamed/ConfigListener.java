package unnamed;

/**
 * Told on the main thread whether a config load ended with a config or without one.
 */
public interface ConfigListener {
    void onConfigLoaded();

    void onConfigFailed();
}
