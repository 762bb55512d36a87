/*
 * Background job for the config executor: it refetches only when a load state is recorded and the
 * device-parameter hash differs.
 */
package unnamed;

final class ConfigLoadTask implements Runnable {
    final ConfigManager configManager;

    ConfigLoadTask(ConfigManager configManager) {
        this.configManager = configManager;
    }

    @Override
    public final void run() {
        if ((configManager.loadState != -1 ? 1 : 0) != 0 && configManager.hasConfigParamsChanged()) {
            configManager.fetchFromServer();
        }
    }
}
