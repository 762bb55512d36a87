/*
 * Tests the online city map and holds helpers that NearMeTest and OfflineMapTest reuse: granting
 * location, opening a map from the drawer, waiting for markers, feeding GPS fixes, reading places
 * back from markers and driving the refine dialog. Each marker carries its place serialized in the
 * snippet, so places() deserializes it to get a title and a category tag, and a marker without
 * one, such as the user's dot, is skipped. Map loading is delayed, so the waits go through
 * settled(), which advances the main looper by 500 ms at each check.
 */
package com.ixvevel.happytrips.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.ixvevel.happytrips.AppTestBase;
import com.ixvevel.happytrips.activity.BaseActivity;
import com.ixvevel.happytrips.fragments.OnlineMapFragment;
import com.ixvevel.happytrips.fragments.PoiDetailFragment;
import com.ixvevel.happytrips.models.CustomMapObject;
import com.ixvevel.happytrips.models.CustomMapObjectNew;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.pattaya_guide.R;
import com.library.util.Serializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import replacement.StartApp;
import unnamed.JsonParser;

/** The city map (drawer, home tile): every place of the city feed, a tap on one, one place's map, the filter. */
@RunWith(RobolectricTestRunner.class)
public class CityMapTest extends AppTestBase {

    /**
     * Tests call this before opening a map so the permission is already held; the first test
     * leaves it ungranted so that it can see the request.
     */
    static void grantLocation() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Opens a drawer row, lets the map's delayed loading run and returns the map when it has markers. */
    static GoogleMap openFromDrawer(BaseActivity home, int row, int markers) {
        ((DrawerLayout) home.findViewById(R.id.base_drawer_layout)).openDrawer(GravityCompat.START);
        // The row click starts the map screen; waitForMap then does all the waiting, and a markers
        // value of 0 ends it once the map exists.
        home.findViewById(row).performClick();
        return waitForMap(home, markers);
    }

    static GoogleMap waitForMap(BaseActivity home, int markers) {
        // The map fragment is looked up by container id, so the wait has to pass before the cast
        // below.
        StartApp.idleUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.google_map) != null);
        GoogleMap map = ((SupportMapFragment) home.getSupportFragmentManager().findFragmentById(R.id.google_map)).getMap();
        // The count is a lower bound, so extra markers such as the user's dot still end the wait.
        StartApp.idleUntil(() -> settled(map.getMarkers().size() >= markers));
        return map;
    }

    /** Lets the maps' delayed work (500 ms) run before the condition is read again. */
    static boolean settled(boolean condition) {
        // Runs every main-looper task posted with a delay of up to 500 ms, including the map's
        // delayed loading.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Java evaluates the argument before this method runs, so the value returned is the state
        // before the idle. idleUntil calls the lambda again, and the next check sees what the idle
        // produced.
        return condition;
    }

    /** Refine: unticks "All results" (which unticks every category), ticks one category and filters. */
    static void filterOnly(BaseActivity home, int category) {
        // clickMenuItem fires the refine item, and getLatestDialog below picks up the dialog it
        // opened.
        Shadows.shadowOf(home).clickMenuItem(R.id.refine);
        AlertDialog filter = (AlertDialog) ShadowDialog.getLatestDialog();
        // The order matters: unticking "All results" first clears every box, so the single click
        // that follows leaves exactly one category ticked.
        filter.findViewById(R.id.all).performClick();
        filter.findViewById(category).performClick();
        filter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.idle();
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

    /** The places behind the markers (the user's dot has none): title to category tag. */
    static TreeMap<String, String> places(List<Marker> markers) {
        // A TreeMap keeps the titles sorted, which is why firstKey is usable, and places with the
        // same title collapse into one entry.
        TreeMap<String, String> places = new TreeMap<>();
        for (Marker marker : markers) {
            // A null snippet yields null, which fails both instanceof checks, so the marker is
            // left out.
            Object place = marker.getSnippet() == null ? null : Serializer.deserialize(marker.getSnippet());
            // Two place types are read: the newer type takes its category from
            // travel_activity_tag, the older one from primarytag.
            if (place instanceof CustomMapObjectNew) {
                places.put(((CustomMapObjectNew) place).getTitle(), ((CustomMapObjectNew) place).getTravel_activity_tag());
            } else if (place instanceof CustomMapObject) {
                places.put(((CustomMapObject) place).getTitle(), ((CustomMapObject) place).getPrimarytag());
            }
        }
        return places;
    }

    static TreeMap<String, String> places(GoogleMap map) {
        return places(map.getMarkers());
    }

    /** Taps the place's marker as the map does: through the marker listener the screen set. */
    static void tapMarker(GoogleMap map, String place) {
        // Reflection reads the listener that the screen registered on the map, so the tap goes
        // through the screen's own handler.
        GoogleMap.OnMarkerClickListener listener = ReflectionHelpers.getField(map, "mOnMarkerClickListener");
        // The loop runs over a copy, so a listener that adds or removes markers cannot disturb it.
        // Every marker with that title is tapped.
        for (Marker marker : new ArrayList<>(map.getMarkers())) {
            if (places(Arrays.asList(marker)).containsKey(place)) {
                listener.onMarkerClick(marker);
            }
        }
        StartApp.idle();
    }

    /** On the city map: taps the place's marker and picks "View details" (item 1) in the dialog it offers. */
    static void openPlaceFromMap(BaseActivity home, GoogleMap map, String place) {
        tapMarker(map, place);
        // The marker tap opens an alert titled with the place, with the items Navigate and View
        // details; index 1 opens the details.
        ShadowAlertDialog options = Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(place, options.getTitle().toString());
        assertEquals(Arrays.asList("Navigate", "View details"), Arrays.asList(options.getItems()));
        options.clickOnItem(1);
        // Waits for both the detail fragment and the place's title on screen, so the details have
        // loaded before the caller continues.
        StartApp.idleUntil(() -> home.getCurrentFragment() instanceof PoiDetailFragment
                && StartApp.visibleText(home.getWindow().getDecorView()).contains(place));
    }

    @Test
    public void cityMapAfterThePermissionShowsEveryPlaceAndTheUserAndATapOpensThePlace() {
        openHome();
        drawerRow(R.id.city_map);
        // Permission was not granted, so opening the map asks for fine location.
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(home).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION), Arrays.asList(asked.requestedPermissions));
        grantLocation();
        // The shadow only records the request, so the test grants the permission and calls the
        // result callback itself.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        // 8 is the number of places named in the assertion below.
        GoogleMap map = waitForMap(home, 8);
        assertTrue(home.getCurrentFragment() instanceof OnlineMapFragment);
        assertTrue(places(map).keySet().containsAll(Arrays.asList("Blue Crab Kitchen", "Coral Bay Hotel",
                "Floating Craft Market", "Green Leaf Noodle House", "Hilltop Viewpoint", "Jomtien Palm Inn",
                "Moonlight Jazz Bar", "Sea Breeze Kayak Tours")));
        int markers = map.getMarkers().size();
        feedLocation(12.93, 100.877);
        // The first fix adds exactly one marker, the user's dot.
        assertEquals(markers + 1, map.getMarkers().size());
        // After a pause and resume the next location moves the user's dot: there is still one.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        StartApp.idle();
        feedLocation(12.931, 100.878);
        assertEquals(markers + 1, map.getMarkers().size());
        openPlaceFromMap(home, map, "Coral Bay Hotel");
    }

    /** A geocoder that places every location in Bangkok and notes the thread that asked. */
    @Implements(Geocoder.class)
    public static class BangkokGeocoder {
        /**
         * Static, so the test can read it after the lookup; it holds whichever thread last called
         * the shadowed method.
         */
        static Thread askedOn;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            askedOn = Thread.currentThread();
            Address address = new Address(Locale.ENGLISH);
            address.setLocality("Bangkok");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = BangkokGeocoder.class)
    public void aLocationOutsideTheCityIsLookedUpOffTheMainThreadAndWarnedOf() {
        // Granted before openHome, so the map opens straight away without the permission request.
        grantLocation();
        openHome();
        openFromDrawer(home, R.id.city_map, 8);
        feedLocation(13.75, 100.5);
        // The fix is looked up, the locality differs from the guide's city, and the screen warns
        // with this toast.
        StartApp.idleUntil(() -> "Currently you are not within city limits.".equals(ShadowToast.getTextOfLatestToast()));
        // The geocoder call ran on a thread other than the main looper's.
        assertNotSame(Looper.getMainLooper().getThread(), BangkokGeocoder.askedOn);
    }

    @Test
    public void placeMapShowsThePlaceWithDirectionsAndDetails() {
        grantLocation();
        openHome();
        openPlaceFromMap(home, openFromDrawer(home, R.id.city_map, 8), "Jomtien Palm Inn");
        PoiDetailFragment place = (PoiDetailFragment) home.getCurrentFragment();
        // The map button differs by layout: map_icon is used when it is shown, otherwise view_map.
        View mapIcon = home.findViewById(R.id.map_icon).isShown() ? home.findViewById(R.id.map_icon) : home.findViewById(R.id.view_map);
        mapIcon.performClick();
        StartApp.idleUntil(() -> home.getCurrentFragment() instanceof OnlineMapFragment);
        GoogleMap map = ((SupportMapFragment) home.getSupportFragmentManager().findFragmentById(R.id.google_map)).getMap();
        // The single place map has exactly one place marker; places() leaves out the user's dot.
        StartApp.idleUntil(() -> settled(places(map).size() == 1));
        assertEquals("Jomtien Palm Inn", places(map).firstKey());

        home.findViewById(R.id.get_directions).performClick();
        Intent directions = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        // The coordinates go through float: 100.8702 prints as 100.870201.
        assertTrue(directions.getData().toString().matches("http://maps\\.google\\.com/maps\\?&daddr=12\\.8870\\d+,100\\.8702\\d+ \\(Jomtien Palm Inn\\)"));
        home.findViewById(R.id.view_details).performClick();
        // View details returns to the same fragment instance rather than building a new one.
        StartApp.idleUntil(() -> home.getCurrentFragment() == place);
    }

    @Test
    public void filterSetToHotelsLeavesOnlyHotelMarkersAndIsKept() {
        grantLocation();
        openHome();
        // The home map tile appears only after the home screen has loaded.
        StartApp.idleUntil(() -> home.findViewById(R.id.map_data) != null);
        home.findViewById(R.id.map_data).performClick();
        GoogleMap map = waitForMap(home, 8);
        // A place that the feed sends without a category tag.
        ArrayList<CustomMapObjectNew> feed = ReflectionHelpers.getField(home.getCurrentFragment(), "listNew");
        feed.add(new JsonParser().fromJson("{\"title\":\"Untagged Pier\",\"location\":{\"lat\":\"12.93\",\"lon\":\"100.87\"}}",
                CustomMapObjectNew.class));
        Shadows.shadowOf(home).clickMenuItem(R.id.refine);
        AlertDialog filter = (AlertDialog) ShadowDialog.getLatestDialog();
        // Unticking restaurants, shopping and things to do leaves hotels as the only category that
        // the check below allows.
        for (int box : new int[] {R.id.restaurants, R.id.shopping, R.id.things_to_do}) {
            filter.findViewById(box).performClick();
        }
        filter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.idle();
        assertTrue(places(map).keySet().containsAll(Arrays.asList("Coral Bay Hotel", "Jomtien Palm Inn")));
        assertEquals(Collections.singleton("HOTELS"), new HashSet<>(places(map).values()));

        drawerRow(R.id.home_container);
        // The kept filter is stored lower case as "hotels", while the marker tags read back are
        // upper case.
        assertEquals(Arrays.asList("hotels"), new ArrayList<>(ConstantFunction.getMapFilter(home).getFilterMap().values()));
        // Reopening the map from the drawer waits for the two hotels and must show the same
        // places, so the filter was applied again.
        GoogleMap again = openFromDrawer(home, R.id.city_map, 2);
        assertEquals(places(map), places(again));
    }
}
