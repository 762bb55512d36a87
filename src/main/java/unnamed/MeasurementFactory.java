/*
 * Holds the application context and offers static factories that build a zzy, zzz or zzab around a
 * given zzt.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.common.internal.zzx;
import com.google.android.gms.measurement.internal.zzab;
import com.google.android.gms.measurement.internal.zzt;
import com.google.android.gms.measurement.internal.zzy;
import com.google.android.gms.measurement.internal.zzz;

public final class MeasurementFactory {
    public final Context context;

    public MeasurementFactory(Context context) {
        zzx.a(context);
        // Swaps the passed context for its application context, so holding it does not keep an
        // Activity or Service alive.
        context = context.getApplicationContext();
        // Both the passed context and its application context go to zzx.a.
        zzx.a(context);
        this.context = context;
    }

    public static zzy createPropertyHandler(zzt app) {
        return new zzy(app);
    }

    public static zzz createServiceClient(zzt app) {
        return new zzz(app);
    }

    public static zzab createExtension(zzt app) {
        return new zzab(app);
    }
}
