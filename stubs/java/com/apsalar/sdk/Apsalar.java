// Stand-in for the Apsalar attribution SDK: sessions are not reported anywhere; it only keeps the key of the started session and the Facebook app id.
package com.apsalar.sdk;

import android.content.Context;

public final class Apsalar {

    private static String sSessionKey;
    private static String sFbAppId;

    private Apsalar() {
    }

    public static void startSession(Context context, String apiKey, String secret) {
        sSessionKey = apiKey;
    }

    public static void setFBAppId(String fbAppId) {
        sFbAppId = fbAppId;
    }

    public static void unregisterApsalarReceiver() {
        sSessionKey = null;
    }

    /** The API key of the running session, null before startSession or after unregistering. */
    public static String getSessionKey() {
        return sSessionKey;
    }

    public static String getFBAppId() {
        return sFbAppId;
    }
}
