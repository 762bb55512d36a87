/*
 * Receives the remote panorama delegate for a StreetViewFragmentDelegate and passes a
 * StreetViewPanorama built around it to one OnStreetViewPanoramaReadyCallback.
 */
package unnamed;

import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.internal.IStreetViewPanoramaDelegate;
import com.google.android.gms.maps.internal.zzv;

final class StreetViewFragmentReadyStub extends zzv.zza {
    final OnStreetViewPanoramaReadyCallback callback;
    final StreetViewFragmentDelegate fragmentDelegate;

    StreetViewFragmentReadyStub(StreetViewFragmentDelegate streetViewFragmentDelegate, OnStreetViewPanoramaReadyCallback callback) {
        this.fragmentDelegate = streetViewFragmentDelegate;
        this.callback = callback;
    }

    /**
     * A fresh StreetViewPanorama is created on every invocation, so repeated invocations hand the
     * callback separate wrapper objects rather than one shared instance.
     */
    @Override
    public final void a(IStreetViewPanoramaDelegate panoramaDelegate) {
        this.callback.onStreetViewPanoramaReady(new StreetViewPanorama(panoramaDelegate));
    }
}
