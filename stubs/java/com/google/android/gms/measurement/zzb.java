// Stand-in for an internal Google Play services measurement type (measurement.zzb): the owner CanonicalNameComparator is made with; no member is used.
package com.google.android.gms.measurement;

public class zzb {
}
