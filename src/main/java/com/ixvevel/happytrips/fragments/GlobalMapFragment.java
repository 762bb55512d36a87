/*
 * Shared base for map screens, joining three jobs around a host-supplied GlobalMapInterface. For
 * location, createLocationRequest must build mLocationRequest before the Play services client
 * connects; onConnected then registers this fragment, and the first location is passed to the host
 * before updates stop. For filtering, createFilterDialog restores checkbox states from filterMap,
 * whose keys 0 to 4 stand for all, hotels, restaurants, shopping and things to do, and the
 * listener classes edit that map live until Filter asks the host to redraw. For pins, the
 * getSKAnnotation overloads and addUserLocation build annotations for mapView, choosing each pin
 * layout from a tag.
 */
package com.ixvevel.happytrips.fragments;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.skobbler.ngx.SKCoordinate;
import com.skobbler.ngx.map.SKAnimationSettings;
import com.skobbler.ngx.map.SKAnnotation;
import com.skobbler.ngx.map.SKAnnotationView;
import com.skobbler.ngx.map.SKMapSurfaceView;
import com.skobbler.ngx.map.SKScreenPoint;
import com.ixvevel.happytrips.constants.PoiMappings;
import com.ixvevel.happytrips.models.CustomMapObject;
import com.ixvevel.happytrips.models.CustomMapObjectNew;
import com.ixvevel.happytrips.utils.Utils;
import com.ixvevel.pattaya_guide.R;

import java.util.ArrayList;
import java.util.HashMap;

public class GlobalMapFragment extends BaseFragment implements OnConnectionFailedListener, ConnectionCallbacks, com.google.android.gms.location.LocationListener {

    protected final ArrayList<String> filterSelected = new ArrayList<String>();
    /**
     * Count of filter keys, "all" plus four categories; it sizes the restore loop, and the filter
     * string array must hold at least this many entries.
     */
    protected final int MAP_CATEGORIES = 5;
    /**
     * Maps each filter index to its short label from map_filters_short; handlecheckboxes and the
     * listener classes in this package edit it, and it persists across dialog openings.
     */
    protected HashMap<Integer, String> filterMap = new HashMap<>();
    /**
     * Milliseconds, as LocationRequest expects: 10 s preferred interval, 5 s fastest.
     */
    protected static final long INTERVAL = 10000;
    protected static final long FASTEST_INTERVAL = 5000;
    /**
     * Fixed annotation id for the user pin, which lets addUserLocation delete the previous pin
     * first; POI annotations take the caller's index as id, so that index must not be 999.
     */
    protected static final int USER_LOCATION_ANNOTATION = 999;

    protected final String HOTELS = "HOTELS";
    protected final String RESTAURANTS = "RESTAURANTS";
    protected final String SHOPPING = "SHOPPING";
    protected final String SIGHTSEEING = "SIGHTSEEING";
    protected final String THINGS_TO_DO = "THINGS TO DO";
    protected final String POI = "POI";
    protected final int POI_ID = 123;

    protected GoogleApiClient mGoogleApiClient;
    protected LocationRequest mLocationRequest;
    /**
     * While null, location updates and Filter presses are dropped.
     */
    protected GlobalMapInterface globalMapInterface = null;
    protected boolean isPermissionGranted;
    /**
     * While null, addUserLocation and addFocusOnMap do nothing.
     */
    protected SKMapSurfaceView mapView;

    @Override
    protected void initUIFirstTime() {

    }

    /**
     * Updates start as soon as the client connects, so mLocationRequest must already be built.
     */
    @Override
    public void onConnected(Bundle bundle) {
        startLocationUpdates();
    }

    protected void startLocationUpdates() {
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);

    }

    /**
     * The connection check lets this run after a disconnect, but mGoogleApiClient itself must be
     * non-null.
     */
    protected void stopLocationUpdates() {
        if (mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(
                    mGoogleApiClient, this);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Forwarding and then unregistering makes each registration deliver one location; another one
     * needs startLocationUpdates again.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (globalMapInterface != null) {
            globalMapInterface.onUserLocationUpdate(location);
        }
        stopLocationUpdates();
    }

    /**
     * Any result other than SUCCESS shows Play services' own error dialog with request code 0 and
     * returns false; the fragment must be attached to an activity.
     */
    protected boolean isGooglePlayServicesAvailable() {
        // Check that Google Play services is available
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        // If Google Play services is available
        if (ConnectionResult.SUCCESS == resultCode) {
            return true;
        } else {
            // Get the error dialog from Google Play services
            GooglePlayServicesUtil.getErrorDialog(resultCode, getActivity(), 0).show();
            return false;
        }
    }

    protected void createLocationRequest() {

        mLocationRequest = new LocationRequest();

        // Sets the desired interval for active location updates; the fastest interval
        // follows it unless it was set explicitly.
        mLocationRequest.setInterval(INTERVAL);

        // Sets the fastest rate for active location updates.
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
        // Balanced power accuracy priority
        mLocationRequest.setPriority(102);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Cancel only dismisses, so box changes made before cancelling stay in filterMap.
     */
    protected void createFilterDialog() {
        filterSelected.clear();

        final String itemsSelected[] = getResources().getStringArray(R.array.map_filters_short);
        LayoutInflater factory = LayoutInflater.from(mContext);
        final View view = factory.inflate(R.layout.map_filter_layout, null);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
        dialogBuilder.setTitle(Utils.getSpannableString("Filter"));
        dialogBuilder.setView(view);
        // Restoring and wiring happen before create(), so the boxes already show filterMap's state
        // when the dialog appears.
        handlecheckboxes(view, itemsSelected);
        dialogBuilder.setPositiveButton("Filter",
                new FilterClickListener(this))
                .setNegativeButton("Cancel", new CancelClickListener(this));
        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Ticks each box whose key is in filterMap, then attaches the listeners. Example: keys {0, 2}
     * tick all and restaurants only, while key {0} alone is widened to all four categories below.
     */
    protected void handlecheckboxes(View view, final String itemsSelected[]) {
        final CheckBox all = (CheckBox) view.findViewById(R.id.all);
        final CheckBox hotels = (CheckBox) view.findViewById(R.id.hotels);
        final CheckBox restaurants = (CheckBox) view.findViewById(R.id.restaurants);
        final CheckBox shopping = (CheckBox) view.findViewById(R.id.shopping);
        final CheckBox thingsToDo = (CheckBox) view.findViewById(R.id.things_to_do);

        final boolean isSelected[] = new boolean[MAP_CATEGORIES];

        for (int i = 0; i < MAP_CATEGORIES; i++) {
            if (filterMap.containsKey(i)) {
                isSelected[i] = true;
                if (i == 0) {
                    all.setChecked(true);
                    if (filterMap.size() == 1) {
                        // The ticked categories join the filter too, so unticking one leaves the
                        // other three.
                        for (int k = 1; k < MAP_CATEGORIES; k++) {
                            filterMap.put(k, itemsSelected[k]);
                        }
                        hotels.setChecked(true);
                        restaurants.setChecked(true);
                        shopping.setChecked(true);
                        thingsToDo.setChecked(true);
                    }
                } else if (i == 1) {
                    hotels.setChecked(true);
                } else if (i == 2) {
                    restaurants.setChecked(true);
                } else if (i == 3) {
                    shopping.setChecked(true);
                } else if (i == 4) {
                    thingsToDo.setChecked(true);
                }
            }
        }

        // Listeners go on only after the restore above, so the setChecked calls there fired none
        // of them and did not edit filterMap again.
        all.setOnCheckedChangeListener(new AllCheckedChangeListener(this));

        // Registered for clicks, not checked changes, so a category listener unticking all does
        // not cascade back to the other boxes.
        all.setOnClickListener(new AllClickListener(this, hotels, restaurants, shopping,
                thingsToDo, itemsSelected));
        // Every category listener shares the same all box and label array, and the box for key k
        // stores itemsSelected[k].
        hotels.setOnCheckedChangeListener(new HotelsCheckedChangeListener(this, all,
                itemsSelected));
        restaurants.setOnCheckedChangeListener(new RestaurantsCheckedChangeListener(this, all,
                itemsSelected));
        shopping.setOnCheckedChangeListener(new ShoppingCheckedChangeListener(this, all,
                itemsSelected));
        thingsToDo.setOnCheckedChangeListener(new ThingsToDoCheckedChangeListener(this, all,
                itemsSelected));


    }

    @Override
    public void optionMenuCreated(Menu menu) {

    }

    @Override
    protected void setActionBar() {

    }

    @Override
    protected void setActionBarBackground(int alpha) {

    }

    @Override
    public void actionBarItemClickEvent(MenuItem menuItem) {

    }

    public void setGlobalMapInterface(GlobalMapInterface globalMapInterface) {
        this.globalMapInterface = globalMapInterface;
    }

    /**
     * Empty or null tags give "default". Otherwise the sets are tried in the order hotels,
     * restaurants, shopping, things to do, the first hit wins, and "default" comes back when none
     * match. The tag is looked up as given, not lowercased as in getParentTag.
     */
    protected String getGenericTravelTag(String travel_activity_tag) {

        return TextUtils.isEmpty(travel_activity_tag) ? "default" : ((PoiMappings.HOTELS_SET.contains(travel_activity_tag)) ? "hotels" : ((PoiMappings.RESTAURANTS.contains(travel_activity_tag)) ? "restaurants" : ((PoiMappings.SHOPPING.contains(travel_activity_tag)) ? "shopping" : ((PoiMappings.THINGS_TO_DO.contains(travel_activity_tag)) ? "things to do" : "default"))));


    }

    /**
     * Returns null when the object, its location, latitude, longitude or tag is missing, so
     * callers must skip nulls. Coordinates go through Double.parseDouble, so a non-numeric string
     * throws NumberFormatException. Both ids are set to i.
     */
    protected SKAnnotation getSKAnnotation(CustomMapObjectNew object, int i) {
        SKAnnotation annotation = null;
        if (object != null) {
            com.ixvevel.happytrips.models.Location location = object.getLocation();
            if (location != null && !TextUtils.isEmpty(location.getLon()) && !TextUtils.isEmpty(location.getLat()) && !TextUtils.isEmpty(object.getTravel_activity_tag())) {
                annotation = new SKAnnotation(i);
                annotation.setUniqueID(i);
                annotation.setLocation(new SKCoordinate(Double.parseDouble(location.getLat()), Double.parseDouble(location.getLon())));
                annotation.setMininumZoomLevel(2);
                annotation.setAnnotationView(getAnnotationView(object.getTravel_activity_tag(), object.getTitle()));
            }
        }
        return annotation;
    }

    /**
     * Same result as the overload above, but reads flat latitude and longitude fields and the
     * primary tag.
     */
    protected SKAnnotation getSKAnnotation(CustomMapObject object, int i) {
        SKAnnotation annotation = null;
        if (object != null && !TextUtils.isEmpty(object.getLongitude()) && !TextUtils.isEmpty(object.getPrimarytag()) && !TextUtils.isEmpty(object.getLatitude())) {
            annotation = new SKAnnotation(i);
            annotation.setUniqueID(i);
            annotation.setLocation(new SKCoordinate(Double.parseDouble(object.getLatitude()), Double.parseDouble(object.getLongitude())));
            annotation.setMininumZoomLevel(2);
            annotation.setAnnotationView(getAnnotationView(object.getPrimarytag(), object.getTitle()));
        }
        return annotation;
    }

    /**
     * The chosen layout's root must be a RelativeLayout for the cast, and callers here pass a
     * non-empty tag, which equalsIgnoreCase needs. Only POI pins, matched in any case, get the
     * title, uppercased.
     */
    protected SKAnnotationView getAnnotationView(String pimarytag, String title) {
        SKAnnotationView annotationView = new SKAnnotationView();
        RelativeLayout v = (RelativeLayout) ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(getAnnotationViewLayout(pimarytag), null, false);
        if (pimarytag.equalsIgnoreCase("POI") && !TextUtils.isEmpty(title)) {
            ((TextView) v.findViewById(R.id.title)).setText(title.toUpperCase());
        }
        annotationView.setView(v);
        return annotationView;
    }

    /**
     * A null tag gives the default pin. Exact uppercase names hit the switch first; any other tag
     * is lowercased and tried against the PoiMappings sets. Example: "SIGHTSEEING" and a tag in
     * THINGS_TO_DO both map to pin_sight_layout, while a tag in no set keeps pin_default_layout.
     */
    protected int getAnnotationViewLayout(String primaryTag) {

        int annotationViewLayoutId = R.layout.pin_default_layout;
        if (primaryTag != null) {
            // A switch on a String compares case-sensitively, so "Hotels" skips the HOTELS case
            // and reaches the set lookups.
            switch (primaryTag) {
                case "POI":
                    annotationViewLayoutId = R.layout.poi_pin;
                    break;
                case "HOTELS":
                    annotationViewLayoutId = R.layout.pin_hotel_layout;
                    break;
                case "RESTAURANTS":
                    annotationViewLayoutId = R.layout.pin_restaurant_layout;
                    break;
                case "SHOPPING":
                    annotationViewLayoutId = R.layout.pin_shopping_layout;
                    break;
                case "SIGHTSEEING":
                    annotationViewLayoutId = R.layout.pin_sight_layout;
                    break;
                default:
                    if (PoiMappings.HOTELS_SET.contains(primaryTag.toLowerCase())) {
                        annotationViewLayoutId = R.layout.pin_hotel_layout;

                    } else if (PoiMappings.RESTAURANTS.contains(primaryTag.toLowerCase())) {
                        annotationViewLayoutId = R.layout.pin_restaurant_layout;
                    } else {
                        annotationViewLayoutId = (PoiMappings.SHOPPING.contains(primaryTag.toLowerCase())) ? R.layout.pin_shopping_layout : (PoiMappings.THINGS_TO_DO.contains(primaryTag.toLowerCase())) ? R.layout.pin_sight_layout : R.layout.pin_default_layout;
                    }
                    break;
            }
        }
        return annotationViewLayoutId;
    }

    /**
     * Deleting by the fixed id first keeps a single user pin however often this runs; nothing
     * happens while mapView or the coordinate is null.
     */
    protected void addUserLocation(SKCoordinate skCoordinate) {
        if (mapView != null && skCoordinate != null) {
            mapView.deleteAnnotation(USER_LOCATION_ANNOTATION);
            SKAnnotation annotation = new SKAnnotation(USER_LOCATION_ANNOTATION);
            annotation.setUniqueID(USER_LOCATION_ANNOTATION);
            annotation.setLocation(skCoordinate);
            annotation.setMininumZoomLevel(2);
            annotation.setOffset(new SKScreenPoint(64, 64));
            SKAnnotationView annotationView = new SKAnnotationView();
            annotationView.setView((RelativeLayout) ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pin_user_location, null, false));
            annotation.setAnnotationView(annotationView);
            mapView.addAnnotation(annotation, SKAnimationSettings.ANIMATION_NONE);
        }

    }

    /**
     * Empty strings leave the map where it is; non-numeric strings throw NumberFormatException.
     */
    protected void addFocusOnMap(String latitude, String longitude) {
        if (mapView != null && !TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            mapView.setPositionAsCurrent(new SKCoordinate(Double.parseDouble(latitude), Double.parseDouble(longitude)), 10f, true);
        }
    }

    /**
     * Works like getGenericTravelTag but lowercases before the lookup and returns the tag
     * unchanged when no set matches, so a null tag throws rather than giving "default".
     */
    protected String getParentTag(String primaryTag) {
        return (PoiMappings.HOTELS_SET.contains(primaryTag.toLowerCase())) ? "hotels" : (PoiMappings.RESTAURANTS.contains(primaryTag.toLowerCase())) ? "restaurants" : (PoiMappings.SHOPPING.contains(primaryTag.toLowerCase())) ? "shopping" : PoiMappings.THINGS_TO_DO.contains(primaryTag.toLowerCase()) ? "things to do" : primaryTag;

    }

    /**
     * Host callbacks: onUserLocationUpdate receives the forwarded location, and addPoisOnMap runs
     * when Filter is pressed.
     */
    public interface GlobalMapInterface {

        void onUserLocationUpdate(Location location);

        void addPoisOnMap();
    }
}
