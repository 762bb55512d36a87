// Stand-in for the Google Maps Android API internals (maps.internal.zzx): puts a Parcelable (map or panorama options) into a bundle.
package com.google.android.gms.maps.internal;

import android.os.Bundle;
import android.os.Parcelable;

public final class zzx {

    private zzx() {
    }

    public static void a(Bundle bundle, String key, Parcelable value) {
        bundle.putParcelable(key, value);
    }
}
