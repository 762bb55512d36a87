/*
 * Shows points of interest for the current city on a Google map hosted in a child MapFragment,
 * with a dot for the user's location. When the map is ready it centres on the city's coordinates,
 * then 500 ms later loads markers and installs a click listener. Points come from a list the
 * caller supplied, from stored city map data when the download flag is set, or from a network
 * feed. Each marker carries its serialized object in its snippet, and the click listener
 * deserializes it to open a detail dialog. Marker positions near the city feed a shared bounds
 * builder that the camera is fitted to. The category filter kept in filterMap is saved when the
 * fragment stops.
 */
package com.ixvevel.happytrips.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.library.basemodels.Response;
import com.library.helpers.FeedParams;
import com.library.helpers.FeedResponse;
import com.library.managers.FeedManager;
import com.library.util.Serializer;
import com.ixvevel.happytrips.activity.BaseActivity;
import com.ixvevel.happytrips.constants.PoiMappings;
import com.ixvevel.happytrips.models.AllMapPoisModelNew;
import com.ixvevel.happytrips.models.CityMenuModel;
import com.ixvevel.happytrips.models.CustomMapObject;
import com.ixvevel.happytrips.models.CustomMapObjectNew;
import com.ixvevel.happytrips.models.MapFilterModel;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.happytrips.utils.GAScreenName;
import com.ixvevel.happytrips.utils.Utils;
import com.ixvevel.pattaya_guide.R;

import java.io.IOException;
import java.nio.channels.IllegalSelectorException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.JsonParser;

public class OnlineMapFragment extends GlobalMapFragment implements GlobalMapFragment.GlobalMapInterface {

    /**
     * Passed unchanged to the marker dialogs on click.
     */
    private boolean isPoiDetail;
    /**
     * Points supplied by the caller through setList. When non-empty they replace the city-wide
     * points, change the zoom level and, for a single point, show the action buttons; when null
     * the refine menu item is shown.
     */
    private ArrayList<CustomMapObject> list;
    private ImageView icon_gps;
    /**
     * Filled by getFocusCordinate from the stored city data; cityLat and cityLog must be non-empty
     * before retrieveAllPoisNew will request anything, and they set the centre used by
     * includeBounds.
     */
    private String cityMsid, cityLat, cityLog;
    /**
     * userCoord stays null until the first location update, so the GPS button does nothing before
     * a fix arrives.
     */
    private LatLng mCoord, userCoord = null;
    private Marker userMarker;
    /**
     * Accumulates every accepted marker position since initUIFirstTime; it is not reset when
     * markers are redrawn, so the camera fits all points accepted so far.
     */
    private LatLngBounds.Builder bounds;
    /**
     * Counts positions added to bounds, so applyBounds can skip building an empty bounds, which
     * LatLngBounds.Builder rejects.
     */
    private int boundsCoordinates = 0;
    /**
     * Compared with the absolute latitude and longitude differences, in degrees, in includeBounds.
     */
    private final double THRESHOLD_LAT_LON_DIFFERENCE = 100;
    private LinearLayout google_map, map_action_container;
    MapFragment mMapFragment;
    GoogleMap map;
    private MapFilterModel mapFilterModel;
    /**
     * Guards every use of mGoogleApiClient, which is only built in onAttach when this flag is
     * already true.
     */
    private boolean isPermissionGranted;
    /**
     * City-wide points from stored map data or from the feed, drawn by addMarkersNew and
     * addPoisOnMap.
     */
    ArrayList<CustomMapObjectNew> listNew;

    public void setList(ArrayList<CustomMapObject> list) {
        this.list = list;
    }

    public void setPoiDetail(boolean isPoiDetail) {
        this.isPoiDetail = isPoiDetail;
    }


    /**
     * Must be called before the fragment is attached: onAttach reads it to decide whether to build
     * the location client.
     */
    public void setPermissionGranted(boolean isGranted) {
        this.isPermissionGranted = isGranted;
    }

    public OnlineMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The screen name is cleared first, then set to the map screen.
        GAScreenName.getInstance().screenName = "";
        GAScreenName.getInstance().setScreenName("Pattaya/Map", true, "", "");

        // Inflated without a parent; mView is read later by initUIFirstTime to find the map
        // container.
        mView = inflater.inflate(R.layout.online_map_fragment, null);
        icon_gps = (ImageView) mView.findViewById(R.id.ic_gps);
        icon_gps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Centres on the last known user position; addFocusOnMap ignores a null
                // coordinate, so with no fix yet the camera does not move.
                ConstantFunction.requestLocationService(getContext());
                addFocusOnMap(userCoord);

            }
        });

        return mView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Without permission no client is built, so onStart, onResume, onPause and onStop check
        // the same flag before touching it.
        if (isPermissionGranted) {
            if (!isGooglePlayServicesAvailable()) {
                Toast.makeText(getActivity(), "Error ocurred", Toast.LENGTH_SHORT).show();
            }
            createLocationRequest();
            mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isPermissionGranted) {
            mGoogleApiClient.connect();
        }
    }

    /**
     * Resets the bounds state and installs the map fragment whose ready callback drives all map
     * setup.
     */
    @Override
    protected void initUIFirstTime() {

        setGlobalMapInterface(this);

        // Starting the count at zero with a fresh builder means a rebuilt view fits only the
        // points it draws itself.
        boundsCoordinates = 0;

        google_map = (LinearLayout) mView.findViewById(R.id.google_map);
        map_action_container = (LinearLayout) mView.findViewById(R.id.map_action_container);

        mCoord = null;
        bounds = new LatLngBounds.Builder();

        FragmentManager fm = ((BaseActivity) mContext).getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        try {
            mMapFragment = new MapFragment();
            ft.replace(google_map.getId(), mMapFragment);
            // commitAllowingStateLoss lets the transaction go through even after the activity's
            // state has been saved, where commit would throw.
            ft.commitAllowingStateLoss();
            if (mMapFragment != null) {
                // The child fragment's onCreate is invoked directly with the saved state held by
                // this fragment.
                mMapFragment.onCreate(savedInstance);
                mMapFragment.setMapInitCallBack(new MapFragment.MapFragmentCallback() {
                    @Override
                    public void mapInit() {
                        // Everything below needs a non-null GoogleMap; if getMap returns null, no
                        // markers or click listener are set up.
                        map = mMapFragment.getMap();
                        if (map != null) {
                            getFocusCordinate();
                            // Message 1 is handled by mHandler, which calls addMapFunctionlity;
                            // onPause removes this message so markers are not loaded after the
                            // fragment pauses.
                            mHandler.sendEmptyMessageDelayed(1, 500);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // If building or registering the child fragment throws, the commit is attempted again
            // so the transaction is not left open.
            try {
                ft.commitAllowingStateLoss();
            } catch (IllegalSelectorException ise) {

            }
        }

    }

    /**
     * Runs on the thread that created the fragment, so marker loading happens on the main thread;
     * it also posts the geocoder warning back to that thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            addMapFunctionlity();
        }
    };

    /**
     * Markers first, then the click listener, which reads the snippets those markers carry.
     */
    final void addMapFunctionlity() {
        downloadMarkers();
        setMapClickListner();
    }

    /**
     * Reads the stored city data; any failure, such as missing data or coordinates that do not
     * parse as numbers, is printed and leaves mCoord null and the camera unmoved.
     */
    final void getFocusCordinate() {
        try {
            CityMenuModel cityMenuModel = ConstantFunction.getCityData(mContext);
            cityMsid = cityMenuModel.getCitymsid();
            cityLat = cityMenuModel.getLatitude();
            cityLog = cityMenuModel.getLongitude();
            if (!TextUtils.isEmpty(cityLat) && !TextUtils.isEmpty(cityLog)) {
                mCoord = new LatLng(Double.parseDouble(cityLat), Double.parseDouble(cityLog));
                addFocusOnMap(mCoord);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: a caller list of one point gives 17 (close up), a list of five gives 8, and no list
     * (city-wide view) gives 13.
     */
    private int getZoomLevel() {
        if (list != null && list.size() > 0) {
            if (list.size() == 1) {
                return 17;
            } else {
                return 8;
            }
        } else {
            return 13;
        }

    }

    /**
     * Both camera calls use the same zoom level; moveCamera jumps straight to the coordinate at
     * that level. The zoom and my-location buttons are turned off on every call.
     */
    final void addFocusOnMap(LatLng coord) {
        if (coord != null) {
            int zoomLevel = getZoomLevel();
            map.getUiSettings().setZoomControlsEnabled(false);
            map.getUiSettings().setMyLocationButtonEnabled(false);
            map.animateCamera(CameraUpdateFactory.zoomTo(zoomLevel));
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(coord, zoomLevel));
        }
    }


    @Override
    public void onUserLocationUpdate(Location location) {
        // Kept even when the map is not ready, so the GPS button can use it later.
        userCoord = new LatLng(location.getLatitude(), location.getLongitude());
        if (userCoord != null && map != null) {
            MarkerOptions options = new MarkerOptions();
            options.position(userCoord);
            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_dot));

            // The dot of the previous update is taken away, so only the latest location shows.
            if (userMarker != null)
                userMarker.remove();
            userMarker = map.addMarker(options);

            if (getContext() != null) {
                final Context context = getContext();
                // The lookup can wait on the network, so it runs off the main thread and the
                // warning is posted back to it.
                new Thread(() -> {
                    Geocoder gcd = new Geocoder(context, Locale.ENGLISH);
                    List<Address> addresses = null;
                    try {
                        addresses = gcd.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        if (addresses != null && addresses.size() > 0) {
                            Address address = addresses.get(0);
                            // A locality of null, or one equal to "pattaya" in any letter case,
                            // gives no warning; any other locality shows the toast once per
                            // update.
                            if (address != null && address.getLocality() != null && !address.getLocality().equalsIgnoreCase("pattaya")) {
                                mHandler.post(() -> Toast.makeText(context, "Currently you are not within city limits.", Toast.LENGTH_SHORT).show());
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }).start();
            }
        }
    }

    /**
     * Picks the point source: a non-empty caller list wins; otherwise stored city map data when
     * the download flag is set and the data exists; otherwise the feed.
     */
    private void downloadMarkers() {

        // A saved filter replaces the inherited filterMap; with none saved, "all results" is
        // added, which makes addPoisOnMap draw every point.
        mapFilterModel = ConstantFunction.getMapFilter(mContext);
        if (mapFilterModel != null) {
            filterMap = mapFilterModel.getFilterMap();
        } else {
            filterMap.put(0, "all results");
        }
        if (list != null && list.size() > 0) {
            addMarkers();
            enableLocation(true);
        } else if (Utils.getDownloadStatus(mContext)) {
            AllMapPoisModelNew poisModel = ConstantFunction.getCityMapData(mContext);
            if (poisModel != null) {
                listNew = poisModel.getArrayList();
                addPoisOnMap();
                return;
            } else {
                retrieveAllPoisNew();
            }
        } else {
            retrieveAllPoisNew();
        }
    }

    /**
     * startPolling is not read; both callers get the same behaviour.
     */
    private void enableLocation(boolean startPolling) {
        // On Android 6.0 and later the my-location layer is only turned on when permission was
        // granted; on older versions it is always attempted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!isPermissionGranted) {
                return;
            }
        }

        // Needs both the inflated GPS icon and a ready map; otherwise nothing changes.
        if (icon_gps != null && map != null) {
            map.setMyLocationEnabled(true);
            icon_gps.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests the city's points from the feed, whose template URL comes from the stored city
     * data, and draws them when they arrive.
     */
    private void retrieveAllPoisNew() {

        // The city coordinates are only set once getFocusCordinate has run, so a call before the
        // map is ready returns without a request.
        if (TextUtils.isEmpty(cityLat) || TextUtils.isEmpty(cityLog)) {
            return;
        }
        CityMenuModel cityMenuModel = ConstantFunction.getCityData(getContext());

        if (cityMenuModel == null || TextUtils.isEmpty(cityMenuModel.getAllmappoi())) {
            return;
        }
        // The "@msid" placeholder in the template is replaced by the city id before the URL is
        // encoded.
        String searchUrl = cityMenuModel.getAllmappoi().replaceAll("@msid", cityMsid).
                replaceAll("", "");
        searchUrl = ConstantFunction.getEncodedUrl(searchUrl);

        FeedManager.OnDataProcessed onDataProcessed = new FeedManager.OnDataProcessed() {

            @Override
            public void onDataProcessed(Response resp) {
                ((BaseActivity) mContext).dismissProgressDialog();

                FeedResponse response = (FeedResponse) resp;
                // Branches: failure shows the feed error, an empty body shows "No search result
                // found.", and a body that fails to parse is only printed.
                if (response.hasSucceeded()) {
                    String resonseString = response.getResonseString();
                    if (!TextUtils.isEmpty(resonseString)) {
                        try {
                            // The feed body is wrapped in an object under the key items so the
                            // parser can map it onto AllMapPoisModelNew; an empty list draws
                            // nothing.
                            resonseString = "{items:" + resonseString + "}";
                            AllMapPoisModelNew poisModel = new JsonParser().fromJson(resonseString, AllMapPoisModelNew.class);
                            if (poisModel != null && poisModel.getArrayList() != null && poisModel.getArrayList().size() > 0) {
                                listNew = poisModel.getArrayList();
                                addPoisOnMap();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(mContext, "No search result found.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ConstantFunction.showFeedErrorMsg(mContext, response);
                }
            }
        };

        FeedParams.FeedParamBuilder builder = new FeedParams.GetParamBuilder(searchUrl,
                onDataProcessed).setActivityTaskId(
                this.hashCode()).setModelClassForJson(null);
        // The progress dialog is shown only when the cached response has expired, which is when a
        // network request is expected; the callback dismisses it in every case.
        if (FeedManager.getInstance().isCachedExpired((FeedParams.GetReqFeedParam) builder.build())) {
            ((BaseActivity) mContext).showProgressDialog(false, "Searching for places...");
        }
        FeedManager.getInstance().executeRequest(builder.build());

    }

    /**
     * Draws the caller-supplied list after clearing the map, which also removes any user dot until
     * the next location update.
     */
    private void addMarkers() {
        map.clear();
        if (list != null && list.size() > 0) {
            if (list.size() == 1) {
                // With exactly one point the action bar under the map appears: view details goes
                // back to the previous screen, and directions opens external navigation to that
                // point.
                map_action_container.setVisibility(View.VISIBLE);
                TextView tv_view_details;
                TextView tv_directions;
                tv_view_details = (TextView) map_action_container.findViewById(R.id.view_details);
                tv_directions = (TextView) map_action_container.findViewById(R.id.get_directions);

                final CustomMapObject object = list.get(0);


                tv_view_details.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((BaseActivity) mContext).onBackPressed();
                    }
                });

                tv_directions.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConstantFunction.OpenGoogleMaps(mContext, object.getLatitude(), object.getLongitude(), object.getTitle());
                    }
                });

            }

            // Null entries, and entries whose options come back null because their coordinates did
            // not parse, are skipped.
            for (int i = 0; i < list.size(); i++) {
                final CustomMapObject object = list.get(i);
                if (object != null) {
                    MarkerOptions options = getMarkerOption(object);
                    if (options != null) {
                        map.addMarker(options);
                    }
                }
            }
            // A single point is already centred by getMarkerOption, so bounds are fitted only for
            // two or more.
            if (list.size() > 1) {
                applyBounds();
            }
        }
    }

    /**
     * Unlike addMarkers this does not clear the map, so markers are added over whatever is already
     * drawn.
     */
    private void addMarkersNew() {
        if (listNew != null && listNew.size() > 0) {
            for (int i = 0; i < listNew.size(); i++) {
                CustomMapObjectNew object = listNew.get(i);
                if (object != null) {
                    MarkerOptions options = getMarkerOptionNew(object);
                    if (options != null && options.getPosition() != null) {
                        map.addMarker(options);
                    }
                }
            }
            if (listNew.size() > 1) {
                applyBounds();
            }
        }
    }

    /**
     * Exact upper-case category names are matched first; anything else is lowercased and looked up
     * in the PoiMappings sets, with default_pin when none matches. Example: "HOTELS" gives
     * hotel_col directly, while any other value is lowercased and checked against HOTELS_SET
     * first. title is not read. Callers must not pass null, since a switch on a null String
     * throws.
     */
    private int getTypeBitmap(String title, String cat) {
        int resourceValue = 0;
        switch (cat) {
            case "RESTAURANTS":
                resourceValue = R.drawable.resturant_col;
                break;
            case "HOTELS":
                resourceValue = R.drawable.hotel_col;
                break;
            case "SHOPPING":
                resourceValue = R.drawable.shopping_col;
                break;
            case "SIGHTSEEING":
                resourceValue = R.drawable.signseeing_col;
                break;

            default:
                if (PoiMappings.HOTELS_SET.contains(cat.toLowerCase())) {
                    resourceValue = R.drawable.hotel_col;
                } else if (PoiMappings.RESTAURANTS.contains(cat.toLowerCase())) {
                    resourceValue = R.drawable.resturant_col;
                } else if (PoiMappings.SHOPPING.contains(cat.toLowerCase())) {
                    resourceValue = R.drawable.shopping_col;
                } else if (PoiMappings.THINGS_TO_DO.contains(cat.toLowerCase())) {
                    resourceValue = R.drawable.signseeing_col;
                } else {
                    resourceValue = R.drawable.default_pin;
                }
                break;
        }
        return resourceValue;
    }

    /**
     * Builds the options for one caller-supplied point. Coordinates that are null or not numbers
     * throw inside the try, and the method returns null so the caller skips that point.
     */
    private MarkerOptions getMarkerOption(CustomMapObject object) {
        MarkerOptions options = new MarkerOptions();
        String title = object.getTitle();
        String latitude = object.getLatitude();
        String longitude = object.getLongitude();
        String serialize = Serializer.serialize(object);
        String primarytag = object.getPrimarytag();

        try {
            LatLng coord = new LatLng(Double.parseDouble(latitude),
                    Double.parseDouble(longitude));

            // Recorded in the bounds before the icon is chosen, so a point still counts for bounds
            // even if its icon cannot be drawn.
            includeBounds(coord);

            // A single point is centred at zoom 17 and drawn as a pin with its title written onto
            // the bitmap.
            if (list.size() == 1) {
                addFocusOnMap(coord);
                Bitmap icon = ConstantFunction.writeOnDrawable(mContext, R.drawable.icon_pin_normal, title);
                if (icon != null) {
                    options = new MarkerOptions();
                    options.position(coord);
                    options.snippet(serialize); // serialized object, read back on marker click
                    options.icon(BitmapDescriptorFactory.fromBitmap(icon));
                }
            } else {

                int resourceValue = 0;
                if (!TextUtils.isEmpty(primarytag)) {
                    resourceValue = getTypeBitmap(title, primarytag);
                }
                // resourceValue stays 0 only when the tag is empty, because getTypeBitmap falls
                // back to default_pin for any tag; only this branch sets a marker title.
                if (resourceValue == 0) {
                    options = new MarkerOptions();
                    options.position(coord);
                    options.title(title);
                    options.snippet(serialize);
                    options.icon(BitmapDescriptorFactory.fromResource(R.drawable.default_pin));
                } else {
                    options = new MarkerOptions();
                    options.position(coord);
                    options.snippet(serialize);
                    options.icon(BitmapDescriptorFactory.fromResource(resourceValue));
                }

            }

        } catch (Exception e) {
            // Any failure, including an unparsable city coordinate inside includeBounds, drops
            // this marker.
            e.printStackTrace();
            options = null;
        }
        return options;
    }

    /**
     * Same marker rules as getMarkerOption for the feed model, but with no single-point case; a
     * null location object also throws inside the try and yields null.
     */
    private MarkerOptions getMarkerOptionNew(CustomMapObjectNew object) {
        MarkerOptions options = new MarkerOptions();
        try {
            String title = object.getTitle();
            String latitude = object.getLocation().getLat();
            String longitude = object.getLocation().getLon();
            String serialize = Serializer.serialize(object);
            String travel_activity_tag = object.getTravel_activity_tag();


            LatLng coord = new LatLng(Double.parseDouble(latitude),
                    Double.parseDouble(longitude));

            includeBounds(coord);


            // Here only a null tag skips the category lookup; an empty tag still goes through
            // getTypeBitmap.
            int resourceValue = 0;
            if (travel_activity_tag != null) {
                resourceValue = getTypeBitmap(title, travel_activity_tag);
            }
            if (resourceValue == 0) {
                options = new MarkerOptions();
                options.position(coord);
                options.title(title);
                options.snippet(serialize);
                options.icon(BitmapDescriptorFactory.fromResource(R.drawable.default_pin));
            } else {
                options = new MarkerOptions();
                options.position(coord);
                options.snippet(serialize);
                options.icon(BitmapDescriptorFactory.fromResource(resourceValue));
            }

        } catch (Exception e) {
            e.printStackTrace();
            options = null;
        }
        return options;
    }

    /**
     * Example: with the city at latitude 12.9 and a point at 13.0, the difference 0.1 is within
     * the threshold, so the point is counted and added. When the city coordinates are empty every
     * point is accepted.
     */
    private void includeBounds(LatLng coord) {

        // points too far from the city centre are left out of the bounds
        boolean isValidPoint = true;
        // A non-numeric city coordinate throws NumberFormatException here, which reaches the
        // caller's catch.
        if (!TextUtils.isEmpty(cityLat) && !TextUtils.isEmpty(cityLog)) {
            double city_lat = Double.parseDouble(cityLat);
            double city_log = Double.parseDouble(cityLog);

            double lat_diff = Math.abs(coord.latitude - city_lat);
            double lon_diff = Math.abs(coord.longitude - city_log);
            if (lat_diff > THRESHOLD_LAT_LON_DIFFERENCE || lon_diff > THRESHOLD_LAT_LON_DIFFERENCE) {
                isValidPoint = false;
            } else {
                isValidPoint = true;
            }
        }
        if (isValidPoint) {
            ++boundsCoordinates;

            bounds.include(coord);
        }
    }

    /**
     * With no accepted point the camera is left alone, because building empty bounds throws.
     */
    private void applyBounds() {
        if (boundsCoordinates > 0) {
            try {
                LatLngBounds bound = bounds.build();
                // Padding 0 puts the outermost accepted markers at the map edges; any failure
                // building or applying the update is caught and the camera stays put.
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bound, 0);
                if (map != null) {
                    map.moveCamera(cameraUpdate);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returning true from the listener consumes the click, so the map's own camera move and info
     * window do not happen; the dialog replaces them.
     */
    private void setMapClickListner() {
        if (map != null) {
            map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    try {
                        CustomMapObject customMapObject = null;

                        // The user dot has no snippet, so clicking it does nothing.
                        String snippet = marker.getSnippet();
                        if (!TextUtils.isEmpty(snippet)) {
                            try {
                                // The snippet is first read as the caller-list model; a
                                // ClassCastException means it came from a feed point, and it is
                                // read again as that model.
                                customMapObject = (CustomMapObject) Serializer.deserialize(snippet);
                                ConstantFunction.showMarkerDialog(mContext, customMapObject, isPoiDetail);
                            } catch (ClassCastException e) {
                                CustomMapObjectNew cmon = (CustomMapObjectNew) Serializer.deserialize(snippet);
                                ConstantFunction.showMarkerDialogNew(mContext, cmon, isPoiDetail);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            });
        }
    }

    /**
     * The refine item is shown only for the city-wide view, that is when no caller list was set.
     */
    @Override
    public void optionMenuCreated(Menu menu) {
        if (list == null) {
            menu.findItem(R.id.refine).setVisible(true);
        }
        if (mContext != null) {
            ((BaseActivity) mContext).getSupportActionBar().show();
        }
    }

    @Override
    protected void setActionBar() {
        ((BaseActivity) mContext).getmDrawerToggle().setDrawerIndicatorEnabled(false);
        ((BaseActivity) mContext).getSupportActionBar().setTitle("");
    }

    /**
     * Opens the category filter dialog for the refine item.
     */
    @Override
    public void actionBarItemClickEvent(MenuItem item) {
        if (item.getItemId() == R.id.refine) {
            createFilterDialog();
        }
    }

    /**
     * Draws the city-wide points according to filterMap, both after loading and when the filter
     * changes.
     */
    @Override
    public void addPoisOnMap() {
        enableLocation(false);
        // "all results" draws every point through addMarkersNew without clearing the map; any
        // other selection clears it and redraws only matching points.
        if (filterMap.containsValue("all results")) {
            addMarkersNew();
        } else {
            if (map != null) {
                map.clear();
                // Clearing removed the user dot, so it is drawn again at the last known position
                // and userMarker points at the new marker, which the next location update removes.
                if (userCoord != null) {
                    MarkerOptions options = new MarkerOptions();
                    options.position(userCoord);
                    options.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_dot));

                    userMarker = map.addMarker(options);
                }
                if (listNew != null && listNew.size() > 0) {
                    MarkerOptions markerOptions = null;
                    for (int i = 0; i < listNew.size(); i++) {
                        CustomMapObjectNew object = listNew.get(i);
                        if (object != null) {
                            // The feed tag is lowercased, mapped to a generic tag, and the point
                            // is drawn only when that tag is one of filterMap's values; a null tag
                            // is passed on as null.
                            String apiTag = object.getTravel_activity_tag() == null ? null : object.getTravel_activity_tag().toLowerCase();
                            String tag = getGenericTravelTag(apiTag);
                            if (filterMap.containsValue(tag)) {
                                markerOptions = getMarkerOptionNew(object);
                                if (markerOptions != null) {
                                    map.addMarker(markerOptions);
                                }
                            }
                        }
                    }
                    // Uses the size of the full list, not the number of markers drawn, so bounds
                    // are applied even when the filter shows only one point.
                    if (listNew.size() > 1) {
                        applyBounds();
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setActionBarBackground(255);
        // Updates start only once the client has connected.
        if (isPermissionGranted && mGoogleApiClient.isConnected()) {
            startLocationUpdates();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops any pending marker load that the map callback queued.
        mHandler.removeMessages(1);
        if (isPermissionGranted) {
            stopLocationUpdates();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (isPermissionGranted) {
            mGoogleApiClient.disconnect();
        }
        // The current filter is stored whenever the fragment stops, and downloadMarkers reads it
        // back on the next load.
        if (mapFilterModel != null) {
            mapFilterModel.setFilterMap(filterMap);
        } else {
            mapFilterModel = new MapFilterModel();
            mapFilterModel.setFilterMap(filterMap);
        }
        ConstantFunction.setMapFilter(mContext, mapFilterModel);
    }

    /**
     * alpha is not used; the same dark shadow background is always set.
     */
    @Override
    protected void setActionBarBackground(int alpha) {
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.actionbar_background_shadow_dark);
        ((BaseActivity) mContext).getSupportActionBar().setBackgroundDrawable(drawable);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        GAScreenName.getInstance().removeLastScreen();
    }
}
