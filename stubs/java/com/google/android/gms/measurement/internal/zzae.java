// Stand-in for Google Play services' measurement app-metadata source (measurement.internal.zzae): describes this app for the service.
package com.google.android.gms.measurement.internal;

import android.content.Context;
import android.content.pm.PackageManager;

import unnamed.BaseMeasurementImpl;

public class zzae extends BaseMeasurementImpl {

    public zzae(zzt app) {
        super(app);
    }

    /**
     * This app's metadata, with caller as the caller string. No measurement app id is configured, so c stays null.
     */
    public AppMetadata a(String caller) {
        Context context = getContext();
        String packageName = context.getPackageName();
        String version = null;
        try {
            version = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            getLogger().a.a("Package info not found", packageName);
        }
        return new AppMetadata(packageName, null, version, null, 0L, null, caller, true);
    }
}
