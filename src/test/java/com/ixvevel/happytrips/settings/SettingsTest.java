/*
 * Robolectric tests of the settings screen and of the share, rate and feedback actions. Each test
 * opens home, then either clicks drawer entries directly or calls openSettings. openSettings
 * clicks the settings entry and waits until SettingFragment is current and its push switch exists.
 * Started intents are taken from the activity shadow in the order they were launched. STORE_PAGE
 * is the store address that both the share text and the rate intent must carry.
 */
package com.ixvevel.happytrips.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixvevel.happytrips.AppTestBase;
import com.ixvevel.happytrips.activity.BaseActivity;
import com.ixvevel.happytrips.fragments.HomeBaseFragment;
import com.ixvevel.happytrips.fragments.SettingFragment;
import com.ixvevel.happytrips.fragments.WebViewFragment;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.pattaya_guide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import replacement.StartApp;

/** The settings screen, and the share, rate and feedback intents of the drawer and the settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestBase {

    /**
     * Store address of this app, expected in the shared text and in the rate intent.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.ixvevel.pattaya_guide";

    @Test
    public void settingsShowVersionAndCacheSizeAndOpenTheTermsPage() throws Exception {
        openHome();
        // Writes 5 KB into the cache directory before settings opens, so the shown figure must be
        // at least 5. Other cached files can make it larger, hence the lower bound.
        try (FileOutputStream out = new FileOutputStream(new File(home.getCacheDir(), "cached-feed"))) {
            out.write(new byte[5 * 1024]);
        }
        openSettings(home);

        assertEquals("Pattaya Guide app Version 1.0", text(home, R.id.version_value));
        // The group captures the number: "Cached data: 7 kb" gives 7.
        Matcher cache = Pattern.compile("Cached data: (\\d+) kb").matcher(text(home, R.id.cache_data));
        assertTrue(cache.matches() && Integer.parseInt(cache.group(1)) >= 5);

        home.findViewById(R.id.terms_of_use).performClick();
        StartApp.idleUntil(() -> home.getCurrentFragment() instanceof WebViewFragment);
        WebView page = (WebView) home.findViewById(R.id.web_view);
        // The terms page loads the address stored in the city data.
        assertEquals(ConstantFunction.getCityData(home).getTermsofuse(), shadowOf(page).getLastLoadedUrl());
        assertEquals("Terms of Use", home.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void aSettingsSwitchKeepsItsStateAcrossReopening() {
        openHome();
        openSettings(home);
        SwitchCompat push = (SwitchCompat) home.findViewById(R.id.push_switch);
        assertTrue(push.isShown() && push.isChecked());

        // The click toggles the switch, and the new state is read back from storage straight away
        // under key_push_subscribe.
        push.performClick();
        assertFalse(ConstantFunction.getSwitchStatus(home, "key_push_subscribe"));
        // Going home and reopening rebuilds the settings screen, so the switch state must come
        // from the stored value.
        home.findViewById(R.id.home_container).performClick();
        StartApp.idleUntil(() -> home.getCurrentFragment() instanceof HomeBaseFragment);
        openSettings(home);

        assertFalse(((SwitchCompat) home.findViewById(R.id.push_switch)).isChecked());
    }

    @Test
    public void shareRateAndFeedbackBuildTheirIntents() {
        openHome();
        home.findViewById(R.id.share_container).performClick();
        // Sharing goes through a chooser, so the send intent is unwrapped from its EXTRA_INTENT.
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent shared = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("Download Pattaya Guide ...", shared.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("Android: " + STORE_PAGE + "\n"));

        home.findViewById(R.id.rate_container).performClick();
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rating opens the store page directly, with no chooser.
        assertEquals(STORE_PAGE, rate.getDataString());

        openSettings(home);
        home.findViewById(R.id.send_feedback).performClick();
        // The feedback mail is also wrapped in a chooser and unwrapped the same way.
        Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"feedback@travelfeeds.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Android:Pattaya Guide feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /**
     * Waiting for the push switch as well as the fragment ensures the settings layout is inflated
     * before views are looked up.
     */
    private static void openSettings(BaseActivity home) {
        home.findViewById(R.id.settings_container).performClick();
        StartApp.idleUntil(() -> home.getCurrentFragment() instanceof SettingFragment
                && home.findViewById(R.id.push_switch) != null);
    }

    /**
     * Reads the text of a TextView on the current screen by id.
     */
    private static String text(BaseActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }
}
