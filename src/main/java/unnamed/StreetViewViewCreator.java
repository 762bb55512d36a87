/*
 * Builds a StreetViewViewDelegate around a remote panorama view delegate for a container, using
 * the context and StreetViewPanoramaOptions given at construction. The overridden a(zzf) stores
 * the base-class listener and calls createPanoramaView, so the listener is the only gate. After
 * the wrapper reaches the listener, each queued OnStreetViewPanoramaReadyCallback is wrapped in a
 * StreetViewViewReadyStub and registered, and the queue is emptied.
 */
package unnamed;

import android.content.Context;
import android.os.RemoteException;
import android.view.ViewGroup;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.dynamic.zza;
import com.google.android.gms.dynamic.zze;
import com.google.android.gms.dynamic.zzf;
import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanoramaOptions;
import com.google.android.gms.maps.internal.IStreetViewPanoramaViewDelegate;
import com.google.android.gms.maps.internal.zzy;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * No activity is needed, only a listener. Context, container and options are given to the
 * constructor.
 */
public final class StreetViewViewCreator extends zza<StreetViewViewDelegate> {
    protected zzf<StreetViewViewDelegate> listener;
    private ViewGroup container;
    private Context context;
    private StreetViewPanoramaOptions options;
    /**
     * Emptied only after all queued callbacks are registered; it is left as it is if a
     * registration throws.
     */
    private List<OnStreetViewPanoramaReadyCallback> readyCallbacks = new ArrayList<>();

    // Creates the remote panorama view delegate once a listener is set,
    // then registers the callbacks queued until then.
    public final void createPanoramaView() {
        // Public, but inert until a(zzf) has stored a listener, and inert while the inherited a is
        // non-null.
        if (this.listener != null && this.a == null) {
            try {
                // No MapsInitializer call precedes this, unlike the map creators. The result is
                // not checked for null before it reaches the StreetViewViewDelegate constructor,
                // which runs it through zzx.a.
                IStreetViewPanoramaViewDelegate delegate = zzy.a(this.context).a(zze.a(this.context), this.options);
                this.listener.a(new StreetViewViewDelegate(this.container, delegate));
                for (OnStreetViewPanoramaReadyCallback callback : this.readyCallbacks) {
                    // The loop reads a after the listener call. A RemoteException during
                    // registration escapes as RuntimeRemoteException before clear(), leaving
                    // registered callbacks in the list.
                    StreetViewViewDelegate streetViewViewDelegate = this.a;
                    try {
                        streetViewViewDelegate.delegate.a(new StreetViewViewReadyStub(streetViewViewDelegate, callback));
                    } catch (RemoteException e) {
                        throw new RuntimeRemoteException(e);
                    }
                }
                this.readyCallbacks.clear();
            } catch (RemoteException e) {
                // RemoteException becomes unchecked. GooglePlayServicesNotAvailableException is
                // caught, with nothing built and the queue kept.
                throw new RuntimeRemoteException(e);
            } catch (GooglePlayServicesNotAvailableException e) {
            }
        }
    }

    /**
     * Stores the inputs unchecked; a null container is first passed through zzx.a only when the
     * StreetViewViewDelegate is constructed.
     */
    public StreetViewViewCreator(ViewGroup container, Context context, StreetViewPanoramaOptions options) {
        this.container = container;
        this.context = context;
        this.options = options;
    }

    /**
     * Stores the listener and attempts creation at once, since nothing else needs to be set.
     */
    @Override
    protected final void a(zzf<StreetViewViewDelegate> listener) {
        this.listener = listener;
        createPanoramaView();
    }
}
