/*
 * Adapts panorama lifecycle calls onto a remote IStreetViewPanoramaViewDelegate and places the
 * remote view into a host container. The three fragment-style calls, whose messages name
 * onCreateView, onInflate and onDestroyView, throw UnsupportedOperationException. The view is
 * placed only when a(Bundle) runs. All other calls forward one remote call, turning
 * RemoteException into the unchecked RuntimeRemoteException, which these overrides may throw
 * without declaring.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.internal.zzx;
import com.google.android.gms.dynamic.zze;
import com.google.android.gms.maps.internal.IStreetViewPanoramaViewDelegate;
import com.google.android.gms.maps.internal.StreetViewLifecycleDelegate;
import com.google.android.gms.maps.model.RuntimeRemoteException;

public final class StreetViewViewDelegate implements StreetViewLifecycleDelegate {
    private final ViewGroup container;
    /**
     * The view last fetched and attached by a(Bundle); it is null before that.
     */
    private View view;
    /**
     * Read by StreetViewViewCreator to register queued ready callbacks.
     */
    public final IStreetViewPanoramaViewDelegate delegate;

    public StreetViewViewDelegate(ViewGroup viewGroup, IStreetViewPanoramaViewDelegate delegate) {
        this.delegate = zzx.a(delegate);
        this.container = zzx.a(viewGroup);
    }

    @Override
    public final View a(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        throw new UnsupportedOperationException("onCreateView not allowed on StreetViewPanoramaViewDelegate");
    }

    /**
     * Forwarding shifts names: a() calls remote b(), b() calls c(), d() and e() call d() and e(),
     * and remote f() only supplies the view.
     */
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
        throw new UnsupportedOperationException("onInflate not allowed on StreetViewPanoramaViewDelegate");
    }

    /**
     * The remote call with the bundle runs first; only then is the view fetched and cast, so a
     * failure there leaves the container as it was.
     */
    @Override
    public final void a(Bundle bundle) {
        try {
            this.delegate.a(bundle);
            this.view = (View) zze.a(this.delegate.f());
            // Clearing first leaves exactly one child. It also detaches the view from an earlier
            // a(Bundle), so re-adding that same view does not throw the already-has-a-parent
            // IllegalStateException.
            this.container.removeAllViews();
            this.container.addView(this.view);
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
     * Throws, and the view attached by a(Bundle) remains in the container.
     */
    @Override
    public final void c() {
        throw new UnsupportedOperationException("onDestroyView not allowed on StreetViewPanoramaViewDelegate");
    }

    @Override
    public final void d() {
        try {
            this.delegate.d();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void e() {
        try {
            this.delegate.e();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
