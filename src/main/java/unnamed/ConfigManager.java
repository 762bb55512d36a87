/*
 * Loads, caches and publishes the SDK configuration. A request body is built from freshly
 * collected device info and sent through the byte loader. A reply that parses is turned into a
 * CokeConfig, written to a private file, and the device-info hash is stored so later checks can
 * tell whether a refetch is needed. When the server path fails, the cached file is read instead.
 * loadState and the persisted load flag track progress, and listeners hear the outcome through
 * tasks posted to the main thread; requestConfig hands the work to the executor.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {
    /**
     * Bound to the main looper, so listener callbacks run on the main thread whichever thread did
     * the loading.
     */
    private final Handler handler;
    /**
     * Replaced only by parseConfig, which always builds a new object; it keeps its previous value
     * when a reply yields nothing.
     */
    CokeConfig config;
    // -1 not loaded, 0 loading, 1 loaded, 2 failed
    int loadState = -1;
    Context cxt;
    ConfigListener listener;
    /**
     * Performs the request in fetchFromServer; a null result is treated as a failed load.
     */
    ContextByteLoader loader;
    private DeviceInfo deviceInfo;
    private boolean debug;
    /**
     * Resolved lazily by both the read and the write path, so both use the same file.
     */
    private File configFile;
    /**
     * Created reflectively from the class passed on first construction; requestConfig runs its
     * work through it.
     */
    TaskExecutor executor;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile ConfigManager instance = null;

    private ConfigManager(Context context, Class<? extends TaskExecutor> cls) {
        cxt = context;
        debug = cxt.getResources().getBoolean(R.bool.coke_debug);
        // Restores the last persisted state, so after a restart loadState is 1 or 2 once any load
        // has been recorded, not -1.
        loadState = SecuredSharedPreferences.getInstance(cxt, "coke_prefs").getInt("key_config_load_complete", -1);
        String configUrl = context.getResources().getString(R.string.coke_config_url);
        // Resets the config URL to the resource value on every construction; parseConfig may later
        // replace it with a server-supplied URL.
        SecuredSharedPreferences.getInstance(context, "coke_prefs").edit().putString("config", configUrl).apply();
        try {
            // cls needs an accessible no-argument constructor; on failure the error is only
            // printed and executor stays null.
            executor = cls.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        handler = new Handler(Looper.getMainLooper());
        deviceInfo = CokeClient.getInstance().getDeviceInfo();
        loader = new DefaultByteLoader();
    }

    /**
     * Only the first call's context and executor class take effect; later arguments are ignored
     * once the instance exists.
     */
    protected static ConfigManager getInstance(Context context, Class<? extends TaskExecutor> cls) {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager(context, cls);
                }
            }
        }
        return instance;
    }

    private File getConfigFile() {
        // The file name must stay as it is, or copies cached by earlier runs are no longer found.
        return new File(cxt.getDir("manager", Context.MODE_PRIVATE), "coke_congif");
    }

    /**
     * Returns true unless a stored hash exists and equals the hash of freshly collected device
     * info, so a first run with no stored hash, or a null computed hash, counts as changed.
     */
    final boolean hasConfigParamsChanged() {
        boolean ret = true;
        refreshDeviceInfo();
        String hash = SecuredSharedPreferences.getInstance(cxt, "coke_prefs").getString("key_config_data_hash", null);
        String computeHash = this.deviceInfo.computeHash();
        if (!TextUtils.isEmpty(hash) && !TextUtils.isEmpty(computeHash) && hash.equals(computeHash)) {
            ret = false;
        }
        if (ret && this.debug) {
            Log.d("COKE_DEBUG", "Config Params Updated " + ret);
        }
        return ret;
    }

    /**
     * Joins the cached lines without separators and parses them like a server reply. Any failure,
     * including a missing or empty file, leaves as IOException so callers can fall back. Success
     * is posted if any config is held afterwards, which includes one kept from an earlier load.
     */
    final void loadFromDisk() throws IOException {
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        StringBuilder stringBuilder = new StringBuilder();

        try {
            if (this.configFile == null) {
                this.configFile = getConfigFile();
            }
            fileReader = new FileReader(this.configFile);
            bufferedReader = new BufferedReader(fileReader);
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                stringBuilder.append(line);
            }
            if (TextUtils.isEmpty(stringBuilder.toString())) {
                if (this.debug) {
                    Log.d("COKE_DEBUG", "Error loading config from disk");
                }
                throw new IOException();
            }
            parseConfig(stringBuilder.toString());
            if (this.config != null) {
                notifySuccess();
            } else {
                notifyFailure();
            }
        } catch (Exception e3) {
            if (this.debug) {
                Log.d("COKE_DEBUG", "Error loading config from disk");
            }
            // Failures from the empty-file check and from parsing alike leave as a bare
            // IOException.
            throw new IOException();
        } finally {
            if (fileReader != null) {
                fileReader.close();
            }
            if (bufferedReader != null) {
                bufferedReader.close();
            }
        }
    }

    /**
     * Marks loading, sends the device-info JSON to the stored config URL with a register query
     * parameter, and on a reply that parses caches it and records state 1 plus the new hash. Any
     * failure records state 2 and falls back to the cached file, posting onConfigFailed if that
     * read also fails.
     */
    final void fetchFromServer() {
        String response = null;
        try {
            loadState = 0;
            String url = SecuredSharedPreferences.getInstance(cxt, "coke_prefs").getString("config", null);
            HttpRequest request;
            // With no stored URL the request is null and the loader decides; a null result takes
            // the failure branch below.
            if (TextUtils.isEmpty(url)) {
                request = null;
            } else {
                url = Uri.parse(url).buildUpon().appendQueryParameter("register", String.valueOf(CokeClient.getInstance().register)).build().toString();
                request = new HttpRequest(1, url);
                request.body = buildRequestBody();
                request.connectTimeout = 60000;
                request.readTimeout = 60000;
                request.contentType = "application/json; charset=UTF-8";
            }
            byte[] bytes = this.loader.loadBytes(this.cxt, request);
            // Records failure and tries the disk copy here, returning before the outer catch, so
            // the fallback runs once.
            if (bytes == null) {
                loadState = 2;
                CokePrefs.putInt(cxt, "key_config_load_complete", 2);
                if (debug) {
                    Log.d("COKE_DEBUG", "Error loading config from server");
                }
                try {
                    loadFromDisk();
                } catch (IOException e) {
                    notifyFailure();
                }
                return;
            }
            // Decoded with the platform default charset, the same one used when the file is
            // written below.
            response = new String(bytes);
            if (!TextUtils.isEmpty(response)) {
                CokeConfig previous = config;
                // On malformed JSON parseConfig itself records state 2 and posts onConfigFailed;
                // the identity check below then throws, so the disk fallback runs as well.
                parseConfig(response);
                // A parsed config is always a new object, so the same one means nothing was parsed.
                if (config == previous) {
                    throw new IOException();
                }
                if (config != null) {
                    FileOutputStream fileOutputStream = null;
                    BufferedOutputStream bufferedOutputStream = null;
                    try {
                        if (configFile == null) {
                            configFile = getConfigFile();
                        }
                        fileOutputStream = new FileOutputStream(configFile);
                        bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
                        bufferedOutputStream.write(response.getBytes(Charset.defaultCharset()));
                        bufferedOutputStream.flush();
                        // Set only after flush. If the write throws, the exception is passed on
                        // to the failure handling below, and the hash stays untouched.
                        loadState = 1;
                        CokePrefs.putInt(cxt, "key_config_load_complete", 1);
                        // The hash is computed from the device info collected for this request's
                        // body, so hasConfigParamsChanged stays false until that info changes.
                        CokePrefs.putString(cxt, "key_config_data_hash", deviceInfo.computeHash());
                        notifySuccess();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        throw e;
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                        throw ioe;
                    } finally {
                        if (fileOutputStream != null) {
                            try {
                                fileOutputStream.close();
                            } catch (IOException e2) {
                                e2.printStackTrace();
                            }
                        }
                        if (bufferedOutputStream != null) {
                            try {
                                bufferedOutputStream.close();
                            } catch (IOException e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                }
            } else {
                // An empty reply takes the same failure path as any other error.
                throw new IOException();
            }
            if (this.debug) {
                Log.d("COKE_DEBUG", "Request Server for config " + response);
            }
        } catch (Exception e5) {
            // Catches failures from the request, parsing and file writing alike; a readable disk
            // copy still posts success although loadState stays 2.
            loadState = 2;
            CokePrefs.putInt(cxt, "key_config_load_complete", 2);
            try {
                loadFromDisk();
            } catch (IOException e) {
                notifyFailure();
            }
            e5.printStackTrace();
            if (debug) {
                Log.d("COKE_DEBUG", "Error loading config from server");
            }
        }
    }

    /**
     * Only a top-level "response" object is used; without one nothing changes and config keeps its
     * previous value. Missing fields take org.json defaults: empty strings, false and 0, except
     * newUser, which defaults to true. uid, newUser and the config and refresh URLs are persisted
     * as side effects.
     */
    private void parseConfig(String json) {
        try {
            JSONObject response = new JSONObject(json).optJSONObject("response");
            if (response != null) {
                ConfigParams params = new ConfigParams();
                SharedPreferences securedPreferences = SecuredSharedPreferences.getInstance(cxt, "coke_prefs");
                JSONObject additionalMappings = response.optJSONObject("additionalURLMappings");
                if (additionalMappings != null) {
                    // optString gives an empty string for a missing key, so a reply without
                    // "config" stores an empty URL, and the next fetch then builds no request.
                    String configUrl = additionalMappings.optString("config");
                    String configRefreshUrl = additionalMappings.optString("configRefresh");
                    String optInUrl = additionalMappings.optString("optIn");
                    String optOutUrl = additionalMappings.optString("optOut");
                    params.configUrl = configUrl;
                    params.configRefreshUrl = configRefreshUrl;
                    params.optInUrl = optInUrl;
                    params.optOutUrl = optOutUrl;
                    CokePrefs.putString(cxt, "config", configUrl);
                    CokePrefs.putString(cxt, "configRefresh", configRefreshUrl);
                }
                parseFixDelays(response, params);
                parseInitialDelays(response, params);
                String id = response.optString("id");
                boolean cokeEnabled = response.optBoolean("cokeEnabled");
                boolean compressionEnabled = response.optBoolean("compressionEnabled");
                String uid = response.optString("uid");
                int clientMsgQueueSize = response.optInt("clientMsgQueueSize");
                int eventsBatchSize = response.optInt("eventsBatchSize");
                // Read as a number and kept as its decimal text, so a missing value becomes "0".
                String serverTime = String.valueOf(response.optLong("server_time"));
                String lastInstalledDate = response.optString("lastInstalleddate");
                boolean newUser = response.optBoolean("newUser", true);
                securedPreferences.edit().putString("uid", uid).apply();
                securedPreferences.edit().putBoolean("newUser", newUser).apply();
                params.id = id;
                params.cokeEnabled = cokeEnabled;
                params.compressionEnabled = compressionEnabled;
                params.uid = uid;
                params.clientMsgQueueSize = clientMsgQueueSize;
                params.eventsBatchSize = eventsBatchSize;
                params.serverTime = serverTime;
                params.lastInstalledDate = lastInstalledDate;
                // Called after eventsBatchSize is set, because the "event" mapping takes it as its
                // count.
                parseUrlMappings(params, response);
                this.config = new CokeConfig(params);
            }
        } catch (JSONException e) {
            if (cxt.getResources().getBoolean(R.bool.coke_debug)) {
                Log.d("COKE_DEBUG", "Config Refresh Request failed");
            }
            this.loadState = 2;
            CokePrefs.putInt(cxt, "key_config_load_complete", 2);
            e.printStackTrace();
            notifyFailure();
        }
    }

    /**
     * Posting instead of calling directly keeps listener calls on the main thread.
     */
    private void notifySuccess() {
        this.handler.post(new NotifySuccessTask(this));
    }

    private void notifyFailure() {
        this.handler.post(new NotifyFailureTask(this));
    }

    /**
     * Builds the map only for a non-empty urlMappings object, otherwise params.urlMappings is left
     * unset. With eventsBatchSize 20, {"event": u1, "crash": u2} becomes event→(u1, 20) and
     * crash→(u2, 1).
     */
    private static void parseUrlMappings(ConfigParams params, JSONObject response) {
        JSONObject mappings = response.optJSONObject("urlMappings");
        if (mappings != null && mappings.length() > 0) {
            HashMap<String, NamedCount> hashMap = new HashMap<>();
            Iterator<String> keys = mappings.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String url = mappings.optString(key);
                // Event requests are sent in batches, all others one at a time
                hashMap.put(key, "event".equals(key) ? new NamedCount(url, params.eventsBatchSize) : new NamedCount(url, 1));
            }
            params.urlMappings = hashMap;
        }
    }

    /**
     * Copies each key of reqsInitialDelay with its long value; optLong turns a non-numeric value
     * into 0.
     */
    private static void parseInitialDelays(JSONObject response, ConfigParams params) {
        JSONObject delays = response.optJSONObject("reqsInitialDelay");
        if (delays != null) {
            HashMap<String, Long> hashMap = new HashMap<>();
            Iterator<String> keys = delays.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                hashMap.put(key, delays.optLong(key));
            }
            params.initialDelays = hashMap;
        }
    }

    /**
     * Same as parseInitialDelays, but reads reqsFixDelay into fixDelays.
     */
    private static void parseFixDelays(JSONObject response, ConfigParams params) {
        JSONObject delays = response.optJSONObject("reqsFixDelay");
        if (delays != null) {
            HashMap<String, Long> hashMap = new HashMap<>();
            Iterator<String> keys = delays.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                hashMap.put(key, delays.optLong(key));
            }
            params.fixDelays = hashMap;
        }
    }

    /**
     * Only enqueues a ConfigLoadTask; whether a fetch happens is decided by that task's own check.
     */
    public final void requestConfig() {
        executor.execute(new ConfigLoadTask(this));
    }

    /**
     * Refreshes device info and encodes its JSON form as UTF-8, returning null if encoding throws.
     */
    private byte[] buildRequestBody() {
        byte[] bytes = null;
        refreshDeviceInfo();
        String json = this.deviceInfo.toJson().toString();
        try {
            if (!TextUtils.isEmpty(json) || json.equals("null")) {
                bytes = json.getBytes("UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Whether an email is collected follows the client's shareEmail flag at the time of the call.
     */
    private void refreshDeviceInfo() {
        this.deviceInfo.collect(cxt, CokeClient.getInstance().shareEmail);
    }
}
