/*
 * Logs an event on behalf of a package by rebuilding that package's AppMetadata from its stored
 * AppRecord. The event is dropped when no usable record exists.
 */
package unnamed;

import android.text.TextUtils;

import com.google.android.gms.measurement.internal.AppMetadata;
import com.google.android.gms.measurement.internal.EventParcel;
import com.google.android.gms.measurement.internal.zzt;
import com.google.android.gms.measurement.internal.zzu;

public final class EventLoggingTask implements Runnable {
    final zzu service;
    final EventParcel event;
    final String caller;
    final String packageName;

    public EventLoggingTask(zzu service, String caller, EventParcel event, String packageName) {
        this.service = service;
        this.event = event;
        this.caller = caller;
        this.packageName = packageName;
    }

    @Override
    public final void run() {
        // Gets the caller before the zzt is fetched, the same first step as the other service
        // tasks.
        this.service.a(this.caller);
        zzt app = zzu.a(this.service);
        EventParcel eventParcel = this.event;
        String appPackage = this.packageName;
        AppRecord record = app.h().c(appPackage);
        // The record must exist and have a non-empty appVersion; otherwise the event is only
        // logged as dropped.
        if(record != null && !TextUtils.isEmpty(record.appVersion)) {
            // Builds the metadata from the record's fields in constructor order, with null in the
            // seventh position.
            app.a(eventParcel, new AppMetadata(appPackage, record.appIdentifier, record.appVersion, record.appStore, record.sdkVersion, record.certificateHash, null, record.measurementEnabled));
        } else {
            app.e().f.a("No app data available; dropping event", appPackage);
        }
    }
}
