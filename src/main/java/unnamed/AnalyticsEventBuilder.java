package unnamed;

import org.json.JSONObject;

/**
 * Fields of an AnalyticsEvent; extras set on the builder are merged into its JSON.
 */
public final class AnalyticsEventBuilder extends EventBuilder {
    public String metricEvent;
    public String adCategory;
    public String screen;
    public String fallbackUrl;
    public String adUrl;
    public String clientAdData;
    public String localUser;
    public String dataUsed;
    public String location;
    public String network;
    public String latitude;
    public String longitude;
    public String timeSpent;
    public String dispatchTime;
    public String appVersion;

    @Override
    public final JSONObject toJson() {
        return new AnalyticsEvent(this).toJson();
    }
}
