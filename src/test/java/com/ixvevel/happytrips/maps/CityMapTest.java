package com.ixvevel.happytrips.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.ixvevel.happytrips.activity.BaseActivity;
import com.ixvevel.happytrips.fragments.OnlineMapFragment;
import com.ixvevel.happytrips.fragments.PoiDetailFragment;
import com.ixvevel.happytrips.models.CustomMapObject;
import com.ixvevel.happytrips.models.CustomMapObjectNew;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.pattaya_guide.R;
import com.library.util.Serializer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import replacement.ReplacementServer;
import replacement.StartApp;

/** The city map from the drawer: every place of the city feed by category, a tap, the filter. */
@RunWith(RobolectricTestRunner.class)
public class CityMapTest {

    private ReplacementServer server;

    @Before
    public void setUp() {
        server = ReplacementServer.start();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens a drawer row, lets the map's delayed loading run and returns the map when it has markers. */
    static GoogleMap openFromDrawer(BaseActivity home, int row, int markers) {
        ((DrawerLayout) home.findViewById(R.id.base_drawer_layout)).openDrawer(GravityCompat.START);
        home.findViewById(row).performClick();
        StartApp.idleUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.google_map) != null);
        GoogleMap map = ((SupportMapFragment) home.getSupportFragmentManager().findFragmentById(R.id.google_map)).getMap();
        StartApp.idleUntil(() -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return map.getMarkers().size() >= markers;
        });
        return map;
    }

    static void feedLocation(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(manager).simulateLocation(fix);
        StartApp.idle();
    }

    /** The title of the place a marker stands for; null for the user's dot. */
    static String title(Marker marker) {
        if (marker.getSnippet() == null) {
            return null;
        }
        Object place = Serializer.deserialize(marker.getSnippet());
        return place instanceof CustomMapObjectNew ? ((CustomMapObjectNew) place).getTitle() : ((CustomMapObject) place).getTitle();
    }

    /** The places behind the markers, by title. */
    static TreeSet<String> places(GoogleMap map) {
        TreeSet<String> titles = new TreeSet<>();
        for (Marker marker : map.getMarkers()) {
            if (title(marker) != null) {
                titles.add(title(marker));
            }
        }
        return titles;
    }

    /** Taps the place's marker as the map does: through the marker listener the screen set. */
    static void tapMarker(GoogleMap map, String place) {
        GoogleMap.OnMarkerClickListener listener = ReflectionHelpers.getField(map, "mOnMarkerClickListener");
        for (Marker marker : new ArrayList<>(map.getMarkers())) {
            if (place.equals(title(marker))) {
                listener.onMarkerClick(marker);
            }
        }
        StartApp.idle();
    }

    @Test
    public void cityMapShowsEveryPlaceAndTheUserAndATapOpensThePlace() {
        BaseActivity home = StartApp.openHome();
        GoogleMap map = openFromDrawer(home, R.id.city_map, 8);
        assertTrue(home.getCurrentFragment() instanceof OnlineMapFragment);
        assertEquals(new TreeSet<>(Arrays.asList("Blue Crab Kitchen", "Coral Bay Hotel", "Floating Craft Market",
                "Green Leaf Noodle House", "Hilltop Viewpoint", "Jomtien Palm Inn", "Moonlight Jazz Bar",
                "Sea Breeze Kayak Tours")), places(map));

        feedLocation(12.93, 100.877);
        assertEquals(9, map.getMarkers().size());

        tapMarker(map, "Coral Bay Hotel");
        ShadowAlertDialog options = Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Coral Bay Hotel", options.getTitle().toString());
        assertEquals(Arrays.asList("Navigate", "View details"), Arrays.asList(options.getItems()));
        options.clickOnItem(1);
        StartApp.idleUntil(() -> home.getCurrentFragment() instanceof PoiDetailFragment);
        StartApp.idleUntil(() -> StartApp.visibleText(home.getWindow().getDecorView()).contains("Coral Bay Hotel"));
    }

    @Test
    public void filterSetToHotelsLeavesOnlyHotelMarkersAndIsKept() {
        BaseActivity home = StartApp.openHome();
        GoogleMap map = openFromDrawer(home, R.id.city_map, 8);
        Shadows.shadowOf(home).clickMenuItem(R.id.refine);
        AlertDialog filter = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int box : new int[] {R.id.restaurants, R.id.shopping, R.id.things_to_do}) {
            filter.findViewById(box).performClick();
        }
        filter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.idle();
        assertEquals(new TreeSet<>(Arrays.asList("Coral Bay Hotel", "Jomtien Palm Inn")), places(map));

        ((DrawerLayout) home.findViewById(R.id.base_drawer_layout)).openDrawer(GravityCompat.START);
        home.findViewById(R.id.home_container).performClick();
        StartApp.idle();
        assertEquals(Arrays.asList("hotels"), new ArrayList<>(ConstantFunction.getMapFilter(home).getFilterMap().values()));
        GoogleMap again = openFromDrawer(home, R.id.city_map, 2);
        assertEquals(new TreeSet<>(Arrays.asList("Coral Bay Hotel", "Jomtien Palm Inn")), places(again));
    }
}
