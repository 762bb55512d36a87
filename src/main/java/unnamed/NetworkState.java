/*
 * Reports connectivity and a coarse connection class from the connectivity and telephony managers
 * that callers assign to the public fields.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public final class NetworkState {
    public ConnectivityManager connectivityManager;
    public TelephonyManager telephonyManager;

    NetworkState() {
    }

    /**
     * False when no manager is set, no network is active, or the query throws.
     */
    public final boolean isConnected() {
        boolean connected = false;
        try {
            if (this.connectivityManager != null) {
                NetworkInfo activeNetworkInfo = this.connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null) {
                    connected = activeNetworkInfo.isConnected();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connected;
    }

    /**
     * No active network gives "OFFLINE", and Wi-Fi or WiMAX gives "wifi". Other transports are
     * classed by the radio network type into "2g", "3g" or "4g", and radio types not listed,
     * including unknown ones, also report "wifi". Any exception, such as from an unset manager,
     * returns "UNKNOWN".
     */
    public final String getConnectionType() {
        String type = "UNKNOWN";
        try {
            NetworkInfo activeNetworkInfo = this.connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo == null) {
                return "OFFLINE";
            }
            switch (activeNetworkInfo.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                case ConnectivityManager.TYPE_WIMAX:
                    return "wifi";
                default:
                    switch (this.telephonyManager.getNetworkType()) {
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                            return "2g";
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            return "4g";
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            return "3g";
                        default:
                            return "wifi";
                    }
            }
        } catch (Exception e) {
        }
        return type;
    }
}
