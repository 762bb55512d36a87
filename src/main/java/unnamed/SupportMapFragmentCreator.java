/*
 * Builds a SupportMapFragmentDelegate for a support-library Fragment once both the host Activity
 * and the base-class listener are present. attachActivity and the overridden a(zzf) may come in
 * either order, and each calls createMap after storing its value. Queued OnMapReadyCallback
 * objects are handed to the new wrapper's a(OnMapReadyCallback), which registers them remotely,
 * and the queue is then emptied.
 */
package unnamed;

import android.app.Activity;
import android.os.RemoteException;
import android.support.v4.app.Fragment;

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

public final class SupportMapFragmentCreator extends zza<SupportMapFragmentDelegate> {
    protected zzf<SupportMapFragmentDelegate> listener;
    private Activity activity;
    private final Fragment fragment;
    /**
     * Public, unlike the other creators' lists, so code outside this class can add callbacks
     * before the delegate exists.
     */
    public final List<OnMapReadyCallback> readyCallbacks = new ArrayList<>();

    // Creates the remote map delegate once activity and listener are both set,
    // then registers the callbacks queued until then.
    public final void createMap() {
        // Requires Activity and listener and the inherited a still null; a public call that finds
        // any of these otherwise does nothing.
        if (this.activity != null && this.listener != null && this.a == null) {
            try {
                MapsInitializer.initialize(this.activity);
                IMapFragmentDelegate delegate = zzy.a(this.activity).b(zze.a(this.activity));
                // A null delegate leaves the listener uncalled and every queued callback in place.
                if (delegate != null) {
                    this.listener.a(new SupportMapFragmentDelegate(this.fragment, delegate));
                    for (OnMapReadyCallback callback : this.readyCallbacks) {
                        // Registration goes through
                        // SupportMapFragmentDelegate.a(OnMapReadyCallback), which already turns
                        // RemoteException into RuntimeRemoteException. A failure skips clear(), so
                        // registered callbacks stay queued.
                        this.a.a(callback);
                    }
                    this.readyCallbacks.clear();
                }
            } catch (RemoteException e) {
                // RemoteException becomes unchecked. GooglePlayServicesNotAvailableException is
                // caught, and nothing is built or cleared.
                throw new RuntimeRemoteException(e);
            } catch (GooglePlayServicesNotAvailableException e) {
            }
        }
    }

    /**
     * Static entry for the host's Activity; it is valid both before and after the listener
     * arrives.
     */
    public static void attachActivity(SupportMapFragmentCreator supportMapFragmentCreator, Activity activity) {
        supportMapFragmentCreator.activity = activity;
        supportMapFragmentCreator.createMap();
    }

    public SupportMapFragmentCreator(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Stores the listener; the delegate is built now only if the Activity is already attached.
     */
    @Override
    protected final void a(zzf<SupportMapFragmentDelegate> listener) {
        this.listener = listener;
        createMap();
    }
}
