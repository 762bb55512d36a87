/*
 * Holds one analytics record (screen, ad details, location, network, timing and app version) and
 * writes it as JSON on top of BaseEvent's common keys. The builder's values are copied once in the
 * constructor. toJson starts from the base object, adds this event's fifteen fields under short
 * keys, then merges builder extras last. Extras therefore only fill keys that no field has already
 * written.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class AnalyticsEvent extends BaseEvent {

    private final String screen;
    private final String metricEvent;
    private final String adCategory;
    public final String fallbackUrl;
    public final String adUrl;
    private final String clientAdData;
    private final String localUser;
    private final String dataUsed;
    private final String location;
    private final String network;
    private final String latitude;
    private final String longitude;
    private final String timeSpent;
    private final String dispatchTime;
    private final String appVersion;


    public AnalyticsEvent(AnalyticsEventBuilder builder) {
        super(builder);
        metricEvent = builder.metricEvent;
        adCategory = builder.adCategory;
        screen = builder.screen;
        fallbackUrl = builder.fallbackUrl;
        adUrl = builder.adUrl;
        clientAdData = builder.clientAdData;
        localUser = builder.localUser;
        dataUsed = builder.dataUsed;
        location = builder.location;
        network = builder.network;
        latitude = builder.latitude;
        longitude = builder.longitude;
        timeSpent = builder.timeSpent;
        dispatchTime = builder.dispatchTime;
        appVersion = builder.appVersion;
    }


    @Override
    protected final JSONObject toJson() {
        // BaseEvent.toJson supplies uid, cokeversion, appcode and sessid, so the keys below are
        // added beside those four.
        JSONObject baseJson = super.toJson();
        if (null != baseJson) {
            try {
                // Field names map to short keys, for example metricEvent goes under "mevent". A
                // field left null is not written, because JSONObject.put with a null value removes
                // the key instead of storing null.
                baseJson.put("lat", latitude);
                baseJson.put("lon", longitude);
                baseJson.put("mevent", metricEvent);
                baseJson.put("acategory", adCategory);
                baseJson.put("screen",screen);
                baseJson.put("aurl", adUrl);
                baseJson.put("furl", fallbackUrl);
                baseJson.put("cad", clientAdData);
                baseJson.put("luser", localUser);
                baseJson.put("dataused", dataUsed);
                baseJson.put("location", location);
                baseJson.put("network", network);

                baseJson.put("tspent", timeSpent);
                baseJson.put("dts", dispatchTime);
                baseJson.put("aversion", appVersion);
                // Runs after every put so extras only fill keys this event left out. An extra
                // named "screen" is dropped with a warning when screen was set, but kept when
                // screen was null.
                mergeExtras(baseJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return baseJson;
    }
}
