package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.ixvevel.np.coke.manager.CokeRequestService;
import com.ixvevel.np.coke.push.CokeGetInstanceIDService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The push and event client. Requests wait in pendingRequests under their type (a key of the
 * config's urlMappings, e.g. "register" or "event") until CokeRequestService sends them to that
 * type's endpoint: other types at once, events once a whole batch is waiting.
 */
public final class CokeManager implements ConfigListener {
    private static final CokeManager instance = new CokeManager();

    public NetworkState networkChecker;
    public volatile boolean running;
    public volatile CokeConfig config;
    public final Map<String, List<String>> pendingRequests = new ConcurrentHashMap<>();
    public ExecutorService executor;
    private Context context;
    private ConfigManager configManager;

    private CokeManager() {
    }

    public static CokeManager getInstance() {
        return instance;
    }

    /**
     * Starts the client once, from the app's start: network checks, the config load and the push
     * registration.
     */
    public synchronized void init(Context context) {
        if (this.context != null) {
            return;
        }
        this.context = context.getApplicationContext();
        networkChecker = new NetworkState();
        networkChecker.connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        networkChecker.telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        configManager = ConfigManager.getInstance(this.context, TaskExecutor.class);
        configManager.listener = this;
        refresh(this.context);
        this.context.startService(new Intent(this.context, CokeGetInstanceIDService.class));
    }

    public boolean isEnabled() {
        return context != null;
    }

    public static boolean isEvent(String type) {
        return "event".equals(type);
    }

    public static CokeEvent newEvent() {
        return new CokeEvent();
    }

    /**
     * Reloads the config in the background: a fresh fetch, the refresh check or the disk copy.
     * Requests that are due are sent once it has loaded.
     */
    public void refresh(Context context) {
        TaskExecutor.execute(new ConfigRefreshTask(configManager));
    }

    /**
     * Queues the event as an AnalyticsEvent JSON: its name as "mevent", its parameters as extras.
     */
    public void send(CokeEvent event) {
        SharedPreferences prefs = SecuredSharedPreferences.getInstance(context, "coke_prefs");
        AnalyticsEventBuilder builder = new AnalyticsEventBuilder();
        builder.metricEvent = event.eventName;
        builder.network = networkChecker.getConnectionType();
        builder.dispatchTime = String.valueOf(System.currentTimeMillis());
        builder.appVersion = DeviceUtils.getAppVersion(context);
        builder.setUid(prefs.getString("uid", null)).setAppCode(prefs.getString("app_code", null))
                .setExtras(event.params);
        add("event", builder.toJson().toString());
    }

    /**
     * Queues one request of the given type and starts sending if it is due.
     */
    void add(String type, String request) {
        List<String> list = pendingRequests.get(type);
        if (list == null) {
            pendingRequests.putIfAbsent(type, Collections.synchronizedList(new ArrayList<String>()));
            list = pendingRequests.get(type);
        }
        list.add(request);
        sendIfDue();
    }

    public int pendingCount(String type) {
        List<String> list = pendingRequests.get(type);
        return list == null ? 0 : list.size();
    }

    /**
     * The first count requests of the type, left in the queue until a FlushTask removes them; null
     * when nothing of the type was ever queued.
     */
    public List<String> takePending(String type, int count) {
        List<String> list = pendingRequests.get(type);
        if (list == null) {
            return null;
        }
        synchronized (list) {
            return new ArrayList<>(list.subList(0, Math.min(count, list.size())));
        }
    }

    /**
     * Makes the executor that runs FlushTasks, the first time one is needed.
     */
    public synchronized void prepare() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    /**
     * Starts CokeRequestService once the config is loaded and a type with an endpoint has at least
     * its batch size waiting (1 for all but "event").
     */
    private void sendIfDue() {
        CokeConfig current = config;
        if (current == null || current.endpoints == null) {
            return;
        }
        for (String type : pendingRequests.keySet()) {
            NamedCount endpoint = current.endpoints.get(type);
            int count = pendingCount(type);
            if (endpoint != null && count > 0 && count >= endpoint.count) {
                context.startService(new Intent(context, CokeRequestService.class));
                return;
            }
        }
    }

    @Override
    public void onConfigLoaded() {
        config = configManager.config;
        sendIfDue();
    }

    @Override
    public void onConfigFailed() {
    }
}
