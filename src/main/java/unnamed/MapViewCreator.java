/*
 * Builds a MapViewDelegate around a remote map view delegate for a container, using the context
 * and GoogleMapOptions fixed at construction. The overridden a(zzf) stores the base-class listener
 * and calls createMap, so the listener alone decides when creation happens. The new wrapper goes
 * to the listener. Each queued OnMapReadyCallback is then wrapped in a MapViewReadyStub and
 * registered on the remote delegate, after which the queue is emptied.
 */
package unnamed;

import android.content.Context;
import android.os.RemoteException;
import android.view.ViewGroup;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.dynamic.zza;
import com.google.android.gms.dynamic.zze;
import com.google.android.gms.dynamic.zzf;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.IMapViewDelegate;
import com.google.android.gms.maps.internal.zzy;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the fragment creators, no activity is needed, only a listener. Context, container and
 * options are given to the constructor.
 */
public final class MapViewCreator extends zza<MapViewDelegate> {
    protected zzf<MapViewDelegate> listener;
    private ViewGroup container;
    private Context context;
    private GoogleMapOptions options;
    /**
     * Emptied by createMap only after every callback is registered; it stays intact when the
     * remote delegate is null or a registration throws.
     */
    private List<OnMapReadyCallback> readyCallbacks = new ArrayList<OnMapReadyCallback>();

    // Creates the remote map view delegate once a listener is set,
    // then registers the callbacks queued until then.
    public final void createMap() {
        // Public, so it can be called directly as well, but it does nothing until a(zzf) has
        // stored a listener, and nothing while the inherited a is non-null.
        if (this.listener != null && this.a == null) {
            try {
                // The same context serves MapsInitializer, the zzy.a lookup and the zze.a
                // argument, so a null context reaches all three.
                MapsInitializer.initialize(this.context);
                // The constructor's options go to the remote factory unchanged, including null.
                IMapViewDelegate delegate = zzy.a(this.context).a(zze.a(this.context), this.options);
                // A null delegate skips the listener and leaves the queued callbacks in the list.
                if (delegate != null) {
                    this.listener.a(new MapViewDelegate(this.container, delegate));
                    for (OnMapReadyCallback callback : this.readyCallbacks) {
                        // The loop reads a again after the listener call. A RemoteException during
                        // registration escapes as RuntimeRemoteException before clear(), so
                        // already registered callbacks stay in the list.
                        MapViewDelegate mapViewDelegate = this.a;
                        try {
                            mapViewDelegate.delegate.a(new MapViewReadyStub(mapViewDelegate, callback));
                        } catch (RemoteException e) {
                            throw new RuntimeRemoteException(e);
                        }
                    }
                    this.readyCallbacks.clear();
                }
            } catch (RemoteException e) {
                // RemoteException leaves unchecked. GooglePlayServicesNotAvailableException is
                // caught, and nothing is built or cleared.
                throw new RuntimeRemoteException(e);
            } catch (GooglePlayServicesNotAvailableException e) {
            }
        }
    }

    /**
     * Stores the inputs without checks; the container is first passed through zzx.a when
     * MapViewDelegate is constructed.
     */
    public MapViewCreator(ViewGroup container, Context context, GoogleMapOptions options) {
        this.container = container;
        this.context = context;
        this.options = options;
    }

    /**
     * Stores the base-class listener and tries creation at once, since no other precondition
     * exists here.
     */
    @Override
    protected final void a(zzf<MapViewDelegate> listener) {
        this.listener = listener;
        createMap();
    }
}
