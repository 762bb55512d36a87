/*
 * Implements Android's ServiceConnection around a zzz. Android calls these callbacks on the main
 * thread when a binding is made or lost.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.google.android.gms.measurement.internal.zzz;

public final class ServiceConnectionListener implements ServiceConnection {
    final zzz service;

    public ServiceConnectionListener(zzz service) {
        this.service = service;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
    }
}
