/*
 * Robolectric tests that open a section list from the home screen, switch its pager to the places
 * tab and press the map button, then check that the map shows only that section's places. setUp
 * grants location access before each test. The second test denies it instead, so pressing the map
 * button asks for the permission. It opens and leaves a place screen first, then answers the
 * request by hand. placesMapButton is static and package-visible, and must be called while a
 * section list is the current screen.
 */
package com.ixvevel.happytrips.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.ixvevel.happytrips.AppTestBase;
import com.ixvevel.happytrips.activity.BaseActivity;
import com.ixvevel.happytrips.fragments.OnlineMapFragment;
import com.ixvevel.pattaya_guide.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import replacement.StartApp;

/** A section's places on a map, from the section list's map button. */
@RunWith(RobolectricTestRunner.class)
public class SectionMapTest extends AppTestBase {

    @Before
    public void setUp() {
        // Granted before each test so the map button opens the map at once instead of asking.
        CityMapTest.grantLocation();
    }

    /** On a section list: turns to the places tab and returns its map button. */
    static View placesMapButton(BaseActivity home) {
        // The pager is looked up only once it exists, because findViewById gives null until the
        // section list is attached.
        StartApp.idleUntil(() -> home.findViewById(R.id.viewpager) != null);
        ViewPager pages = (ViewPager) home.findViewById(R.id.viewpager);
        // Index 1 is the places tab, the page that carries the map icon.
        pages.setCurrentItem(1);
        // The second page may not be created or shown right after setCurrentItem, so this polls
        // until a second child exists and its map icon is shown.
        StartApp.idleUntil(() -> pages.getChildCount() > 1 && pages.getChildAt(1).findViewById(R.id.map_icon).isShown());
        return pages.getChildAt(1).findViewById(R.id.map_icon);
    }

    @Test
    public void sectionMapShowsTheSectionsPlaces() {
        openRow("Hotels");
        placesMapButton(home).performClick();
        GoogleMap map = CityMapTest.waitForMap(home, 2);
        assertTrue(home.getCurrentFragment() instanceof OnlineMapFragment);
        // Hotels holds exactly two places in the test data; a place from another section must not
        // appear.
        assertEquals(2, map.getMarkers().size());
        assertTrue(CityMapTest.places(map).keySet().containsAll(Arrays.asList("Coral Bay Hotel", "Jomtien Palm Inn")));
        assertFalse(CityMapTest.places(map).containsKey("Blue Crab Kitchen"));
    }

    @Test
    public void sectionMapAskedAfterAPlaceWasOpenGetsThePermissionResult() {
        // With location denied, the map button must request the permission, so its request code
        // can be read back below.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        openRow("Hotels");
        tap("Hotels");
        tap("Coral Bay Hotel");
        // Waiting for the Bookmark icon makes sure the place screen is fully built before going
        // back.
        StartApp.idleUntil(() -> stripIcon("Bookmark") != null);
        home.onBackPressed();
        placesMapButton(home).performClick();
        // The shadow keeps only the last request, which is the map's because it was made after the
        // place screen's.
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(home).getLastRequestedPermission();
        CityMapTest.grantLocation();
        // The grant is delivered with the map's own request code and permissions, as the system
        // would deliver it.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        // The place also asks with code 101; had it kept the slot, the whole city's map would open.
        GoogleMap map = CityMapTest.waitForMap(home, 1);
        assertTrue(CityMapTest.places(map).keySet().containsAll(Arrays.asList("Coral Bay Hotel", "Jomtien Palm Inn")));
        assertFalse(CityMapTest.places(map).containsKey("Blue Crab Kitchen"));
    }
}
