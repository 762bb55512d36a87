/*
 * Records a first-open for an app once: it passes metadata.h to the service, reaches its zzt, and
 * runs that zzt's f().e() and a() steps. Then, if metadata.c is non-empty and no "_f" entry is
 * found, it stores a "_fot" user attribute and logs an "_f" event. Both carry origin "auto" and
 * the same timestamp.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.google.android.gms.common.internal.zzx;
import com.google.android.gms.measurement.internal.AppMetadata;
import com.google.android.gms.measurement.internal.EventParams;
import com.google.android.gms.measurement.internal.EventParcel;
import com.google.android.gms.measurement.internal.UserAttributeParcel;
import com.google.android.gms.measurement.internal.zzt;
import com.google.android.gms.measurement.internal.zzu;

public final class AppFirstOpenTask implements Runnable {
    final zzu service;
    final AppMetadata metadata;

    public AppFirstOpenTask(zzu service, AppMetadata metadata) {
        this.service = service;
        this.metadata = metadata;
    }

    @Override
    public final void run() {
        this.service.a(this.metadata.h);
        zzt app = zzu.a(this.service);
        AppMetadata appMetadata = this.metadata;
        app.f().e();
        app.a();
        zzx.a(appMetadata);
        zzx.a(appMetadata.b);
        // With an empty or null c, nothing is stored or logged.
        if(!TextUtils.isEmpty(appMetadata.c)) {
            app.a(appMetadata);
            // The writes below happen only when this lookup keyed by "_f" returns null.
            if(app.h().a(appMetadata.b, "_f") == null) {
                long now = app.d.a();
                // First-open time rounded up to the next full hour
                long nextHour = DateUtils.HOUR_IN_MILLIS * (now / DateUtils.HOUR_IN_MILLIS + 1L);
                // Example: now = 5,400,000 ms gives 5,400,000 / 3,600,000 = 1, plus 1 = 2, so
                // nextHour = 7,200,000. An exact boundary such as 3,600,000 still moves on to
                // 7,200,000.
                app.a(new UserAttributeParcel("_fot", now, Long.valueOf(nextHour), "auto"), appMetadata);
                Bundle params = new Bundle();
                // The event carries one parameter, "_c", set to 1.
                params.putLong("_c", 1L);
                // Reuses the same now as the attribute, so both records share one timestamp.
                app.a(new EventParcel("_f", new EventParams(params), "auto", now), appMetadata);
            }
        }

    }
}
