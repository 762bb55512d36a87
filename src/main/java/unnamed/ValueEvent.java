/*
 * Writes one key/value pair from a ValueEventBuilder beside BaseEvent's common keys. It does not
 * call mergeExtras, so builder extras are left out.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class ValueEvent extends BaseEvent {
    private Object value;
    private String key;

    public ValueEvent(ValueEventBuilder builder) {
        super(builder);
        value = builder.value;
        key = builder.key;
    }

    @Override
    protected final JSONObject toJson() {
        JSONObject baseJson = super.toJson();
        if (null != baseJson) {
            try {
                // A key equal to a base key such as "uid" replaces that value.
                baseJson.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return baseJson;
    }
}
