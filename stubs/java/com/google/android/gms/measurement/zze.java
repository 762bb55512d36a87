// Stand-in for an internal Google Play services measurement type (measurement.zze): the objects CanonicalNameComparator orders by class name; no member is used.
package com.google.android.gms.measurement;

public class zze {
}
