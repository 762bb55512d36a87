// Stand-in for the lifecycle library's activity callbacks: the seven activity lifecycle events LifecycleForwarder passes on.
package unnamed;

import android.app.Activity;
import android.os.Bundle;

public interface ActivityCallbacks {

    void onActivityCreated(Activity activity, Bundle state);

    void onActivityStarted(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);

    void onActivitySaveInstanceState(Activity activity, Bundle state);

    void onActivityDestroyed(Activity activity);
}
