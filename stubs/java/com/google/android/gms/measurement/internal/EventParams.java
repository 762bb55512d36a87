// Stand-in for Google Play services' measurement EventParams: the parameters of one event, kept in a Bundle.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

public final class EventParams {
    public final Bundle a;

    public EventParams(Bundle params) {
        this.a = params;
    }
}
