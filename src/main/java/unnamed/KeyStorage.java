package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the keys of the secured preferences: for each name, the Base64 key under the name and its
 * algorithm under name + "ALGO".
 */
public final class KeyStorage {
    private final Context context;

    private KeyStorage(Context context) {
        this.context = context;
    }

    public static KeyStorage from(Context context) {
        return new KeyStorage(context.getApplicationContext());
    }

    public SharedPreferences prefs() {
        return context.getSharedPreferences("secured_prefs_keys", Context.MODE_PRIVATE);
    }

    /**
     * Null when no key is stored for the name.
     */
    public String algorithm(String name) {
        return prefs().getString(name + "ALGO", null);
    }
}
