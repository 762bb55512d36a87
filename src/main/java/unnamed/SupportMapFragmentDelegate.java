/*
 * Adapts support Fragment lifecycle calls onto a remote IMapFragmentDelegate. Inflation reads
 * GoogleMapOptions from the "MapOptions" key of its second bundle. a(Bundle) copies any
 * "MapOptions" entry from the fragment's arguments into the state bundle before forwarding it.
 * a(OnMapReadyCallback) registers a callback through SupportMapFragmentReadyStub for
 * SupportMapFragmentCreator. The remaining calls forward one remote method shifted by one letter,
 * and RemoteException is rethrown as the unchecked RuntimeRemoteException.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.internal.zzx;
import com.google.android.gms.dynamic.zze;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.IMapFragmentDelegate;
import com.google.android.gms.maps.internal.MapLifecycleDelegate;
import com.google.android.gms.maps.model.RuntimeRemoteException;

public final class SupportMapFragmentDelegate implements MapLifecycleDelegate {
    /**
     * Public so other code can reach the remote delegate; SupportMapFragmentCreator registers
     * callbacks through a(OnMapReadyCallback) instead.
     */
    public final IMapFragmentDelegate delegate;
    private final Fragment fragment;

    public SupportMapFragmentDelegate(Fragment fragment, IMapFragmentDelegate delegate) {
        this.delegate = zzx.a(delegate);
        this.fragment = zzx.a(fragment);
    }

    /**
     * Inflater and container pass through zze.a, and the remote result passes back through zze.a
     * and is cast, so a non-View result throws ClassCastException.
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

    @Override
    public final void a(Activity activity, Bundle bundle, Bundle savedInstanceState) {
        // This read happens outside the try, so a null bundle throws NullPointerException before
        // any remote call. A missing key yields null options, and a value of another type fails
        // the cast.
        GoogleMapOptions googleMapOptions = (GoogleMapOptions) bundle.getParcelable("MapOptions");
        try {
            this.delegate.a(zze.a(activity), googleMapOptions, savedInstanceState);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void a(Bundle bundle) {
        try {
            // Replacing null with a new Bundle gives the options step a target, so the remote
            // a(Bundle) never receives null from here.
            if (bundle == null) {
                bundle = new Bundle();
            }
            Bundle arguments = this.fragment.getArguments();
            // Same as arguments != null && containsKey("MapOptions"). For example, arguments
            // without that key skip the copy and forward the bundle as it came.
            if (!(arguments == null || !arguments.containsKey("MapOptions"))) {
                com.google.android.gms.maps.internal.zzx.a(bundle, "MapOptions", arguments.getParcelable("MapOptions"));
            }
            this.delegate.a(bundle);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Each call registers a new stub, so registering one callback twice registers two stubs.
     */
    public final void a(OnMapReadyCallback callback) {
        try {
            this.delegate.a(new SupportMapFragmentReadyStub(this, callback));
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
     * c() calls remote d(), and d() and e() below call e() and f(); as with a() and b(), none
     * share a letter with their target.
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
