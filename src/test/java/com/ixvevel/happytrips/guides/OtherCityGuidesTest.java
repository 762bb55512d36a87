/*
 * Covers the master feed's other city guides from two entry points: the travel card on the home
 * screen, and the drawer's guides row followed by its search screen. Both paths end with a tapped
 * city starting a view intent for that guide's store page. Each step waits on the current fragment
 * or on visible text before reading views, because screens appear only after the looper has run.
 */
package com.ixvevel.happytrips.guides;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ixvevel.happytrips.AppTestBase;
import com.ixvevel.happytrips.fragments.AllGuideFragment;
import com.ixvevel.happytrips.fragments.GuideSearchFragment;
import com.ixvevel.pattaya_guide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import replacement.StartApp;

/** The other city guides of the master feed, and the search among them. */
@RunWith(RobolectricTestRunner.class)
public class OtherCityGuidesTest extends AppTestBase {

    /**
     * Prefix of the store page address; the chosen guide's package id is appended to form the
     * expected intent data.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    @Test
    public void travelCardShowsTheOtherGuidesAndATapOffersTheStorePage() {
        openHome();
        home.findViewById(R.id.travel).performClick();
        StartApp.idleUntil(() -> home.getCurrentFragment() instanceof AllGuideFragment
                && StartApp.visibleText(home.findViewById(R.id.ll_parent_homelist)).length() > 0);

        // This app's own city is left out and the world guide added, sorted by city.
        View grid = home.findViewById(R.id.ll_parent_homelist);
        // visibleText ends each text line with a newline, so this exact string fixes both the set
        // of cities and their order.
        assertEquals("Harbourton\nLakeview\nRivermouth\nWorld\n", StartApp.visibleText(grid));

        tap("Lakeview");
        StartApp.idle();
        // A tap on a city opens a guide overlay rather than the store. The button in
        // cguide_container then starts the store intent and hides the overlay.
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
        openHome();
        home.findViewById(R.id.guides).performClick();
        StartApp.idleUntil(() -> home.getCurrentFragment() instanceof AllGuideFragment);
        home.findViewById(R.id.guide_search).performClick();
        StartApp.idleUntil(() -> home.getCurrentFragment() instanceof GuideSearchFragment);
        View list = home.findViewById(R.id.guide_search_list);
        StartApp.idleUntil(() -> StartApp.visibleText(list).contains("Rivermouth"));

        ((EditText) home.findViewById(R.id.guide_search_text)).setText("LAKE");
        StartApp.idleUntil(() -> !StartApp.visibleText(list).contains("Rivermouth"));

        assertEquals("1 city guide found\nLakeview\nAvailable on Play Store\n", StartApp.visibleText(list));
        tap("Lakeview");
        assertEquals(STORE + "com.ixvevel.lakeview_guide", shadowOf(home).getNextStartedActivity().getDataString());
    }
}
