/*
 * Holds a snapshot of device, app and user identifiers, gathered from the platform and from values
 * saved under "coke_prefs". collect fills the snapshot, toJson turns it into the config request
 * body, and computeHash reduces it to a SHA-1 hex string that the config code compares with a
 * stored hash to decide whether to refetch. collect has to run first for the other two to reflect
 * the current device.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfo {
    /**
     * Not set by collect; it enters both the JSON and the hash with whatever value was assigned
     * from outside this class.
     */
    String appCode;
    String sessionId = null;
    String deviceToken = null;
    private String imei;
    private String androidId;
    private String idfa;
    private String adTrackingId;
    private String mobileNumber;
    private String email;
    private String pushChannelId;
    private String gcmId;
    private String fcmId;
    private String npsRating;
    private String installDate;
    private String screenResolution;
    private String appVersion;
    private String osType;
    private String osVersion;
    private String deviceType;
    private String timeZone;
    private String localeCountry;
    private String localeCity;
    private String localeLanguage;
    private String appSource;
    private String sunSign;
    private String installerPackage;

    DeviceInfo() {
    }

    /**
     * Does nothing for a null context and keeps earlier values. The device account email is used
     * unless includeEmail is false, which clears it, or a stored SSO email exists, which takes its
     * place. idfa and npsRating are always reset to null, and appSource defaults to "playstore".
     */
    public final void collect(Context context, boolean includeEmail) {
        if (context != null) {
            this.osType = "Android";
            this.osVersion = Build.VERSION.SDK_INT + "";
            this.deviceType = Build.MANUFACTURER + "/" + Build.MODEL;
            // The zone's English display name rather than its ID.
            this.timeZone = TimeZone.getDefault().getDisplayName(Locale.ENGLISH);
            this.localeLanguage = context.getResources().getConfiguration().locale.getDisplayLanguage(Locale.ENGLISH);
            this.installDate = DeviceUtils.getInstallDate(context);
            this.appVersion = DeviceUtils.getAppVersion(context);
            String emailId = DeviceUtils.getAccountEmail(context);
            String ssoEmail = SecuredSharedPreferences.getInstance(context, "coke_prefs").getString("key_sso_email", null);
            if (includeEmail) {
                if (!TextUtils.isEmpty(ssoEmail)) {
                    emailId = ssoEmail;
                }
            } else {
                emailId = null;
            }
            this.email = emailId;
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // Height comes first, so a portrait 1080-by-1920 screen gives "1920*1080".
            this.screenResolution = displayMetrics.heightPixels + "*" + displayMetrics.widthPixels;
            this.imei = DeviceUtils.getImei(context);
            this.androidId = DeviceUtils.getAndroidId(context);
            this.idfa = null;
            this.adTrackingId = DeviceUtils.getAdvertisingId(context);
            this.mobileNumber = SecuredSharedPreferences.getInstance(context, "coke_prefs").getString("mobile_number", null);
            this.npsRating = null;
            this.pushChannelId = SecuredSharedPreferences.getInstance(context, "coke_prefs").getString("push_channel_id", null);
            this.gcmId = SecuredSharedPreferences.getInstance(context, "coke_prefs").getString("key_gcm_id", null);
            this.fcmId = SecuredSharedPreferences.getInstance(context, "coke_prefs").getString("key_fcm_id", null);
            this.appSource = SecuredSharedPreferences.getInstance(context, "coke_prefs").getString("key_asource", "playstore");
            this.sunSign = SecuredSharedPreferences.getInstance(context, "coke_prefs").getString("key_sunsign", null);
            this.localeCountry = SecuredSharedPreferences.getInstance(context, "coke_prefs").getString("key_local_country", null);
            this.localeCity = SecuredSharedPreferences.getInstance(context, "coke_prefs").getString("key_local_city", null);
            this.installerPackage = SecuredSharedPreferences.getInstance(context, "coke_prefs").getString("key_installer_pkg", null);
        }
    }

    /**
     * Null fields are left out, because JSONObject.put with a null value removes the key instead
     * of storing JSON null.
     */
    final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("imeiid", this.imei);
            json.put("androidid", this.androidId);
            json.put("idfaid", this.idfa);
            json.put("advtid", this.adTrackingId);
            json.put("mobileno", this.mobileNumber);
            json.put("emailid", this.email);
            json.put("appcode", this.appCode);
            json.put("channelid", this.pushChannelId);
            json.put("gcmid", this.gcmId);
            json.put("fcmid", this.fcmId);
            json.put("npsrating", this.npsRating);
            json.put("idate", this.installDate);
            json.put("scresolution", this.screenResolution);
            json.put("aversion", this.appVersion);
            json.put("ostype", this.osType);
            json.put("osversion", this.osVersion);
            json.put("dtype", this.deviceType);
            json.put("timezone", this.timeZone);
            json.put("localecountry", this.localeCountry);
            json.put("localecity", this.localeCity);
            json.put("localelang", this.localeLanguage);
            json.put("asource", this.appSource);
            json.put("sunsign", this.sunSign);
            json.put("installerPackage", this.installerPackage);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Concatenates the fields in a fixed order, with null fields appearing as the text "null", and
     * returns the lowercase hex SHA-1 digest, or null if hashing throws. installerPackage is not
     * part of the input, so a change to it alone leaves the hash unchanged.
     */
    final String computeHash() {
        String hash = null;
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            sha1.update((this.appCode + this.imei + this.androidId + this.idfa + this.adTrackingId
                    + this.mobileNumber + this.email + this.pushChannelId + this.gcmId + this.fcmId
                    + this.npsRating + this.installDate + this.screenResolution + this.appVersion
                    + this.osType + this.osVersion + this.deviceType + this.timeZone + this.localeCountry
                    + this.localeCity + this.localeLanguage + this.appSource + this.sunSign).getBytes("UTF-8"));
            byte[] digest = sha1.digest();
            StringBuilder stringBuilder = new StringBuilder();
            for (byte b : digest) {
                // Adding 256 forces three hex digits so the first can be dropped: byte -1 gives
                // 511, "1ff", then "ff"; byte 10 gives 266, "10a", then "0a".
                stringBuilder.append(Integer.toString((b & 255) + 256, 16).substring(1));
            }
            hash = stringBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hash;
    }
}
