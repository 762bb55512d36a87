/*
 * Runnable that clears a user property by calling the static zzy.a with the stored origin, name
 * and timestamp.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzy;

public final class ClearUserPropertyTask implements Runnable {
    final String origin;
    final String name;
    final long timestamp;
    final zzy propertyHandler;

    public ClearUserPropertyTask(zzy propertyHandler, String origin, String name, long timestamp) {
        this.propertyHandler = propertyHandler;
        this.origin = origin;
        this.name = name;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        // Passes null as the value; SetUserPropertyTask makes the same call with a supplied value.
        zzy.a(this.propertyHandler, this.origin, this.name, null, this.timestamp);
    }
}
