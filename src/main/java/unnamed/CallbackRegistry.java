/*
 * Pairs an Application with a HashSet of the lifecycle forwarders that LifecycleRegistrar has
 * registered on it.
 */
package unnamed;

import android.app.Application;

import java.util.HashSet;
import java.util.Set;

public final class CallbackRegistry {
    public final Application application;
    public final Set<Application.ActivityLifecycleCallbacks> callbacks;

    CallbackRegistry(Application application) {
        this.callbacks = new HashSet<>();
        this.application = application;
    }
}
