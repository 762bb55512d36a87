// Stand-in for a Google Maps Android API internal (the platform-Fragment counterpart of SupportMapFragmentDelegate): holds the
// fragment and the remote map fragment delegate MapFragmentCreator makes.
package unnamed;

import android.app.Fragment;

import com.google.android.gms.common.internal.zzx;
import com.google.android.gms.maps.internal.IMapFragmentDelegate;

public final class MapFragmentDelegate {
    public final IMapFragmentDelegate delegate;
    private final Fragment fragment;

    public MapFragmentDelegate(Fragment fragment, IMapFragmentDelegate delegate) {
        this.delegate = zzx.a(delegate);
        this.fragment = zzx.a(fragment);
    }
}
