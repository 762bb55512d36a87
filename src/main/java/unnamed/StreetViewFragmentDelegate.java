/*
 * Adapts fragment lifecycle calls onto a remote IStreetViewPanoramaFragmentDelegate for a platform
 * Fragment. View creation returns the remote result cast to View. Inflation forwards the Activity
 * and saved state. a(Bundle) first copies any "StreetViewPanoramaOptions" entry from the
 * fragment's arguments into the incoming state. Every other call forwards to one remote method
 * shifted by one letter, a() to b() through e() to f(), and RemoteException is rethrown as the
 * unchecked RuntimeRemoteException.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.internal.zzx;
import com.google.android.gms.dynamic.zze;
import com.google.android.gms.maps.StreetViewPanoramaOptions;
import com.google.android.gms.maps.internal.IStreetViewPanoramaFragmentDelegate;
import com.google.android.gms.maps.internal.StreetViewLifecycleDelegate;
import com.google.android.gms.maps.model.RuntimeRemoteException;

public final class StreetViewFragmentDelegate implements StreetViewLifecycleDelegate {
    /**
     * Read by StreetViewFragmentCreator to register queued ready callbacks.
     */
    final IStreetViewPanoramaFragmentDelegate delegate;
    /**
     * Kept only so a(Bundle) can read its arguments.
     */
    private final Fragment fragment;

    public StreetViewFragmentDelegate(Fragment fragment, IStreetViewPanoramaFragmentDelegate delegate) {
        this.delegate = zzx.a(delegate);
        this.fragment = zzx.a(fragment);
    }

    /**
     * Inflater and container are passed through zze.a before the remote call, and the result goes
     * back through zze.a and is cast, so a non-View result fails with ClassCastException.
     */
    @Override
    public final View a(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        try {
            return (View) zze.a(this.delegate.a(zze.a(layoutInflater), zze.a(viewGroup), bundle));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void a() {
        try {
            this.delegate.b();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * The second bundle is not read; options go out as null, and only the Activity and saved state
     * reach the delegate.
     */
    @Override
    public final void a(Activity activity, Bundle bundle, Bundle savedInstanceState) {
        try {
            this.delegate.a(zze.a(activity), (StreetViewPanoramaOptions) null, savedInstanceState);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void a(Bundle bundle) {
        try {
            // A null state becomes a new Bundle, so the options step has a target and the remote
            // a(Bundle) never receives null from here.
            if (bundle == null) {
                bundle = new Bundle();
            }
            Bundle arguments = this.fragment.getArguments();
            // Equivalent to arguments != null && containsKey. Missing arguments, or arguments
            // holding only other keys, skip the copy. Arguments holding the key pass its
            // parcelable with the bundle to zzx.a.
            if (!(arguments == null || !arguments.containsKey("StreetViewPanoramaOptions"))) {
                com.google.android.gms.maps.internal.zzx.a(bundle, "StreetViewPanoramaOptions",
                        arguments.getParcelable("StreetViewPanoramaOptions"));
            }
            this.delegate.a(bundle);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void b() {
        try {
            this.delegate.c();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void b(Bundle bundle) {
        try {
            this.delegate.b(bundle);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * c() calls remote d(), and d() and e() below call e() and f(); none of them share a letter
     * with their target.
     */
    @Override
    public final void c() {
        try {
            this.delegate.d();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void d() {
        try {
            this.delegate.e();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void e() {
        try {
            this.delegate.f();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
