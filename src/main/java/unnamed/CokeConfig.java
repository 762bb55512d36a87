/*
 * Collects the settings from one ConfigParams in a single constructor call. These are name-keyed
 * endpoint entries, queue and batch sizes, enable flags, an app id, several URLs, user and time
 * strings, and two name-keyed delay maps. Only configUrl, endpoints, clientMsgQueueSize,
 * cokeEnabled and appId are both public and final.
 */
package unnamed;

import java.util.HashMap;

public final class CokeConfig {

    public final String configUrl;

    public final HashMap<String, NamedCount> endpoints;

    public final int clientMsgQueueSize;
    public final boolean cokeEnabled;
    private final boolean compressionEnabled;
    private final String configRefreshUrl;
    private final int eventsBatchSize;

    public final String appId;
    private String uid;
    private String serverTime;
    private String optOutUrl;
    private String lastInstalledDate;
    private String optInUrl;
    /**
     * The two delay maps are public and not final, so callers may swap in other maps after
     * construction.
     */
    public HashMap<String, Long> fixDelays;
    public HashMap<String, Long> initialDelays;


    /**
     * Maps are assigned by reference, so changes made through the params' maps show up here too.
     */
    public CokeConfig(ConfigParams params) {
        endpoints = params.urlMappings;
        clientMsgQueueSize = params.clientMsgQueueSize;
        eventsBatchSize = params.eventsBatchSize;
        cokeEnabled = params.cokeEnabled;
        compressionEnabled = params.compressionEnabled;
        appId = params.id;
        configRefreshUrl = params.configRefreshUrl;
        optInUrl = params.optInUrl;
        optOutUrl = params.optOutUrl;
        serverTime = params.serverTime;
        uid = params.uid;
        lastInstalledDate = params.lastInstalledDate;
        initialDelays = params.initialDelays;
        fixDelays = params.fixDelays;
        configUrl = params.configUrl;
    }
}
