/*
 * Adapts the platform's ActivityLifecycleCallbacks to an ActivityCallbacks delegate, passing each
 * of the seven lifecycle events straight through with the same arguments. LifecycleRegistrar
 * creates one per registration and registers it on the application.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

final class LifecycleForwarder implements Application.ActivityLifecycleCallbacks {
    /**
     * Registry whose set this forwarder was added to by LifecycleRegistrar.
     */
    final CallbackRegistry registry;
    /**
     * Receives every event unchanged; nothing is filtered, reordered or delivered on another
     * thread.
     */
    final ActivityCallbacks delegate;

    LifecycleForwarder(CallbackRegistry registry, ActivityCallbacks delegate) {
        this.registry = registry;
        this.delegate = delegate;
    }

    @Override public final void onActivityCreated(Activity activity, Bundle state) {
        delegate.onActivityCreated(activity, state);
    }

    @Override public final void onActivityStarted(Activity activity) {
        delegate.onActivityStarted(activity);
    }

    @Override public final void onActivityResumed(Activity activity) {
        delegate.onActivityResumed(activity);
    }

    @Override public final void onActivityPaused(Activity activity) {
        delegate.onActivityPaused(activity);
    }

    @Override public final void onActivityStopped(Activity activity) {
        delegate.onActivityStopped(activity);
    }

    @Override public final void onActivitySaveInstanceState(Activity activity, Bundle state) {
        delegate.onActivitySaveInstanceState(activity, state);
    }

    @Override public final void onActivityDestroyed(Activity activity) {
        delegate.onActivityDestroyed(activity);
    }
}
