package com.ixvevel.happytrips.offline;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixvevel.happytrips.AppTestBase;
import com.ixvevel.happytrips.db.helper.HTDetailHelper;
import com.ixvevel.happytrips.fragments.HomeBaseFragment;
import com.ixvevel.happytrips.fragments.SearchFragment;
import com.ixvevel.happytrips.utils.ConstantFunction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import replacement.StartApp;

/**
 * The city is downloaded from the home screen; then the server is stopped, the network goes off and
 * the app is started again: it reads and searches what it stored.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineUseTest extends AppTestBase {

    @Before
    public void downloadThenStartAgainOffline() {
        openHome();
        downloadCity();
        server.stop();
        setNetwork(false);
        openHome();
    }

    /** Taps the home row with this label; returns what the screen shows once it shows the expected text. */
    private String openRow(String label, String expected) {
        openRow(label);
        return showing(expected);
    }

    /** Taps the shown text; returns what the next screen shows once it shows the expected text. */
    private String tapThen(String text, String expected) {
        tap(text);
        return showing(expected);
    }

    private String showing(String expected) {
        String[] text = {""};
        try {
            until(() -> (text[0] = StartApp.visibleText(home.getCurrentFragment().getView())).contains(expected));
        } catch (AssertionError e) {
            throw new AssertionError("\"" + expected + "\" not shown in:\n" + text[0]);
        }
        return text[0];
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
        assertTrue(showing("Coral Bay Hotel").startsWith("PLACES\nGUIDES\n"));
        tapThen("GUIDES", "A Beach Weekend in Pattaya");
    }

    @Test
    public void aSearchScreenAttachedWhileResultsAreKeptShowsThem() {
        ConstantFunction.OpenSearchFragment(home, "bay", false);
        showing("Coral Bay Hotel");
        // The found items stay in the search container, so a search screen attached now reuses them.
        SearchFragment again = new SearchFragment();
        again.setQuery("bay");
        home.addFragment(again, "search");
        StartApp.idleUntil(() -> home.getCurrentFragment() == again);
        assertTrue(showing("Coral Bay Hotel").startsWith("PLACES\nGUIDES\n"));
    }

    @Test
    public void placeNotInTheDownloadIsLeftOutOfTheSectionList() {
        HTDetailHelper.getInstance(home).delete("3002");
        openRow("Hotels", "Hotels in Pattaya");
        String places = tapThen("Hotels", "Coral Bay Hotel");
        assertFalse(places, places.contains("Jomtien Palm Inn"));
    }
}
