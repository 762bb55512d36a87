package com.ixvevel.happytrips;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application. Keeps the application context for helpers that have no context of their
 * own.
 */
public class HappyTripsApplication extends Application {

    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
    }

    public static Context getContext() {
        return mContext;
    }
}
