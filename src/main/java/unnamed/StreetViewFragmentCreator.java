/*
 * Builds the Street View panorama wrapper for a platform Fragment once both the host Activity and
 * the base-class listener are present. attachActivity and the overridden a(zzf) may come in either
 * order. Each stores its value and calls createPanorama, which acts on the call that completes the
 * pair. After the StreetViewFragmentDelegate goes to the listener, each queued
 * OnStreetViewPanoramaReadyCallback is registered through a StreetViewFragmentReadyStub and the
 * queue is emptied.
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
import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.internal.IStreetViewPanoramaFragmentDelegate;
import com.google.android.gms.maps.internal.zzy;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.util.ArrayList;
import java.util.List;

public final class StreetViewFragmentCreator extends zza<StreetViewFragmentDelegate> {
    protected zzf<StreetViewFragmentDelegate> listener;
    private Activity activity;
    private final Fragment fragment;
    private final List<OnStreetViewPanoramaReadyCallback> readyCallbacks = new ArrayList<>();

    // Creates the remote panorama delegate once activity and listener are both set,
    // then registers the callbacks queued until then.
    private void createPanorama() {
        // Requires Activity and listener set and the inherited a still null; otherwise the call
        // returns without effect.
        if (this.activity != null && this.listener != null && this.a == null) {
            try {
                MapsInitializer.initialize(this.activity);
                // Unlike the map creators, no null check follows; the result goes straight into
                // the StreetViewFragmentDelegate constructor, which passes it through zzx.a.
                IStreetViewPanoramaFragmentDelegate delegate = zzy.a(this.activity).c(zze.a(this.activity));
                this.listener.a(new StreetViewFragmentDelegate(this.fragment, delegate));
                for (OnStreetViewPanoramaReadyCallback callback : this.readyCallbacks) {
                    // The loop reads a after the listener call. A RemoteException during
                    // registration escapes as RuntimeRemoteException before clear(), so the list
                    // keeps callbacks already registered.
                    StreetViewFragmentDelegate fragmentDelegate = this.a;
                    try {
                        fragmentDelegate.delegate.a(new StreetViewFragmentReadyStub(fragmentDelegate, callback));
                    } catch (RemoteException e) {
                        throw new RuntimeRemoteException(e);
                    }
                }
                this.readyCallbacks.clear();
            } catch (RemoteException e) {
                // RemoteException becomes unchecked. GooglePlayServicesNotAvailableException is
                // caught, and the queue is left untouched.
                throw new RuntimeRemoteException(e);
            } catch (GooglePlayServicesNotAvailableException e) {
            }
        }
    }

    /**
     * Static entry for the host's Activity; the listener may arrive before or after it.
     */
    public static void attachActivity(StreetViewFragmentCreator streetViewFragmentCreator, Activity activity) {
        streetViewFragmentCreator.activity = activity;
        streetViewFragmentCreator.createPanorama();
    }

    public StreetViewFragmentCreator(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Stores the base-class listener; creation happens now only if the Activity is already
     * attached.
     */
    @Override
    protected final void a(zzf<StreetViewFragmentDelegate> listener) {
        this.listener = listener;
        createPanorama();
    }
}
