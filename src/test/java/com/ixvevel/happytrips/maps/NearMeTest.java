/*
 * Tests the online Near Me map. After a GPS fix, it asks the server's nearby feed for places
 * within 5 km of that fix and draws them. It reuses CityMapTest's helpers, and location is granted
 * before each test so Near Me starts with the permission held. The tests check the request
 * parameters, the distance cut-off, the category filter, and that a fix after a pause and resume
 * is sent with its own coordinates without drawing the places twice.
 */
package com.ixvevel.happytrips.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.maps.GoogleMap;
import com.ixvevel.happytrips.AppTestBase;
import com.ixvevel.happytrips.fragments.NearMeOnlineMapFragment;
import com.ixvevel.pattaya_guide.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

import replacement.StartApp;

/** Near Me from the drawer: the places within 5 km of the device, asked from the server. */
@RunWith(RobolectricTestRunner.class)
public class NearMeTest extends AppTestBase {

    @Before
    public void setUp() {
        CityMapTest.grantLocation();
    }

    @Test
    public void nearMeShowsThePlacesWithin5kmAndFiltersThemByCategory() {
        openHome();
        // 0 markers: the call returns once the map exists, since places come only after a fix.
        GoogleMap map = CityMapTest.openFromDrawer(home, R.id.near_me, 0);
        assertTrue(home.getCurrentFragment() instanceof NearMeOnlineMapFragment);
        CityMapTest.feedLocation(12.93, 100.877);
        // Places are counted by title, so the user's dot alone does not end the wait.
        StartApp.idleUntil(() -> CityMapTest.settled(CityMapTest.places(map).size() > 0));
        // The request must carry the fix's coordinates as printed and the distance of 5.
        assertTrue(server.takeRequests().stream().anyMatch(r -> r.path.endsWith("nearby.cms")
                && "12.93".equals(r.param("lat")) && "100.877".equals(r.param("lon")) && "5".equals(r.param("distance"))));
        // Jomtien Palm Inn is 4.8 km away, Floating Craft Market 7.5 km.
        assertTrue(CityMapTest.places(map).keySet().containsAll(Arrays.asList("Blue Crab Kitchen", "Coral Bay Hotel",
                "Green Leaf Noodle House", "Hilltop Viewpoint", "Jomtien Palm Inn", "Moonlight Jazz Bar", "Sea Breeze Kayak Tours")));
        assertFalse(CityMapTest.places(map).containsKey("Floating Craft Market"));

        // Leaves things to do as the only ticked category.
        CityMapTest.filterOnly(home, R.id.things_to_do);
        // Sightseeing, tours and nightlife are all things to do.
        assertEquals(new HashSet<>(Arrays.asList("SIGHTSEEING", "THINGS TO DO", "NIGHTLIFE")), new HashSet<>(CityMapTest.places(map).values()));
    }

    @Test
    public void aFixAfterPauseAndResumeIsAskedWithItsOwnCoordinates() {
        openHome();
        CityMapTest.openFromDrawer(home, R.id.near_me, 0);
        CityMapTest.feedLocation(12.93, 100.877);
        // The first fix must be sent before the pause, so that the later request can be told apart
        // by its own latitude.
        StartApp.idleUntil(() -> received("12.93") != null);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        StartApp.idle();
        // No feed place is within 5 km of this fix, so the empty result shows this toast. The
        // request for 13.0776 shows that the new fix was sent, not the earlier one.
        CityMapTest.feedLocation(13.0776, 100.8771);
        StartApp.idleUntil(() -> "No places found within 5 km radius.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(received("13.0776") != null);
    }

    @Test
    public void pauseAndResumeDoNotDrawThePlacesTwice() {
        openHome();
        GoogleMap map = CityMapTest.openFromDrawer(home, R.id.near_me, 0);
        CityMapTest.feedLocation(12.93, 100.877);
        StartApp.idleUntil(() -> CityMapTest.settled(CityMapTest.places(map).size() > 0));
        int shown = map.getMarkers().size();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        StartApp.idle();
        CityMapTest.feedLocation(12.931, 100.877);
        StartApp.idleUntil(() -> received("12.931") != null);
        // Waits until the count is no longer the old markers plus one new dot. Because places()
        // keys by title, pins drawn twice would push the marker total above the distinct titles
        // plus the user's dot, and the next line checks for exactly that.
        StartApp.idleUntil(() -> CityMapTest.settled(map.getMarkers().size() != shown + 1));
        // One pin per place and one dot for the user.
        assertEquals(CityMapTest.places(map).size() + 1, map.getMarkers().size());
    }
}
