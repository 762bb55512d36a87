// Stand-in for Google Play services' internal precondition helper (common.internal.zzx): argument checks that throw on a bad value.
package com.google.android.gms.common.internal;

import android.text.TextUtils;

public final class zzx {

    private zzx() {
    }

    /**
     * Returns the reference, or throws NullPointerException when it is null.
     */
    public static <T> T a(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }

    /**
     * Returns the string, or throws IllegalArgumentException when it is null or empty.
     */
    public static String a(String string) {
        if (TextUtils.isEmpty(string)) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return string;
    }

    /**
     * Throws IllegalArgumentException when the condition is false.
     */
    public static void b(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }
}
