// Stand-in for a Google Maps Android API internal (the platform-Fragment counterpart of SupportMapFragmentReadyStub): the
// ready callback MapFragmentCreator registers; it hands the remote map, wrapped in a GoogleMap, to the app's callback.
package unnamed;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.zzl;

final class MapFragmentReadyStub extends zzl.zza {
    final OnMapReadyCallback callback;
    final MapFragmentDelegate fragmentDelegate;

    MapFragmentReadyStub(MapFragmentDelegate mapFragmentDelegate, OnMapReadyCallback callback) {
        this.fragmentDelegate = mapFragmentDelegate;
        this.callback = callback;
    }

    @Override
    public final void a(IGoogleMapDelegate googleMapDelegate) {
        this.callback.onMapReady(new GoogleMap(googleMapDelegate));
    }
}
