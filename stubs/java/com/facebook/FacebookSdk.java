// Stand-in for the Facebook Android SDK (FacebookSdk): keeps the application context for the sign-in stand-in.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static Context sApplicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        sApplicationContext = context.getApplicationContext();
    }
}
