// Stand-in for Google Play services' measurement persisted config (measurement.internal.zzr): shared preferences opened on
// initialisation; b counts persisted warnings by message.
package com.google.android.gms.measurement.internal;

import android.content.Context;
import android.content.SharedPreferences;

import unnamed.InitializableHelper;

public class zzr extends InitializableHelper {
    /** When set, warnings are not persisted. */
    public boolean i;
    public final Counter b = new Counter();
    private SharedPreferences mPrefs;

    public zzr(zzt app) {
        super(app);
    }

    @Override
    public void onInitialize() {
        this.mPrefs = getContext().getSharedPreferences("measurement_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Whether the preferences are open.
     */
    public boolean t() {
        return isInitialized();
    }

    public final class Counter {

        public void a(String name, long count) {
            mPrefs.edit().putLong(name, mPrefs.getLong(name, 0L) + count).apply();
        }
    }
}
