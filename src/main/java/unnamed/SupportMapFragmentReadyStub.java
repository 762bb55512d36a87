/*
 * Receives the remote map delegate for a SupportMapFragmentDelegate and passes a GoogleMap built
 * around it to one OnMapReadyCallback.
 */
package unnamed;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.zzl;

final class SupportMapFragmentReadyStub extends zzl.zza {
    final OnMapReadyCallback callback;
    final SupportMapFragmentDelegate fragmentDelegate;

    SupportMapFragmentReadyStub(SupportMapFragmentDelegate supportMapFragmentDelegate, OnMapReadyCallback callback) {
        this.fragmentDelegate = supportMapFragmentDelegate;
        this.callback = callback;
    }

    /**
     * Every invocation constructs a new GoogleMap from the received delegate; nothing is cached
     * between invocations.
     */
    @Override
    public final void a(IGoogleMapDelegate googleMapDelegate) {
        this.callback.onMapReady(new GoogleMap(googleMapDelegate));
    }
}
