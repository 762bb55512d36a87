package com.ixvevel.happytrips.offline;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvevel.happytrips.DownloadService;
import com.ixvevel.happytrips.activity.BaseActivity;
import com.ixvevel.happytrips.db.helper.HTDetailHelper;
import com.ixvevel.happytrips.fragments.HomeBaseFragment;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.pattaya_guide.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import replacement.ReplacementServer;
import replacement.StartApp;

/**
 * The city is downloaded from the home screen; then the server is stopped, the network goes off and
 * the app is started again: it reads and searches what it stored.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineUseTest {

    private BaseActivity home;

    @Before
    public void downloadThenStartAgainOffline() {
        ReplacementServer server = ReplacementServer.start();
        try {
            home = StartApp.openHome();
            home.findViewById(R.id.iv_status).performClick();
            OfflineDownloadTest.runStartedDownload();
            StartApp.idleUntil(() -> ConstantFunction.getDownloadStatus(home) == 2 && !DownloadService.getDownloadInProgress());
        } finally {
            server.stop();
        }
        setNetwork(false);
        home = StartApp.openHome();
    }

    @After
    public void networkBackOn() {
        setNetwork(true);
    }

    private static void setNetwork(boolean on) {
        Context app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(on
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED)
                : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StartApp.idle();
    }

    /** Taps the home row with this label; returns what the screen shows once it shows the expected text. */
    private String openRow(String label, String expected) {
        StartApp.idleUntil(() -> home.getCurrentFragment() instanceof HomeBaseFragment
                && tap(home.findViewById(R.id.home_data), label));
        return shows(expected);
    }

    /** Taps the shown text on the current screen; returns what the next screen shows once it shows the expected text. */
    private String tapThen(String text, String expected) {
        assertTrue(text, tap(home.getCurrentFragment().getView(), text));
        return shows(expected);
    }

    private String shows(String expected) {
        String[] text = {""};
        try {
            StartApp.idleUntil(() -> {
                // A second of frames, so that tab switches finish scrolling.
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                View window = home.getWindow().getDecorView();
                window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
                return (text[0] = StartApp.visibleText(home.getCurrentFragment().getView())).contains(expected);
            });
        } catch (AssertionError e) {
            throw new AssertionError("\"" + expected + "\" not shown in:\n" + text[0]);
        }
        return text[0];
    }

    private static boolean tap(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString().trim())) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    return v.performClick();
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tap(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private void backHome() {
        StartApp.idleUntil(() -> {
            if (!(home.getCurrentFragment() instanceof HomeBaseFragment)) {
                home.onBackPressed();
            }
            return home.getCurrentFragment() instanceof HomeBaseFragment;
        });
    }

    @Test
    public void listsAndScreensShowTheStoredContent() {
        openRow("Hotels", "Hotels in Pattaya:");
        tapThen("Hotels", "Coral Bay Hotel");
        tapThen("Coral Bay Hotel", "12 Beach Road, Central Pattaya");
        backHome();
        openRow("All Guides", "Pattaya After Dark");
        tapThen("A Beach Weekend in Pattaya", "Two days of sand, seafood and sunsets without leaving the bay.");
        backHome();
        openRow("Itineraries", "Itineraries:");
        String itinerary = tapThen("A relaxed plan for a first visit: the bay on day one, the markets and islands on day two.", "Day 1");
        assertTrue(itinerary, itinerary.startsWith("Two Easy Days in Pattaya"));
        backHome();
        openRow("Get to know", "Get to know Pattaya");
        backHome();
        openRow("Fast Facts", "Thai Baht (THB)");
    }

    @Test
    public void searchFindsStoredTitlesAndTheGuidesOfFoundPlaces() {
        ConstantFunction.OpenSearchFragment(home, "bay", false);
        assertTrue(shows("Coral Bay Hotel").startsWith("PLACES\nGUIDES\n"));
        tapThen("GUIDES", "A Beach Weekend in Pattaya");
    }

    @Test
    public void placeNotInTheDownloadIsLeftOutOfTheSectionList() {
        HTDetailHelper.getInstance(home).delete("3002");
        openRow("Hotels", "Hotels in Pattaya");
        String places = tapThen("Hotels", "Coral Bay Hotel");
        assertFalse(places, places.contains("Jomtien Palm Inn"));
    }
}
