/*
 * Adds a one-time initialize step to BaseMeasurementImpl. The constructor increments the app's f
 * counter, and each successful initialize increments g after the subclass's onInitialize returns.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzt;

public abstract class InitializableHelper extends BaseMeasurementImpl {
    public boolean disabled;
    private boolean initialized;
    private boolean closed;

    public InitializableHelper(zzt app) {
        super(app);
        ++app.f;
    }

    public abstract void onInitialize();

    public final boolean isInitialized() {
        // True only after initialize has finished and while closed is false.
        return this.initialized && !this.closed;
    }

    public final void initialize() {
        if(this.initialized) {
            throw new IllegalStateException("Can\'t initialize twice");
        } else {
            // onInitialize runs before the flag is set. If it throws, initialized stays false and
            // g is not incremented, so initialize may be called again.
            this.onInitialize();
            ++this.app.g;
            this.initialized = true;
        }
    }

    public final void checkInitialized() {
        // Throws IllegalStateException before initialize completes or once closed is set.
        if(!this.isInitialized()) {
            throw new IllegalStateException("Not initialized");
        }
    }
}
