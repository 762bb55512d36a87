/*
 * Receives the remote panorama delegate for a StreetViewViewDelegate and passes a
 * StreetViewPanorama built around it to one OnStreetViewPanoramaReadyCallback.
 */
package unnamed;

import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.internal.IStreetViewPanoramaDelegate;
import com.google.android.gms.maps.internal.zzv;

final class StreetViewViewReadyStub extends zzv.zza {
    final OnStreetViewPanoramaReadyCallback callback;
    final StreetViewViewDelegate viewDelegate;

    StreetViewViewReadyStub(StreetViewViewDelegate streetViewViewDelegate, OnStreetViewPanoramaReadyCallback callback) {
        this.viewDelegate = streetViewViewDelegate;
        this.callback = callback;
    }

    /**
     * Each invocation wraps the received delegate in a new StreetViewPanorama, so repeated
     * invocations give the callback distinct objects rather than a cached one.
     */
    @Override
    public final void a(IStreetViewPanoramaDelegate panoramaDelegate) {
        this.callback.onStreetViewPanoramaReady(new StreetViewPanorama(panoramaDelegate));
    }
}
