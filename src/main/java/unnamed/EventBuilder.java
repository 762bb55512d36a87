/*
 * Collects the fields BaseEvent's constructor reads, through setters that each return this for
 * chaining. Chained calls are typed as EventBuilder, so subclass fields are set directly, as
 * ValueEventBuilder's public fields are. Each subclass implements toJson, typically by building
 * its event from itself.
 */
package unnamed;

import java.util.HashMap;

import org.json.JSONObject;

public abstract class EventBuilder {
    protected String uid;
    protected String cokeVersion;
    protected String appCode;
    protected String sessionId;
    protected HashMap<String,String> extras;

    /**
     * Stores the map reference itself, so later changes to the map before toJson appear in the
     * merged output.
     */
    public final EventBuilder setExtras(HashMap<String,String> extras) {
        this.extras = extras;
        return this;
    }

    public final EventBuilder setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public final EventBuilder setCokeVersion(String cokeVersion) {
        this.cokeVersion = cokeVersion;
        return this;
    }

    public final EventBuilder setAppCode(String appCode) {
        this.appCode = appCode;
        return this;
    }

    public final EventBuilder setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public final String getUid() {
        return uid;
    }

    public final String getCokeVersion() {
        return cokeVersion;
    }

    public final String getAppCode() {
        return appCode;
    }

    public abstract JSONObject toJson();
}
