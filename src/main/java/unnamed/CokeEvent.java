package unnamed;

import java.util.HashMap;

/**
 * An app event for the Coke server: a name and its parameters. CokeManager.send queues it.
 */
public final class CokeEvent {
    public String eventName;
    HashMap<String, String> params;

    CokeEvent() {
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }
}
