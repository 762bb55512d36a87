/*
 * Runnable that, when run, stops the given CokeGetInstanceIDService through stopSelf, so a stop
 * can be queued like any task.
 */
package unnamed;

import com.ixvevel.np.coke.push.CokeGetInstanceIDService;

public final class InstanceIdStopTask implements Runnable {
    final CokeGetInstanceIDService service;

    public InstanceIdStopTask(CokeGetInstanceIDService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        service.stopSelf();
    }
}
