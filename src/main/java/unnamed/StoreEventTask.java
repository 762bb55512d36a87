/*
 * Stores one event for an app: it passes metadata.h to the service, then gives the event and
 * metadata to the zzt from zzu.a.
 */
package unnamed;

import com.google.android.gms.measurement.internal.AppMetadata;
import com.google.android.gms.measurement.internal.EventParcel;
import com.google.android.gms.measurement.internal.zzu;

public final class StoreEventTask implements Runnable {
    final EventParcel event;
    final AppMetadata metadata;
    final zzu service;

    public StoreEventTask(zzu service, AppMetadata metadata, EventParcel event) {
        this.service = service;
        this.metadata = metadata;
        this.event = event;
    }

    @Override
    public final void run() {
        // Runs before the zzt is fetched, as in the other zzu tasks.
        this.service.a(this.metadata.h);
        zzu.a(this.service).a(this.event, this.metadata);
    }
}
