package unnamed;

import java.util.HashMap;

public final class CokeConfig {

    public final String baseUrl;

    public final HashMap<String, NamedCount> endpoints;

    public final int retryCount;
    public final boolean debugEnabled;
    private final boolean secure;
    private final String apiKey;
    private final int sessionLimit;

    public final String appId;
    /**
     * These fields are not final but are assigned only in this constructor.
     */
    private String deviceId;
    private String carrier;
    private String locale;
    private String countryCode;
    private String region;
    public HashMap<String, Long> timings;
    public HashMap<String, Long> counters;


    /**
     * Maps are assigned by reference, so changes made through the builder's maps show up here too.
     */
    public CokeConfig(ConfigParams builder) {
        endpoints = builder.urlMappings;
        retryCount = builder.clientMsgQueueSize;
        sessionLimit = builder.eventsBatchSize;
        debugEnabled = builder.cokeEnabled;
        secure = builder.compressionEnabled;
        appId = builder.id;
        apiKey = builder.configRefreshUrl;
        region = builder.optInUrl;
        locale = builder.optOutUrl;
        carrier = builder.serverTime;
        deviceId = builder.uid;
        countryCode = builder.lastInstalledDate;
        counters = builder.initialDelays;
        timings = builder.fixDelays;
        baseUrl = builder.configUrl;
    }
}
