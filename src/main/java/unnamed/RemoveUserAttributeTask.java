/*
 * Removes one user attribute for an app. After the usual service and zzt preamble, it runs the
 * removal between h().b() and h().p(). A finally block makes sure p() follows b() even when a step
 * throws.
 */
package unnamed;

import android.text.TextUtils;

import com.google.android.gms.measurement.internal.AppMetadata;
import com.google.android.gms.measurement.internal.UserAttributeParcel;
import com.google.android.gms.measurement.internal.zzt;
import com.google.android.gms.measurement.internal.zzu;

public final class RemoveUserAttributeTask implements Runnable {
    final AppMetadata metadata;
    final UserAttributeParcel attribute;
    final zzu service;

    public RemoveUserAttributeTask(zzu service, AppMetadata metadata, UserAttributeParcel attribute) {
        this.service = service;
        this.metadata = metadata;
        this.attribute = attribute;
    }

    @Override
    public final void run() {
        this.service.a(this.metadata.h);
        zzt app = zzu.a(this.service);
        UserAttributeParcel userAttribute = this.attribute;
        AppMetadata appMetadata = this.metadata;
        app.f().e();
        app.a();
        // An empty or null c skips the whole removal, with nothing logged.
        if(!TextUtils.isEmpty(appMetadata.c)) {
            app.e().f.a("Removing user attribute", userAttribute.b);
            app.h().b();

            try {
                app.a(appMetadata);
                app.h().b(appMetadata.b, userAttribute.b);
                // Reached only if app.a and the removal call return normally; a throw skips it and
                // the success log.
                app.h().o();
                app.e().f.a("User attribute removed", userAttribute.b);
            } finally {
                // Runs on every path once b() has returned.
                app.h().p();
            }

        }
    }
}
