/*
 * Immutable record of a category, an action, two non-negative times and an event count.
 */
package unnamed;

import com.google.android.gms.common.internal.zzx;

public final class ConfigEntry {
    public final String category;
    public final String action;
    public final long startTime;
    public final long endTime;
    public final long eventCount;

    public ConfigEntry(String category, String action, long startTime, long endTime, long eventCount) {
        zzx.a(category);
        zzx.a(action);
        // The conditions startTime >= 0 and endTime >= 0 go to zzx.b before any field is set. The
        // order of the two times and the sign of eventCount are not part of any such check.
        zzx.b(startTime >= 0L);
        zzx.b(endTime >= 0L);
        this.category = category;
        this.action = action;
        this.startTime = startTime;
        this.endTime = endTime;
        this.eventCount = eventCount;
    }
}
