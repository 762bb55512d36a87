/*
 * Posted to the main thread after a successful load; it tells the registered listener, if any,
 * that the config loaded.
 */
package unnamed;

final class NotifySuccessTask implements Runnable {
    final ConfigManager configManager;

    NotifySuccessTask(ConfigManager configManager) {
        this.configManager = configManager;
    }

    @Override
    public final void run() {
        if (this.configManager.listener != null) {
            this.configManager.listener.onConfigLoaded();
        }
    }
}
