/*
 * Each toJson call builds a new ValueEvent from the builder's current key and value.
 */
package unnamed;

import org.json.JSONObject;

public final class ValueEventBuilder extends EventBuilder {

    public Object value = null;
    public String key = null;

    @Override
    public final JSONObject toJson(){
        return new ValueEvent(this).toJson();
    }
}
