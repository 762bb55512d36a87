// Stand-in for Google Play services' measurement service binder (measurement.internal.zzu): checks its callers and hands
// the tasks in unnamed/ the app object.
package com.google.android.gms.measurement.internal;

import android.text.TextUtils;

public class zzu {
    private final zzt mApp;

    public zzu(zzt app) {
        this.mApp = app;
    }

    public static zzt a(zzu service) {
        return service.mApp;
    }

    /**
     * Throws SecurityException when no caller is named.
     */
    public void a(String caller) {
        if (TextUtils.isEmpty(caller)) {
            throw new SecurityException("Measurement Service called without app package");
        }
    }
}
