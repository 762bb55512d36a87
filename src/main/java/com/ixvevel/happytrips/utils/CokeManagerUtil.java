package com.ixvevel.happytrips.utils;

import android.content.Context;

import java.util.HashMap;

import unnamed.CokeEvent;
import unnamed.CokeManager;

/**
 * The app's way into the Coke push and event client: init starts it at the app's start, sendEvent
 * queues an app event named by its category.
 */
public class CokeManagerUtil {

    private static CokeManagerUtil mInstance;

    public static synchronized CokeManagerUtil getInstance() {
        if (mInstance == null) {
            mInstance = new CokeManagerUtil();
        }
        return mInstance;
    }

    public static void init(Context context) {
        CokeManager.getInstance().init(context);
    }

    /**
     * Nothing is queued before init has run.
     */
    public void sendEvent(String category, String action, String label) {
        CokeManager manager = CokeManager.getInstance();
        if (!manager.isEnabled()) {
            return;
        }
        CokeEvent event = CokeManager.newEvent();
        event.eventName = category;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", action);
        params.put("label", label);
        event.setParams(params);
        manager.send(event);
    }
}
