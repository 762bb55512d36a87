package unnamed;

import java.util.HashMap;

/**
 * The values ConfigManager parses from the config response; CokeConfig is built from them.
 */
public final class ConfigParams {
    public String configUrl;
    public String configRefreshUrl;
    public String optInUrl;
    public String optOutUrl;
    public String id;
    public String uid;
    public String serverTime;
    public String lastInstalledDate;
    public boolean cokeEnabled;
    public boolean compressionEnabled;
    public int clientMsgQueueSize;
    public int eventsBatchSize;
    public HashMap<String, Long> fixDelays;
    public HashMap<String, Long> initialDelays;
    public HashMap<String, NamedCount> urlMappings;
}
