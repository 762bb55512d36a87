/*
 * Starts an Apsalar analytics session once a context has been supplied through init. Play Store
 * builds, and installs whose stored switch marks tracking as recorded, start the session at once.
 * Otherwise a server reply with an "ok" status stores the switch and starts the session after a
 * delay. Sessions are posted on a Handler, and failures in each step are caught and printed or
 * dropped, never thrown.
 */
package com.ixvevel.happytrips.manager;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;

import com.apsalar.sdk.Apsalar;
import com.library.basemodels.Response;
import com.library.helpers.FeedParams;
import com.library.helpers.FeedResponse;
import com.library.managers.FeedManager;
import com.library.managers.FeedManager.OnDataProcessed;
import com.ixvevel.happytrips.BuildConfig;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.pattaya_guide.R;

import org.json.JSONException;
import org.json.JSONObject;

public class OEMManager {
    private static OEMManager mOEMManager = null;
    Context mContext = null;
    private final int APSALAR_SESSION_DELAY = 10000;

    private OEMManager() {
    }

    /**
     * The second null check inside the lock keeps two threads from both creating an instance.
     */
    public static OEMManager getInstance() {
        if (mOEMManager == null) {
            synchronized (OEMManager.class) {
                if (mOEMManager == null) {
                    mOEMManager = new OEMManager();
                }
            }
        }
        return mOEMManager;
    }

    public void init(Context context) {
        // Only the application context is kept, so the singleton holds no activity; until this
        // runs, startApsalarTracking does nothing.
        mContext = context.getApplicationContext();
    }

    public void startApsalarTracking() {
        if (mContext != null) {
            try {
                // Once the switch is stored, later launches take this path and start with no
                // delay.
                if (BuildConfig.IS_PLAYSTORE_BUILD || ConstantFunction.getSwitchStatus(mContext, "key_apsalar_tracked")) {
                    startAppsalarSession(0);
                } else {
                    String requestURL = "";
                    if (!TextUtils.isEmpty(requestURL)) {
                        // The device's ANDROID_ID goes into the query as andi, followed by
                        // redirect=false.
                        String extURL = "&andi=<AndroidId>&redirect=false".replace("<AndroidId>", android.provider.Settings.Secure.getString(mContext.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));
                        FeedParams feedParam = new FeedParams.GetParamBuilder(ConstantFunction.getEncodedUrl(requestURL + extURL), new OnDataProcessed() {
                            @Override
                            public void onDataProcessed(Response response) {
                                FeedResponse feedResponse = (FeedResponse) response;
                                // Only a successful response with a body is passed on for parsing.
                                if (feedResponse.hasSucceeded() && (feedResponse.getResonseString() != null)) {
                                    setApasalarTrackingStatus(feedResponse.getResonseString());
                                }
                            }
                        }).setActivityTaskId(this.hashCode()).setModelClassForJson(null).isToBeRefreshed(false).build();
                        FeedManager.getInstance().executeRequest(feedParam);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses the reply as JSON. A "status" of "ok" in any case stores the key_apsalar_tracked
     * switch and starts the session after APSALAR_SESSION_DELAY, 10000 ms. A missing status or bad
     * JSON is printed and ignored, which leaves the switch unset.
     */
    final void setApasalarTrackingStatus(String responseStr) {
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                JSONObject jObj = new JSONObject(responseStr);
                String responseCode = jObj.getString("status");
                if (responseCode.equalsIgnoreCase("ok")) {
                    ConstantFunction.setSwitchStatus(mContext, "key_apsalar_tracked", true);
                    startAppsalarSession(APSALAR_SESSION_DELAY);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void startAppsalarSession(int delay) {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception from starting the session or reading the Facebook app id is
                    // swallowed, so tracking silently stays off.
                    Apsalar.startSession(mContext, "YOUR_APSALAR_API_KEY", "YOUR_APSALAR_SECRET");
                    Apsalar.setFBAppId(mContext.getResources().getString(R.string.fb_app_id));
                } catch (Exception e) {

                }
            }
        }, delay);
    }

    /**
     * Calls the SDK's receiver unregistration directly and does not depend on init having run.
     */
    public void unregisterApsalar() {
        Apsalar.unregisterApsalarReceiver();
    }
}
