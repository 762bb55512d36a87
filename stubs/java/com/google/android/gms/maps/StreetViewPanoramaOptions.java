// Stand-in for the Google Maps Android API (StreetViewPanoramaOptions): the options a Street View fragment carries; the stand-in holds none.
package com.google.android.gms.maps;

import android.os.Parcel;
import android.os.Parcelable;

public final class StreetViewPanoramaOptions implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }
}
