/*
 * Runnable that sets a user property by calling the static zzy.a with the stored origin, name,
 * value and timestamp.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzy;

public final class SetUserPropertyTask implements Runnable {
    final String origin;
    final String name;
    final Object value;
    final long timestamp;
    final zzy propertyHandler;

    public SetUserPropertyTask(zzy propertyHandler, String origin, String name, Object value, long timestamp) {
        this.propertyHandler = propertyHandler;
        this.origin = origin;
        this.name = name;
        this.value = value;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        // ClearUserPropertyTask makes this same call with null in place of the value.
        zzy.a(this.propertyHandler, this.origin, this.name, this.value, this.timestamp);
    }
}
