/*
 * Builds the map wrapper for a platform Fragment, but only once both the host Activity and the
 * base-class listener are present. attachActivity and the overridden a(zzf) may arrive in either
 * order. Each stores its own value and calls createMap, which acts on whichever call completes the
 * pair. After the MapFragmentDelegate is handed to the listener, each queued OnMapReadyCallback is
 * wrapped in a MapFragmentReadyStub and registered on the remote delegate, and the queue is then
 * emptied.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.os.RemoteException;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.dynamic.zza;
import com.google.android.gms.dynamic.zze;
import com.google.android.gms.dynamic.zzf;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.IMapFragmentDelegate;
import com.google.android.gms.maps.internal.zzy;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.util.ArrayList;
import java.util.List;

public final class MapFragmentCreator extends zza<MapFragmentDelegate> {
    /**
     * Stored by a(zf); while it is null, createMap returns at once.
     */
    protected zzf<MapFragmentDelegate> listener;
    private Activity activity;
    private final Fragment fragment;
    private final List<OnMapReadyCallback> readyCallbacks = new ArrayList<>();

    // Creates the remote map delegate once activity and listener are both set,
    // then registers the callbacks queued until then.
    private void createMap() {
        // All three conditions must hold, and the inherited a must still be null, so a call that
        // finds a already set does nothing.
        if (this.activity != null && this.listener != null && this.a == null) {
            try {
                MapsInitializer.initialize(this.activity);
                IMapFragmentDelegate delegate = zzy.a(this.activity).b(zze.a(this.activity));
                // A null delegate skips the listener and the loop and leaves every queued callback
                // in the list.
                if (delegate != null) {
                    this.listener.a(new MapFragmentDelegate(this.fragment, delegate));
                    // The loop reads a after the listener call. A RemoteException from one
                    // registration leaves through RuntimeRemoteException before clear() runs, so
                    // the list still holds callbacks already registered.
                    for (OnMapReadyCallback callback : this.readyCallbacks) {
                        MapFragmentDelegate mapFragmentDelegate = this.a;
                        try {
                            mapFragmentDelegate.delegate.a(new MapFragmentReadyStub(mapFragmentDelegate, callback));
                        } catch (RemoteException e) {
                            throw new RuntimeRemoteException(e);
                        }
                    }
                    this.readyCallbacks.clear();
                }
            } catch (RemoteException e) {
                // RemoteException leaves as the unchecked RuntimeRemoteException.
                // GooglePlayServicesNotAvailableException is caught, and the method returns with
                // nothing built and the queue untouched.
                throw new RuntimeRemoteException(e);
            } catch (GooglePlayServicesNotAvailableException e) {
            }
        }
    }

    /**
     * Static entry for the host to supply the Activity; it works whether the listener arrived
     * earlier or arrives later.
     */
    public static void attachActivity(MapFragmentCreator mapFragmentCreator, Activity activity) {
        mapFragmentCreator.activity = activity;
        mapFragmentCreator.createMap();
    }

    public MapFragmentCreator(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Called by the base class with its listener; if the Activity is already attached, the
     * createMap call that follows builds the delegate immediately.
     */
    @Override
    protected final void a(zzf<MapFragmentDelegate> listener) {
        this.listener = listener;
        createMap();
    }
}
