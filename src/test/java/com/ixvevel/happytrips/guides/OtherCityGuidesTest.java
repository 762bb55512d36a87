package com.ixvevel.happytrips.guides;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvevel.happytrips.activity.BaseActivity;
import com.ixvevel.happytrips.fragments.AllGuideFragment;
import com.ixvevel.happytrips.fragments.GuideSearchFragment;
import com.ixvevel.pattaya_guide.R;
import com.library.managers.FeedManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import replacement.ReplacementServer;
import replacement.StartApp;

/** Issue #5 job 4: the other city guides of the master feed, and the search among them. */
@RunWith(RobolectricTestRunner.class)
public class OtherCityGuidesTest {

    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    private ReplacementServer server;

    @Before
    public void setUp() {
        server = ReplacementServer.start();
    }

    @After
    public void tearDown() {
        FeedManager.getInstance().clearFeedManager();
        server.stop();
    }

    @Test
    public void travelCardShowsTheOtherGuidesAndATapOffersTheStorePage() {
        BaseActivity home = StartApp.openHome();
        home.findViewById(R.id.travel).performClick();
        StartApp.idleUntil(() -> home.getCurrentFragment() instanceof AllGuideFragment
                && StartApp.visibleText(home.findViewById(R.id.ll_parent_homelist)).length() > 0);

        // This app's own city is left out and the world guide added, sorted by city.
        View grid = home.findViewById(R.id.ll_parent_homelist);
        assertEquals("Harbourton\nLakeview\nRivermouth\nWorld\n", StartApp.visibleText(grid));

        clickable(findText(grid, "Lakeview")).performClick();
        StartApp.idle();
        View overlay = home.findViewById(R.id.dguide_container);
        assertTrue(StartApp.visibleText(overlay).startsWith("Lakeview City Guide\n"));
        home.findViewById(R.id.cguide_container).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE + "com.ixvevel.lakeview_guide", store.getDataString());
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void guideSearchFromTheDrawerFindsACity() {
        BaseActivity home = StartApp.openHome();
        home.findViewById(R.id.guides).performClick();
        StartApp.idleUntil(() -> home.getCurrentFragment() instanceof AllGuideFragment);
        home.findViewById(R.id.guide_search).performClick();
        StartApp.idleUntil(() -> home.getCurrentFragment() instanceof GuideSearchFragment);
        View list = home.findViewById(R.id.guide_search_list);
        StartApp.idleUntil(() -> StartApp.visibleText(list).contains("Rivermouth"));

        ((EditText) home.findViewById(R.id.guide_search_text)).setText("LAKE");
        StartApp.idleUntil(() -> !StartApp.visibleText(list).contains("Rivermouth"));

        assertEquals("1 city guide found\nLakeview\nAvailable on Play Store\n", StartApp.visibleText(list));
        clickable(findText(list, "Lakeview")).performClick();
        assertEquals(STORE + "com.ixvevel.lakeview_guide", shadowOf(home).getNextStartedActivity().getDataString());
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View clickable(View view) {
        return view.hasOnClickListeners() ? view : clickable((View) view.getParent());
    }
}
