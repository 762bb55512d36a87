/*
 * Chooses between a full config fetch, a lightweight refresh check and the cached file. Without a
 * stored uid it fetches at once. With no refresh URL stored it fetches only when an update is due
 * and device parameters changed; with one, whenever they changed. Otherwise it asks the refresh
 * URL, sending uid and appcode, whether to reload: true fetches, false reads the disk copy, and a
 * failed disk read falls back to a fetch.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

import org.json.JSONObject;

final class ConfigRefreshTask implements Runnable {
    final ConfigManager configManager;

    ConfigRefreshTask(ConfigManager configManager) {
        this.configManager = configManager;
    }

    @Override
    public final void run() {
        if (TextUtils.isEmpty(SecuredSharedPreferences.getInstance(this.configManager.cxt, "coke_prefs").getString("uid", null))
                || (TextUtils.isEmpty(SecuredSharedPreferences.getInstance(this.configManager.cxt, "coke_prefs").getString("configRefresh", null))
                ? DeviceUtils.isUpdateDue(this.configManager.cxt, "config_updated_time") && this.configManager.hasConfigParamsChanged()
                : this.configManager.hasConfigParamsChanged())) {
            this.configManager.fetchFromServer();
            return;
        }
        boolean debug = this.configManager.cxt.getResources().getBoolean(R.bool.coke_debug);
        CokeClient client = CokeClient.getInstance();
        try {
            if (client.loaderClass == null) {
                // The default loader class is written back to the client, so later users of the
                // client see it too.
                client.loaderClass = DefaultByteLoader.class;
            }
            ContextByteLoader byteLoader = client.loaderClass.newInstance();
            Context context = this.configManager.cxt;
            SharedPreferences prefs = SecuredSharedPreferences.getInstance(this.configManager.cxt, "coke_prefs");
            String url = SecuredSharedPreferences.getInstance(this.configManager.cxt, "coke_prefs").getString("configRefresh", null);
            Uri.Builder builder = Uri.parse(url).buildUpon();
            builder.appendQueryParameter("uid", prefs.getString("uid", null)).appendQueryParameter("appcode", prefs.getString("app_code", null));
            url = builder.build().toString();
            HttpRequest request = new HttpRequest(0, url);
            request.connectTimeout = 60000;
            request.readTimeout = 60000;
            request.contentType = "text/plain; charset=UTF-8";
            // A null result makes the String constructor throw, which sends control to the disk
            // fallback below.
            String body = new String(byteLoader.loadBytes(context, request));
            // A missing or non-boolean "response" reads as false, so the disk copy is used.
            boolean reload = new JSONObject(body).optBoolean("response");
            if (debug) {
                Log.d("COKE_DEBUG", "Config Refresh call success. Reload config from server " + reload);
            }
            if (reload) {
                this.configManager.fetchFromServer();
            } else {
                try {
                    this.configManager.loadFromDisk();
                } catch (IOException e3) {
                    this.configManager.fetchFromServer();
                }
            }
        } catch (Exception e) {
            if (debug) {
                Log.d("COKE_DEBUG", "Network Error. Config Refresh call failed. Trying to load from disk if available");
            }
            try {
                this.configManager.loadFromDisk();
            } catch (IOException e2) {
                this.configManager.fetchFromServer();
            }
            e.printStackTrace();
        }
    }
}
