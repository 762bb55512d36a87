package com.ixvevel.happytrips.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.apsalar.sdk.Apsalar;
import com.ixvevel.happytrips.models.CityMenuModel;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.pattaya_guide.R;
import com.library.managers.FeedManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import replacement.ReplacementServer;

/**
 * Issue #10 jobs 5 and 6: the app's start begins the attribution session, and the home screen
 * shows the what's-new text of a newer version in the city feed once per installed version.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAttributionUpdateTest {

    private ReplacementServer mServer;
    private Application mApp;

    @Before
    public void setUp() {
        Apsalar.unregisterApsalarReceiver();
        mServer = ReplacementServer.start();
        mApp = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        FeedManager.getInstance().clearFeedManager();
        mServer.stop();
    }

    @Test
    public void startBeginsTheAttributionSession() {
        Robolectric.buildActivity(Splash.class).create();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("YOUR_APSALAR_API_KEY", Apsalar.getSessionKey());
        assertEquals(mApp.getString(R.string.fb_app_id), Apsalar.getFBAppId());
    }

    @Test
    public void newerVersionInTheCityFeedShowsWhatsNewOncePerVersion() {
        Intent home = openHome();
        CityMenuModel city = ConstantFunction.getCityData(mApp);
        // The installed arm build (manifest versionCode) is one release behind the feed's.
        assertEquals(Integer.parseInt(city.getArm()) - 1, ConstantFunction.getVersionCode(mApp));

        Robolectric.buildActivity(BaseActivity.class, home).create();
        assertEquals(1, whatsNewDialogs(city.getWhatsnew()));

        Robolectric.buildActivity(BaseActivity.class, home).create();
        assertEquals(1, whatsNewDialogs(city.getWhatsnew()));
    }

    /** Starts the app and returns the intent with which Splash opens the home screen. */
    private Intent openHome() {
        Splash splash = Robolectric.buildActivity(Splash.class).create().get();
        Intent next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
            if (next == null) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        assertNotNull("the home screen did not open", next);
        assertEquals(BaseActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private static int whatsNewDialogs(String whatsNew) {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog
                    && whatsNew.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                count++;
            }
        }
        return count;
    }
}
