package com.ixvevel.happytrips.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ixvevel.happytrips.AppTestBase;
import com.ixvevel.happytrips.models.CityMenuModel;
import com.ixvevel.happytrips.utils.ConstantFunction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import replacement.StartApp;

/**
 * The home screen shows the what's-new text of a newer version in the city feed
 * once per installed version.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAttributionUpdateTest extends AppTestBase {

    private Application mApp;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
    }

    @Test
    public void newerVersionInTheCityFeedShowsWhatsNewOncePerVersion() {
        Intent start = homeIntent();
        CityMenuModel city = ConstantFunction.getCityData(mApp);
        // The installed arm build (manifest versionCode) is one release behind the feed's.
        String feedArm = city.getArm();
        assertEquals(Integer.parseInt(feedArm) - 1, ConstantFunction.getVersionCode(mApp));

        // A feed naming the installed version has nothing to announce; the later one that names
        // a higher version does.
        city.setArm(String.valueOf(ConstantFunction.getVersionCode(mApp)));
        ConstantFunction.setCityData(mApp, city);
        Robolectric.buildActivity(BaseActivity.class, start).create();
        assertEquals(0, alertsSaying(city.getWhatsnew()));

        city.setArm(feedArm);
        ConstantFunction.setCityData(mApp, city);
        Robolectric.buildActivity(BaseActivity.class, start).create();
        assertEquals(1, alertsSaying(city.getWhatsnew()));

        Robolectric.buildActivity(BaseActivity.class, start).create();
        assertEquals(1, alertsSaying(city.getWhatsnew()));
    }

    /** Starts the app and returns the intent with which Splash opens the home screen. */
    private static Intent homeIntent() {
        Splash splash = Robolectric.buildActivity(Splash.class).create().get();
        Intent[] next = new Intent[1];
        StartApp.idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(BaseActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }
}
