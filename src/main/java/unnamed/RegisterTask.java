/*
 * Saves a fetched push token to the secured prefs, then builds a ValueEventBuilder event with key
 * "gcmid", the token, and the stored uid and app code, and hands its JSON text to the CokeManager.
 */
package unnamed;

import android.content.SharedPreferences;

import com.ixvevel.np.coke.push.CokeGetInstanceIDService;

/**
 * Stores a new push token as "key_gcm_id" and queues its registration, {"uid":..,"gcmid":token},
 * for the config's "register" endpoint.
 */
public final class RegisterTask implements Runnable {
    final CokeGetInstanceIDService service;
    final CokeManager manager;
    final String token;

    public RegisterTask(CokeGetInstanceIDService service, CokeManager manager, String token) {
        this.service = service;
        this.manager = manager;
        this.token = token;
    }

    @Override
    public final void run() {
        CokePrefs.putString(service.getApplicationContext(), "key_gcm_id", token);
        SharedPreferences prefs = SecuredSharedPreferences.getInstance(service.getApplicationContext(), "coke_prefs");
        ValueEventBuilder builder = new ValueEventBuilder();
        builder.key = "gcmid";
        builder.value = token;
        // Either value is null until it has been stored in "coke_prefs"; the builder receives null
        // as it is.
        builder.setUid(prefs.getString("uid", null)).setAppCode(prefs.getString("app_code", null));
        manager.add("register", builder.toJson().toString());
    }
}
