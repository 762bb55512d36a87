// Stand-in for the Google Maps Android API (GoogleMapOptions): the options a map fragment carries under "MapOptions"; the stand-in holds none.
package com.google.android.gms.maps;

import android.os.Parcel;
import android.os.Parcelable;

public final class GoogleMapOptions implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }
}
