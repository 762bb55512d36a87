// Stand-in for the Facebook Android SDK (GraphResponse): the outcome of a Graph request of the stand-in.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

    private final JSONObject mJSONObject;
    private final FacebookRequestError mError;

    GraphResponse(JSONObject jsonObject, FacebookRequestError error) {
        mJSONObject = jsonObject;
        mError = error;
    }

    public final JSONObject getJSONObject() {
        return mJSONObject;
    }

    public final FacebookRequestError getError() {
        return mError;
    }
}
