package unnamed;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.ixvevel.np.coke.push.CokeGetInstanceIDService;

import java.io.IOException;

/**
 * Fetches the push token and hands it to the service, which registers it if it is new. Without a
 * token the service stops.
 */
public final class InstanceIdTask implements Runnable {
    final CokeGetInstanceIDService service;

    public InstanceIdTask(CokeGetInstanceIDService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        try {
            String token = InstanceID.getInstance(service).getToken(
                    service.getString(R.string.gcm_defaultSenderId), GoogleCloudMessaging.INSTANCE_ID_SCOPE);
            if (token != null) {
                CokeGetInstanceIDService.register(service, token);
            } else {
                CokeGetInstanceIDService.stop(service);
            }
        } catch (IOException e) {
            e.printStackTrace();
            CokeGetInstanceIDService.stop(service);
        }
    }
}
