/*
 * Stores one user attribute for an app: it passes metadata.h to the service, then gives the
 * attribute and metadata to the zzt from zzu.a.
 */
package unnamed;

import com.google.android.gms.measurement.internal.AppMetadata;
import com.google.android.gms.measurement.internal.UserAttributeParcel;
import com.google.android.gms.measurement.internal.zzu;

public final class StoreUserAttributeTask implements Runnable {
    final UserAttributeParcel attribute;
    final AppMetadata metadata;
    final zzu service;

    public StoreUserAttributeTask(zzu service, AppMetadata metadata, UserAttributeParcel attribute) {
        this.service = service;
        this.metadata = metadata;
        this.attribute = attribute;
    }

    @Override
    public final void run() {
        this.service.a(this.metadata.h);
        // Same order as StoreEventTask, with the attribute in place of the event.
        zzu.a(this.service).a(this.attribute, this.metadata);
    }
}
