package com.ixvevel.happytrips;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.ixvevel.happytrips.manager.NetworkStateManager;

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
        // The network flag the screens read follows the connectivity changes.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                NetworkStateManager.checkNetworkState();
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static Context getContext() {
        return mContext;
    }
}
