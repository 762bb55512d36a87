/*
 * Runnable that records a message through prefs.b with count 1 when prefs.t() is true and prefs.i
 * is false. Otherwise it logs at level 6 that the message was not recorded.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzo;
import com.google.android.gms.measurement.internal.zzr;

public final class WarningLogTask implements Runnable {
    final zzo logger;
    final String message;

    public WarningLogTask(zzo logger, String message) {
        this.logger = logger;
        this.message = message;
    }

    @Override
    public final void run() {
        zzr prefs = this.logger.h.d();
        // Both conditions must hold; otherwise the message itself is not recorded anywhere.
        if(prefs.t() && !prefs.i) {
            prefs.b.a(this.message, 1L);
        } else {
            this.logger.a(6, "Persisted config not initialized . Not logging error/warn.");
        }
    }
}
