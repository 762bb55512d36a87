package unnamed;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Reports connectivity through the two managers, which callers assign after construction.
 */
public final class NetworkState {
    public ConnectivityManager connectivityManager;
    public TelephonyManager telephonyManager;

    NetworkState() {
    }

    /**
     * Returns false when the manager is unset, no network is active, or the check throws.
     */
    public final boolean isConnected() {
        boolean z = false;
        try {
            if (this.connectivityManager != null) {
                NetworkInfo activeNetworkInfo = this.connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null) {
                    z = activeNetworkInfo.isConnected();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return z;
    }

    /**
     * Returns "OFFLINE" when no network is active. "UNKNOWN" is returned only when the lookup
     * throws, such as when a manager is unset.
     */
    public final String getConnectionType() {
        String str = "UNKNOWN";
        try {
            NetworkInfo activeNetworkInfo = this.connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo == null) {
                return "OFFLINE";
            }
            switch (activeNetworkInfo.getType()) {
                // ConnectivityManager.TYPE_WIFI and TYPE_WIMAX.
                case 1:
                case 6:
                    return "wifi";
                default:
                    switch (this.telephonyManager.getNetworkType()) {
                        // TelephonyManager types GPRS, EDGE, CDMA, 1xRTT and iDEN.
                        case 7:
                        case 11:
                        case 4:
                        case 1:
                        case 2:
                            return "2g";
                        // NETWORK_TYPE_LTE.
                        case 13:
                            return "4g";
                        // UMTS, the EVDO revisions, the HSPA variants and eHRPD.
                        case 3:
                        case 5:
                        case 6:
                        case 8:
                        case 9:
                        case 10:
                        case 12:
                        case 14:
                        case 15:
                            return "3g";
                        // Mobile types not listed above, including unknown ones, are reported as
                        // "wifi".
                        default:
                            return "wifi";
                    }
            }
        } catch (Exception e) {
        }
        return str;
    }
}
