/*
 * Applies app metadata. It passes metadata.h to the service, runs f().e() and a() on the zzt,
 * passes metadata.b to zzx.a, then hands the metadata to app.a.
 */
package unnamed;

import com.google.android.gms.common.internal.zzx;
import com.google.android.gms.measurement.internal.AppMetadata;
import com.google.android.gms.measurement.internal.zzt;
import com.google.android.gms.measurement.internal.zzu;

public final class SetAppMetadataTask implements Runnable {
    final AppMetadata metadata;
    final zzu service;

    public SetAppMetadataTask(zzu service, AppMetadata metadata) {
        this.service = service;
        this.metadata = metadata;
    }

    @Override
    public final void run() {
        this.service.a(this.metadata.h);
        zzt app = zzu.a(this.service);
        AppMetadata appMetadata = this.metadata;
        // Same order of steps as AppFirstOpenTask, but without its check that c is non-empty.
        app.f().e();
        app.a();
        zzx.a(appMetadata.b);
        app.a(appMetadata);
    }
}
