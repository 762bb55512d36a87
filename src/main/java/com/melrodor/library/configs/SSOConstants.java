/*
 * Holds SSO settings as process-wide statics: site id, channels, site registration, RU, the
 * Facebook app id, and development and send-mail flags, next to fixed endpoint strings. Settings
 * come either from the static SSOConstants method, which takes them as arguments, or from
 * setSSOConfig(Context), which reads them from the host app's resources and then starts the
 * Facebook SDK and app event logging. FacebookLogin relies on the SDK being started, so the
 * Context variant runs before login is used.
 */
package com.melrodor.library.configs;

import android.content.Context;
import android.content.res.Resources;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.library.basemodels.BusinessObject;

public class SSOConstants {
    /**
     * Null until one of the configuration methods assigns it, as are the other four settings
     * below.
     */
    public static String CHANNELS;

    public static String FB_APP_ID;

    public static String RU;

    public static String SITE_ID;

    public static String SITE_REG;

    /*
     * Links to sign up/log in
     */
    public static String SSO_FACEBOOK_SIGNUP_LOGIN = "https://social-integrator.example/msocialsite/facebookresponse?";

    public static String SSO_GOOGLEPLUS_SIGNUP_LOGIN = "https://social-integrator.example/msocialsite/googleplusresponse?";

    public static String SSO_INDIATIMES_SIGNUP = "https://login-service.example/sso/InsertIntegraUserProfile?";

    public static String SSO_INDIATIMES_FORGOT_PASSWORD = "https://login-service.example/sso/RequestChangePassword?";

    public static String SSO_INDIATIMES_LOGIN = "https://login-service.example/sso/crossdomain/genericLogin?";

    public static String SSO_RESEND_VERIFICATION_MAIL = "https://login-service.example/sso/ProfileVerificationMailer?";

    public static String SSO_VALIDATE_TICKET = "https://login-service.example/sso/crossdomain/validateTicket?";

    public static String SSO_GET_TICKET_EXPIRY = "https://login-service.example/sso/crossdomain/getTicketExpiry?";

    /**
     * Defaults that stay in effect when neither configuration method sets the flag.
     */
    public static Boolean IS_DEVELOPMENT = false;

    public static Boolean IS_SENDMAIL = true;





    /**
     * A static method, not a constructor, despite sharing the class name; it overwrites all seven
     * values unconditionally, including with null.
     */
    public static void SSOConstants(boolean isDevelopment, String site_id,
                                    String channels, String site_reg, String ru,
                                    String fb_app_id, boolean issendmail) {
        IS_DEVELOPMENT = isDevelopment;
        SITE_ID = site_id;
        CHANNELS = channels;
        SITE_REG = site_reg;
        RU = ru;
        FB_APP_ID = fb_app_id;
        IS_SENDMAIL = issendmail;
    }


    public static void setSSOConfig(BusinessObject mBusinessObject) {

    }

    public static void setSSOConfig(Context context){

        Resources resources = context.getResources();
        String packageName=context.getPackageName();
        // getIdentifier returns 0 when the host package has no such resource, and each check below
        // overwrites a value only when the resource exists.
        int SiteId = resources.getIdentifier("site_id", "string", packageName);
        int FbAppId = resources.getIdentifier("fb_app_id", "string", packageName);
        int Channels = resources.getIdentifier("channels", "string", packageName);
        int SiteReg = resources.getIdentifier("site_reg", "string", packageName);
        int Ru = resources.getIdentifier("ru", "string", packageName);
        // The two flags are read as bool resources, the rest as strings.
        int IsDevelopment = resources.getIdentifier("isDevelopment", "bool", packageName);
        int Sendmail = resources.getIdentifier("sendmail", "bool", packageName);

        if (SiteId!=0){
            SITE_ID=resources.getString(SiteId);

        }
        if (FbAppId!=0){
            // Every "+" is removed, so a resource value "12+34" becomes "1234"; channels gets the
            // same treatment.
            FB_APP_ID=resources.getString(FbAppId).replace("+", "");

        }
        if (Channels!=0){
            CHANNELS=resources.getString(Channels).replace("+", "");

        }
        if (SiteReg!=0){
            SITE_REG=resources.getString(SiteReg);

        }
        if (Ru!=0){
            RU=resources.getString(Ru);

        }
        if (IsDevelopment!=0){
            IS_DEVELOPMENT=resources.getBoolean(IsDevelopment);

        }
        if (Sendmail!=0){
            IS_SENDMAIL=resources.getBoolean(Sendmail);

        }

        // Runs after the values are read and whether or not any resource was found.
        FacebookSdk.sdkInitialize(context);
        AppEventsLogger.activateApp(context);

    }


}
