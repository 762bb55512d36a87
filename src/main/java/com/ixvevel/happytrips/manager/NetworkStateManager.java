/*
 * Keeps a cached flag for whether the device has a network. It is computed once when the class
 * loads and refreshed only by checkNetworkState or the static setter. Any failure while loading is
 * rethrown as a RuntimeException, which leaves the class unusable.
 */
package com.ixvevel.happytrips.manager;

import com.ixvevel.happytrips.HappyTripsApplication;
import com.ixvevel.happytrips.utils.Utils;

public class NetworkStateManager {

    private static NetworkStateManager instance;
    private static boolean isNetworkAvailable;

    static {
        try {
            instance = new NetworkStateManager();
            // A network type of -1 counts as no network; any other value counts as connected.
            isNetworkAvailable = (Utils.getNetworkType(HappyTripsApplication.getContext()) != -1);
        } catch (Exception e) {
            throw new RuntimeException("Exception occured in creating singleton instance");
        }
    }

    private NetworkStateManager() {

    }

    public static NetworkStateManager getInstance() {
        return instance;
    }

    public boolean isNetworkAvailable() {
        return isNetworkAvailable;
    }

    public static void setIsNetworkAvailable(boolean isNetworkAvailable) {
        NetworkStateManager.isNetworkAvailable = isNetworkAvailable;
    }

    public static void checkNetworkState() {
        // Without an application context the old value is kept.
        if (HappyTripsApplication.getContext() != null)
            isNetworkAvailable = (Utils.getNetworkType(HappyTripsApplication.getContext()) != -1);
    }
}
