/*
 * Orders zze objects by the canonical name of their runtime class, so two objects of the same
 * class compare as equal.
 */
package unnamed;

import com.google.android.gms.measurement.zzb;
import com.google.android.gms.measurement.zze;

import java.util.Comparator;

public final class CanonicalNameComparator implements Comparator {
    final zzb owner;

    public CanonicalNameComparator(zzb owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(Object first, Object second) {
        zze left = (zze)first;
        zze right = (zze)second;
        // Both classes need a canonical name: for anonymous or local classes getCanonicalName
        // returns null and this call throws NullPointerException.
        return left.getClass().getCanonicalName().compareTo(right.getClass().getCanonicalName());
    }
}
