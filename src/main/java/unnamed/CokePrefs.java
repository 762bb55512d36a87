/*
 * Static helpers that each write one int, long or string into the secured "coke_prefs" file and
 * call apply, which returns without waiting for the write to finish.
 */
package unnamed;

import android.content.Context;

/**
 * Writes single values into the secured "coke_prefs".
 */
public final class CokePrefs {

    private CokePrefs() {
    }

    public static void putInt(Context context, String key, int value) {
        // Each call opens its own editor, so two puts are two separate applies.
        SecuredSharedPreferences.getInstance(context, "coke_prefs").edit().putInt(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        SecuredSharedPreferences.getInstance(context, "coke_prefs").edit().putLong(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        SecuredSharedPreferences.getInstance(context, "coke_prefs").edit().putString(key, value).apply();
    }
}
