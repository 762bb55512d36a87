// Stand-in for the Facebook Android SDK (AppEventsLogger): app events are not reported anywhere.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {

    private AppEventsLogger() {
    }

    public static void activateApp(Context context) {
    }
}
