/*
 * Tests the offline map screens that run on the downloaded map engine: the city is downloaded, a
 * restart is flagged and home is opened again before each check. Annotations carry no place data
 * that the test reads, so tapPlaces selects each pin through the current fragment's surface
 * listener and reads the title of the dialog that opens, skipping the user's pin with id 999. The
 * tests cover a section's offline map, the offline city map, Near Me offline with its 5 km cut and
 * category filter, and stored places without a tag.
 */
package com.ixvevel.happytrips.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixvevel.happytrips.AppTestBase;
import com.ixvevel.happytrips.activity.BaseActivity;
import com.ixvevel.happytrips.fragments.NearMeOfflineMapFragment;
import com.ixvevel.happytrips.fragments.OfflineMapFragment;
import com.ixvevel.happytrips.fragments.PoiDetailFragment;
import com.ixvevel.happytrips.models.AllMapPoisModelNew;
import com.ixvevel.happytrips.models.CustomMapObjectNew;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.pattaya_guide.R;
import com.skobbler.ngx.map.SKAnnotation;
import com.skobbler.ngx.map.SKMapSurfaceListener;
import com.skobbler.ngx.map.SKMapSurfaceView;
import com.skobbler.ngx.map.SKMapViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.TreeSet;

import replacement.StartApp;

/** The offline city map and near me offline, on the map engine of a finished download. */
@RunWith(RobolectricTestRunner.class)
public class OfflineMapTest extends AppTestBase {

    @Before
    public void setUp() {
        CityMapTest.grantLocation();
    }

    /** Downloads the city from the home screen and starts the app again, as the restart prompt does. */
    private void downloadAndRestart() {
        openHome();
        downloadCity();
        // The flag is set before the second openHome, so home is opened again on the downloaded
        // data, as after a restart.
        ConstantFunction.setSwitchStatus(home, "key_app_restarted", true);
        openHome();
    }

    /** Waits for the screen and returns its map once it has that many annotations. */
    static SKMapSurfaceView waitForMap(BaseActivity home, Class<?> screen, int annotations) {
        // Both the screen's fragment type and the map holder view must be present before the
        // surface is read.
        StartApp.idleUntil(() -> screen.isInstance(home.getCurrentFragment()) && home.findViewById(R.id.view_group_map) != null);
        SKMapSurfaceView map = ((SKMapViewHolder) home.findViewById(R.id.view_group_map)).getMapSurfaceView();
        // The count is a lower bound; 0 returns as soon as the map surface exists.
        StartApp.idleUntil(() -> map.getAnnotations().size() >= annotations);
        return map;
    }

    /** Taps each place's pin (not the user's, id 999) and collects the titles the dialog shows. */
    static TreeSet<String> tapPlaces(BaseActivity home, SKMapSurfaceView map) {
        // A TreeSet drops repeated titles and sorts them, so the tests can compare the result with
        // a set.
        TreeSet<String> titles = new TreeSet<>();
        for (SKAnnotation pin : map.getAnnotations()) {
            if (pin.getUniqueID() != 999) {
                ((SKMapSurfaceListener) home.getCurrentFragment()).onAnnotationSelected(pin);
                titles.add(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
                // Each dialog is dismissed before the next pin is selected.
                ShadowAlertDialog.getLatestAlertDialog().dismiss();
            }
        }
        return titles;
    }

    @Test
    public void sectionOnTheOfflineMapDrawsEveryPlaceOfTheSection() {
        downloadAndRestart();
        openRow("Hotels");
        SectionMapTest.placesMapButton(home).performClick();
        SKMapSurfaceView map = waitForMap(home, OfflineMapFragment.class, 2);
        assertTrue(tapPlaces(home, map).containsAll(Arrays.asList("Coral Bay Hotel", "Jomtien Palm Inn")));
        // A pin's id is its place's index in the section's list: the first place is drawn too.
        assertTrue(map.getAnnotations().stream().anyMatch(pin -> pin.getUniqueID() == 0));
    }

    @Test
    public void offlineCityMapThenNearMeOffline() {
        downloadAndRestart();
        home.findViewById(R.id.city_map).performClick();
        SKMapSurfaceView map = waitForMap(home, OfflineMapFragment.class, 8);
        assertTrue(tapPlaces(home, map).containsAll(Arrays.asList("Blue Crab Kitchen", "Coral Bay Hotel", "Floating Craft Market",
                "Green Leaf Noodle House", "Hilltop Viewpoint", "Jomtien Palm Inn", "Moonlight Jazz Bar", "Sea Breeze Kayak Tours")));

        home.findViewById(R.id.near_me).performClick();
        SKMapSurfaceView near = waitForMap(home, NearMeOfflineMapFragment.class, 0);
        CityMapTest.feedLocation(12.93, 100.877);
        // More than one annotation means at least one place pin has been drawn besides the user's
        // pin.
        StartApp.idleUntil(() -> near.getAnnotations().size() > 1);
        TreeSet<String> nearby = tapPlaces(home, near);
        assertTrue(nearby.containsAll(Arrays.asList("Blue Crab Kitchen", "Coral Bay Hotel", "Green Leaf Noodle House",
                "Hilltop Viewpoint", "Jomtien Palm Inn", "Moonlight Jazz Bar", "Sea Breeze Kayak Tours")));
        assertFalse(nearby.contains("Floating Craft Market"));
        CityMapTest.filterOnly(home, R.id.things_to_do);
        // After the filter, exactly these three places remain; the other categories and the place
        // beyond 5 km are gone.
        assertEquals(new TreeSet<>(Arrays.asList("Hilltop Viewpoint", "Moonlight Jazz Bar", "Sea Breeze Kayak Tours")), tapPlaces(home, near));

        ((SKMapSurfaceListener) home.getCurrentFragment()).onAnnotationSelected(near.getAnnotations().get(1));
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        StartApp.idleUntil(() -> home.getCurrentFragment() instanceof PoiDetailFragment);
    }

    @Test
    public void aStoredPlaceWithoutATagIsLeftOffBothOfflineMaps() {
        downloadAndRestart();
        // The stored city data is read, Coral Bay Hotel's tag is cleared by reflection, and the
        // data is saved back so that both offline maps load the changed copy.
        AllMapPoisModelNew stored = ConstantFunction.getCityMapData(home);
        for (CustomMapObjectNew place : stored.getArrayList()) {
            if (place.getTitle().equals("Coral Bay Hotel")) {
                ReflectionHelpers.setField(place, "travel_activity_tag", null);
            }
        }
        ConstantFunction.setCityMapData(home, stored);

        home.findViewById(R.id.city_map).performClick();
        // 7 is the eight places less the one without a tag.
        SKMapSurfaceView map = waitForMap(home, OfflineMapFragment.class, 7);
        TreeSet<String> shown = tapPlaces(home, map);
        assertEquals(7, shown.size());
        assertFalse(shown.contains("Coral Bay Hotel"));

        home.findViewById(R.id.near_me).performClick();
        SKMapSurfaceView near = waitForMap(home, NearMeOfflineMapFragment.class, 0);
        CityMapTest.feedLocation(12.93, 100.877);
        StartApp.idleUntil(() -> near.getAnnotations().size() > 1);
        // With only hotels ticked, Jomtien Palm Inn is left; Coral Bay Hotel no longer has a tag
        // to match.
        CityMapTest.filterOnly(home, R.id.hotels);
        assertEquals(new TreeSet<>(Arrays.asList("Jomtien Palm Inn")), tapPlaces(home, near));
    }
}
