/*
 * Keeps the identity fields every event shares, copied from an EventBuilder, and writes them as
 * JSON. Subclasses call super.toJson, add their own keys and may then call mergeExtras. Because
 * extras are merged last, they never replace a key already present.
 */
package unnamed;

import android.util.Log;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseEvent {
    protected String uid;
    protected String cokeVersion;
    protected String appCode;
    private final String sessionId;
    protected HashMap<String, String> extras;

    public BaseEvent(EventBuilder builder) {
        uid = builder.getUid();
        cokeVersion = builder.getCokeVersion();
        appCode = builder.getAppCode();
        sessionId = builder.sessionId;
        extras = builder.extras;
    }

    protected JSONObject toJson() {
        JSONObject baseJson = new JSONObject();
        try {
            baseJson.put("uid", uid);
            baseJson.put("cokeversion", cokeVersion);
            baseJson.put("appcode", appCode);
            baseJson.put("sessid", sessionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return baseJson;
    }

    protected final void mergeExtras(JSONObject json) {
        // A null or empty extras map adds nothing.
        if (null != extras && extras.size() > 0) {
            try {
                for (String key : extras.keySet()) {
                    String value = extras.get(key);
                    // Duplicates are logged under the COKE_DEBUG tag and skipped, so the existing
                    // value wins. A JSONException ends the loop, leaving later extras unmerged.
                    if (!json.has(key)) {
                        json.put(key, value);
                    } else {
                        Log.w("COKE_DEBUG", "Duplicate entry found for key - " + key);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
