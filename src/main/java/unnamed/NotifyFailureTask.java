/*
 * Posted to the main thread after a failed load; it tells the registered listener, if any, that
 * the config failed.
 */
package unnamed;

final class NotifyFailureTask implements Runnable {
    final ConfigManager configManager;

    NotifyFailureTask(ConfigManager configManager) {
        this.configManager = configManager;
    }

    @Override
    public final void run() {
        if (this.configManager.listener != null) {
            this.configManager.listener.onConfigFailed();
        }
    }
}
