// Stand-in for the Apsalar attribution SDK: sessions are not reported anywhere.
package com.apsalar.sdk;

import android.content.Context;

public final class Apsalar {

    private Apsalar() {
    }

    public static void startSession(Context context, String apiKey, String secret) {
    }

    public static void setFBAppId(String fbAppId) {
    }

    public static void unregisterApsalarReceiver() {
    }
}
