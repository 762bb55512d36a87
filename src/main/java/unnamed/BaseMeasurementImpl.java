/*
 * Holds one zzt and gives subclasses named getters for its parts, plus a few guards. Each getter
 * returns a field or method result of that zzt. beginExecution and endExecution call d() and e()
 * on the same object that getExecutor returns.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.common.internal.zzx;
import com.google.android.gms.internal.zznl;
import com.google.android.gms.measurement.internal.zzae;
import com.google.android.gms.measurement.internal.zzc;
import com.google.android.gms.measurement.internal.zzm;
import com.google.android.gms.measurement.internal.zzo;
import com.google.android.gms.measurement.internal.zzr;
import com.google.android.gms.measurement.internal.zzs;
import com.google.android.gms.measurement.internal.zzt;
import com.google.android.gms.measurement.internal.zzz;

public class BaseMeasurementImpl {
    /**
     * Set once in the constructor; every getter reads through it.
     */
    public final zzt app;

    public zzc getConfig() {
        return this.app.b;
    }

    public Context getContext() {
        return this.app.a;
    }

    public zznl getDatabase() {
        return this.app.d;
    }

    public zzz getService() {
        zzt currentApp = this.app;
        // Each call first passes app.e to the static zzt.a, then returns that same field.
        zzt.a(currentApp.e);
        return currentApp.e;
    }

    public void ensureMainProcess() {
        // Throws IllegalStateException whenever zzc.B() returns true; otherwise returns with no
        // effect.
        if(zzc.B()) {
            throw new IllegalStateException("Unexpected call on package side");
        }
    }

    public BaseMeasurementImpl(zzt app) {
        // The app is passed to zzx.a before it is stored.
        zzx.a(app);
        this.app = app;
    }

    public void beginExecution() {
        // Works on the object that getExecutor returns; endExecution calls e() on it instead of
        // d().
        this.app.f().d();
    }

    public void endExecution() {
        this.app.f().e();
    }

    public zzm getAnalytics() {
        return this.app.j();
    }

    public zzae getAppStore() {
        return this.app.g();
    }

    public zzs getExecutor() {
        return this.app.f();
    }

    public zzo getLogger() {
        return this.app.e();
    }

    public zzr getPrefs() {
        return this.app.d();
    }
}
