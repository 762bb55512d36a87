/*
 * Hooks ActivityCallbacks into the application's activity lifecycle by wrapping each one in a
 * LifecycleForwarder. Each forwarder is also recorded in the registry's set.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Build;

public final class LifecycleRegistrar {
    private final Application application;
    public CallbackRegistry callbackRegistry;

    public LifecycleRegistrar(Context context) {
        application = (Application) context
                .getApplicationContext();

        // ActivityLifecycleCallbacks exists only from API 14, so on older devices the registry
        // stays null and registerCallbacks returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            callbackRegistry = new CallbackRegistry(application);
        }
    }

    /**
     * Returns true only when a forwarder was registered; each call adds a new forwarder, so
     * registering the same callbacks twice delivers every event twice.
     */
    public final boolean registerCallbacks(ActivityCallbacks callbacks) {
        if (callbackRegistry != null) {
            CallbackRegistry registry = callbackRegistry;
            if (registry.application != null) {
                LifecycleForwarder listener = new LifecycleForwarder(registry, callbacks);
                registry.application.registerActivityLifecycleCallbacks(listener);
                registry.callbacks.add(listener);
                return true;
            }
        }
        return false;
    }
}
