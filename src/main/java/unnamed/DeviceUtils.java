package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Device and app values for DeviceInfo. Each getter returns null when the value cannot be read
 * (missing permission, no such account).
 */
public final class DeviceUtils {
    /**
     * How old a stored time may get before isUpdateDue says yes: one day.
     */
    private static final long UPDATE_INTERVAL_MILLIS = 24 * 60 * 60 * 1000L;

    private DeviceUtils() {
    }

    public static String getInstallDate(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return String.valueOf(info.firstInstallTime);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAccountEmail(Context context) {
        try {
            Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
            return accounts.length > 0 ? accounts[0].name : null;
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressWarnings("deprecation")
    public static String getImei(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return manager.getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * No advertising-id provider is part of this build, so there is none to report.
     */
    public static String getAdvertisingId(Context context) {
        return null;
    }

    /**
     * True when the time stored under key in "coke_prefs" is missing or more than a day old.
     */
    public static boolean isUpdateDue(Context context, String key) {
        long time = SecuredSharedPreferences.getInstance(context, "coke_prefs").getLong(key, 0);
        return System.currentTimeMillis() - time > UPDATE_INTERVAL_MILLIS;
    }
}
