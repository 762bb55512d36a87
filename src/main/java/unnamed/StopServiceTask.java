/*
 * When run, calls stopSelf on the service it was given, so stopping can be queued on any executor
 * or handler.
 */
package unnamed;

import com.ixvevel.np.coke.manager.BaseCokeRequestService;

public final class StopServiceTask implements Runnable {
    final BaseCokeRequestService service;

    public StopServiceTask(BaseCokeRequestService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        service.stopSelf();
    }
}
