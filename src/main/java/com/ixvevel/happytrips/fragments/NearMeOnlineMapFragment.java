/*
 * Shows places of interest near the user's current location on an embedded map, with pins chosen
 * by category and a refine filter. onAttach checks the fine-location permission and, only when it
 * is granted, builds the location client that onStart connects. initUIFirstTime embeds a map
 * fragment; once the map is ready it centres on the city, and 500 ms later it loads the saved
 * filter and the marker-click handling. The first location update after each resume draws the user
 * dot and sends one nearby-places request, whose results are drawn through a handler message.
 * Filter choices are saved in onStop and read back when the map is next set up.
 */
package com.ixvevel.happytrips.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.library.basemodels.Response;
import com.library.helpers.FeedParams;
import com.library.helpers.FeedResponse;
import com.library.managers.FeedManager;
import com.library.util.Serializer;
import com.ixvevel.happytrips.activity.BaseActivity;
import com.ixvevel.happytrips.constants.PoiMappings;
import com.ixvevel.happytrips.models.AllMapPoisModel;
import com.ixvevel.happytrips.models.CityMenuModel;
import com.ixvevel.happytrips.models.CustomMapObject;
import com.ixvevel.happytrips.models.MapFilterModel;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.happytrips.utils.GAScreenName;
import com.ixvevel.happytrips.utils.RuntimePermissionResult;
import com.ixvevel.pattaya_guide.R;

import java.nio.channels.IllegalSelectorException;
import java.util.ArrayList;

import unnamed.JsonParser;

/**
 * Shared state such as filterMap, mGoogleApiClient, mView and mContext comes from the parent map
 * fragment; this class registers itself as that parent's GlobalMapInterface in initUIFirstTime.
 */
public class NearMeOnlineMapFragment extends GlobalMapFragment implements GlobalMapFragment.GlobalMapInterface, RuntimePermissionResult {

    private LinearLayout google_map;
    /**
     * Null until the embedded map fragment reports it is ready; code that touches it runs only
     * after mapInit has set it, or checks it first.
     */
    GoogleMap map;
    private Location centreLocation;
    MapFragment mMapFragment;
    private String cityLat, cityLog, guideName, url;
    /**
     * Places from the last successful download; both addMarkers and addPoisOnMap draw from this
     * list.
     */
    ArrayList<CustomMapObject> listNew;
    private MapFilterModel mapFilterModel;
    /**
     * City centre parsed from the stored city data; stays null when either coordinate is missing
     * or fails to parse.
     */
    private LatLng mCoord;
    private ImageView icon_gps;
    /**
     * Latest user position, set only by onUserLocationUpdate; the GPS icon and the redraw in
     * addPoisOnMap both use it.
     */
    LatLng userCoord;
    /**
     * Set only in onAttach; mGoogleApiClient is built only when this is true, so every later
     * client call checks it first.
     */
    private boolean isPermissionGranted = false;
    /**
     * Limits retrieveAllPois to one request per visible period: it is set before the request is
     * sent and cleared in onPause.
     */
    private boolean iscalled = false;
    /**
     * Delay in milliseconds before each handler message is handled.
     */
    private final int DELAY = 500;
    /**
     * Message codes for mHandler: SHOW_POIS redraws the places, ADD_MAP_FUNCTIONALITY loads the
     * filter and wires marker clicks.
     */
    private final int SHOW_POIS = 2;
    private final int ADD_MAP_FUNCTIONALITY = 1;


    public NearMeOnlineMapFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The screen name is blanked first and then set; onDestroyView removes the entry pushed
        // here.
        GAScreenName.getInstance().screenName = "";
        GAScreenName.getInstance().setScreenName("pattaya/NearMe", true, "","");
        mView = inflater.inflate(R.layout.online_map_fragment, null);
        icon_gps = (ImageView) mView.findViewById(R.id.ic_gps);
        icon_gps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recentres on the last user fix; does nothing until a location update has set
                // userCoord, because addFocusOnMap ignores null.
                addFocusOnMap(userCoord);
            }
        });
        return mView;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        //check the location permission
        if ((ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED)) {
            isPermissionGranted = true;
        } else {
            Toast.makeText(activity, "Please enable location permission for using this feature.", Toast.LENGTH_SHORT).show();
        }

        // Without permission no client is built, which is why onStart, onResume, onPause and
        // onStop all re-check the flag before using mGoogleApiClient.
        if (isPermissionGranted) {
            // A Play Services failure only shows a toast; the location request and client are
            // still created.
            if (!isGooglePlayServicesAvailable()) {
                Toast.makeText(activity, "Error ocurred Google Play Services not available.", Toast.LENGTH_SHORT).show();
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
        // Connected here and disconnected in onStop, so the client lives only while the fragment
        // is started.
        if (isPermissionGranted)
            mGoogleApiClient.connect();
    }


    @Override
    protected void initUIFirstTime() {
        // Registers this fragment as the parent's map callback before the map exists.
        setGlobalMapInterface(this);
        ConstantFunction.requestLocationService(getContext());
        google_map = (LinearLayout) mView.findViewById(R.id.google_map);
        mCoord = null;

        FragmentTransaction ft = ((BaseActivity) this.mContext).getSupportFragmentManager().beginTransaction();
        try {
            mMapFragment = new MapFragment();
            // commitAllowingStateLoss lets the child map be attached even if the activity state
            // was already saved.
            ft.replace(google_map.getId(), mMapFragment);
            ft.commitAllowingStateLoss();
            if (mMapFragment != null) {
                // The child map's onCreate is called directly with the saved bundle held by the
                // parent class.
                mMapFragment.onCreate(savedInstance);
                mMapFragment.setMapInitCallBack(new MapFragment.MapFragmentCallback() {
                    @Override
                    public void mapInit() {
                        // Runs once the map is ready: the camera is centred on the city first,
                        // then the delayed message loads the filter and click handling on a map
                        // that is already set.
                        map = mMapFragment.getMap();
                        if (map != null) {
                            getFocusCordinate();
                            mHandler.sendEmptyMessageDelayed(ADD_MAP_FUNCTIONALITY, DELAY );
                        }
                    }

                });

            }
        } catch (Exception e) {
            try{
                ft.commitAllowingStateLoss();
            }catch(IllegalSelectorException e1){}
        }
    }

    /**
     * Created on the thread that builds the fragment, so delayed messages run on the UI thread
     * where map calls are made.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==SHOW_POIS)
            addPoisOnMap();
            else if (msg.what==ADD_MAP_FUNCTIONALITY ){
                addMapFunctionlity();
            }
        }
    };


    /**
     * Reached through ADD_MAP_FUNCTIONALITY; restores the filter, shows the GPS icon and installs
     * the marker-click handler.
     */
    final void addMapFunctionlity() {

        downloadMarkers();
        setMapClickListner();

    }

    /**
     * Reads the stored city record; the url template saved here is what retrieveAllPois fills in,
     * so if this fails no nearby request is ever sent.
     */
    final void getFocusCordinate() {

        try {
            CityMenuModel cityData = ConstantFunction.getCityData(mContext);
            cityLat = cityData.getLatitude();
            cityLog = cityData.getLongitude();
            guideName = cityData.getCity();
            url = cityData.getMapnearbypoi();
            if (!TextUtils.isEmpty(cityLat) && !TextUtils.isEmpty(cityLog)) {
                // Double.parseDouble throws on non-numeric text; the catch below then leaves
                // mCoord null and the camera where it was.
                mCoord = new LatLng(Double.parseDouble(cityLat), Double.parseDouble(cityLog));
                centreLocation = new Location("pattaya");
                centreLocation.setLatitude(Double.parseDouble(cityLat));
                centreLocation.setLongitude(Double.parseDouble(cityLog));
                addFocusOnMap(mCoord);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private int getZoomLevel() {
        // Fixed zoom of 13, used both for the city centre and for the user position.
        int zoomLevel = 13;
        return zoomLevel;
    }

    /**
     * Null coordinates are ignored; map must already be set. The map's own zoom controls and
     * location button are hidden, and icon_gps takes the place of the latter.
     */
    final void addFocusOnMap(LatLng coord) {
        if (coord != null) {
            int zoomLevel = getZoomLevel();
            map.getUiSettings().setZoomControlsEnabled(false);
            map.getUiSettings().setMyLocationButtonEnabled(false);
            // animateCamera starts a zoom, then moveCamera jumps straight to the point at the same
            // zoom.
            map.animateCamera(CameraUpdateFactory.zoomTo(zoomLevel));
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(coord, zoomLevel));
        }
    }

    private void downloadMarkers() {
        // Loads the saved filter; with none saved, key 0 is mapped to "all results", which
        // addPoisOnMap reads as "draw every place".
        mapFilterModel = ConstantFunction.getMapFilter(mContext);
        if (mapFilterModel != null)
            filterMap = mapFilterModel.getFilterMap();
        else
            filterMap.put(0, "all results");

        enableLocationButton();
    }

    private void enableLocationButton() {
        // From Android M on, location needs a runtime grant; earlier versions grant it at install,
        // so the permission check applies only from M.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isPermissionGranted)
            return;
        if (icon_gps != null) {
            // Turns on the map's own location layer, then shows icon_gps pinned to the bottom
            // right with the margin taken from resources.
            map.setMyLocationEnabled(true);
            icon_gps.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            params.bottomMargin = (int) this.getContext().getResources().getDimension(R.dimen.location_button_margin);
            params.rightMargin = (int) this.getContext().getResources().getDimension(R.dimen.location_button_margin);

            icon_gps.setLayoutParams(params);
        }
    }

    /**
     * Sends the nearby-places request for one position. It needs cityLat, cityLog and url from
     * getFocusCordinate; without them it still sets iscalled and sends nothing until the next
     * pause.
     */
    private void retrieveAllPois(Location location) {
        if (iscalled)
            return;
        iscalled = true;
        if (!TextUtils.isEmpty(cityLat) && !TextUtils.isEmpty(cityLog) && !TextUtils.isEmpty(url)) {

            // The template's placeholders are filled with the fix and a distance of 5, matching
            // the "5 km" messages below; a fix at 10.5, 20.25 turns "@latitude" into "10.5" and
            // "@longitude" into "20.25".
            String url = this.url.replaceAll("@latitude", location.getLatitude() + "");
            url = url.replaceAll("@longitude", location.getLongitude() + "");
            url = url.replaceAll("@distance", "5");
            url = url.replaceAll("", "");
            String encodedUrl = ConstantFunction.getEncodedUrl(url);
            // The response is parsed by hand from the raw string in the callback, so no model
            // class is given to the feed manager.
            FeedParams.FeedParamBuilder builder = new FeedParams.GetParamBuilder(encodedUrl,
                    new FeedManager.OnDataProcessed() {
                        @Override
                        public void onDataProcessed(Response data) {
                            ((BaseActivity) (mContext)).dismissProgressDialog();
                            // The progress dialog is dismissed on every callback, whether or not
                            // it was shown.
                            FeedResponse response = (FeedResponse) data;
                            if (response.hasSucceeded()) {
                                String mresponse = response.getResonseString();
                                if (!TextUtils.isEmpty(mresponse)) {
                                    try {
                                        AllMapPoisModel poisModel = new JsonParser().fromJson(mresponse, AllMapPoisModel.class);
                                        if (poisModel != null) {
                                            // count is the server's total; it stays 0 when missing
                                            // or not a number.
                                            int count = 0;
                                            try {
                                                if (!TextUtils.isEmpty(poisModel.getCount())) {
                                                    count = Integer.parseInt(poisModel.getCount());
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            listNew = new ArrayList<CustomMapObject>();
                                            if (poisModel.getArrayList() != null && poisModel.getArrayList().size() > 0) {
                                                listNew = poisModel.getArrayList();
                                            }
                                            // Three outcomes: a count of 3 with an empty list
                                            // means the user is outside the city; a count of 0
                                            // with an empty list means nothing nearby; any
                                            // non-empty list is drawn 500 ms later through
                                            // SHOW_POIS.
                                            if (count > 0 && listNew.size() == 0) {
                                                Toast.makeText(mContext, "Currently you are not within city limits.", Toast.LENGTH_SHORT).show();
                                            } else if (count == 0 && listNew.size() == 0)
                                                Toast.makeText(mContext, "No places found within 5 km radius.", Toast.LENGTH_SHORT).show();
                                            else
                                            mHandler.sendEmptyMessageDelayed(SHOW_POIS, DELAY);


                                        }
                                    } catch (Exception e) {
                                        Toast.makeText(mContext, "Something went wrong.Please try again later.", Toast.LENGTH_SHORT).show();
                                    }

                                }else Toast.makeText(mContext, "No places found within 5 km radius.", Toast.LENGTH_SHORT).show();
                            } else {
                                ConstantFunction.showFeedErrorMsg(mContext, response);
                            }

                        }
                    }).setActivityTaskId(hashCode()).setModelClassForJson(null);
            // The progress dialog is shown only when the cached copy has expired.
            if (FeedManager.getInstance().isCachedExpired((FeedParams.GetReqFeedParam) builder.build())) {
                ((BaseActivity) (mContext)).showProgressDialog(false, "Searching for places...");
            }
            FeedManager.getInstance().executeRequest(builder.build());
        }
    }


    /**
     * Draws every place in listNew; entries whose coordinates could not be parsed come back from
     * getMarkerOptionNew with no position and are skipped.
     */
    private void addMarkers() {
        if (listNew != null && listNew.size() > 0) {

            for (int i = 0; i < listNew.size(); i++) {
                CustomMapObject object = listNew.get(i);
                MarkerOptions markerOptions;

                if (object != null) {
                    markerOptions = getMarkerOptionNew(object);
                    if (markerOptions.getPosition() != null)
                        map.addMarker(markerOptions);
                }

            }
        }
    }

    /**
     * Picks a pin drawable for a category. The four upper-case names match exactly; any other
     * value is lower-cased and looked up in the PoiMappings sets. For example, "HOTELS" gives
     * hotel_col, while a value found in none of the sets gives default_pin. type must not be null,
     * since a switch on null throws; the caller passes only non-empty values.
     */
    private int getTypeBitmap(String title, String type) {
        // The restaurant pin is the starting value, so "RESTAURANTS" and any match in
        // PoiMappings.RESTAURANTS return it unchanged.
        int pIdentifier = R.drawable.resturant_col;
        switch (type) {
            case "RESTAURANTS":
                break;
            case "HOTELS":
                pIdentifier = R.drawable.hotel_col;
                break;
            case "SHOPPING":
                pIdentifier = R.drawable.shopping_col;
                break;

            case "SIGHTSEEING":
                pIdentifier = R.drawable.signseeing_col;
                break;
            default:
                if (PoiMappings.HOTELS_SET.contains(type.toLowerCase())) {
                    pIdentifier = R.drawable.hotel_col;
                } else if (PoiMappings.RESTAURANTS.contains(type.toLowerCase())) {
                    // keeps the restaurant pin
                } else if (PoiMappings.SHOPPING.contains(type.toLowerCase())) {
                    pIdentifier = R.drawable.shopping_col;
                } else if (PoiMappings.THINGS_TO_DO.contains(type.toLowerCase())) {
                    pIdentifier = R.drawable.signseeing_col;
                } else {
                    pIdentifier = R.drawable.default_pin;
                }


                break;
        }
        return pIdentifier;
    }

    /**
     * Builds the pin for one place. The whole model is serialized into the snippet so the click
     * handler can rebuild it. Any parse error is logged and the initial MarkerOptions, which has
     * no position, is returned; callers check for that.
     */
    private MarkerOptions getMarkerOptionNew(CustomMapObject model) {

        MarkerOptions mBuilder = new MarkerOptions();
        try {
            String mtitle = model.getTitle();
            String lat = model.getLatitude();
            String langi = model.getLongitude();
            String tag = Serializer.serialize(model);
            int mDrawable = 0;
            String category = model.getTravel_activity_tag();
            LatLng position = new LatLng(Double.parseDouble(lat), Double.parseDouble(langi));

            if (!TextUtils.isEmpty(category))
                mDrawable = getTypeBitmap(mtitle, category);


            // mDrawable stays 0 only when the category is empty, since getTypeBitmap returns a
            // drawable on every path; only in that case does the marker get the default icon and a
            // title.
            if (mDrawable == 0) {
                MarkerOptions options = new MarkerOptions();
                options.position(position);
                options.title(mtitle);
                options.snippet(tag);
                mBuilder = options;

            } else {

                MarkerOptions options = new MarkerOptions();
                options.position(position);
                options.snippet(tag);
                options.icon(BitmapDescriptorFactory.fromResource(mDrawable));
                mBuilder = options;

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return mBuilder;
        }


    }


    /**
     * A marker click rebuilds the CustomMapObject from its snippet and shows its dialog. Markers
     * without a snippet, such as the user dot, do nothing. Returning true stops the map's default
     * info window and camera move.
     */
    private void setMapClickListner() {
        if (map != null) {

            map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {

                    String tagString = "";

                    try {

                        tagString = marker.getSnippet();

                        // Check if a tagString was set.
                        if (!TextUtils.isEmpty(tagString)) {

                            try {
                                CustomMapObject model = (CustomMapObject) Serializer.deserialize(tagString);
                                ConstantFunction.showMarkerDialog(mContext, model, false);

                            } catch (ClassCastException ce) {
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


    @Override
    public void executeAction(boolean granted, int requestCode) {

    }

    @Override
    public void optionMenuCreated(Menu menu) {
        // Shows the refine item, whose click opens the filter dialog through
        // actionBarItemClickEvent.
        menu.findItem(R.id.refine).setVisible(true);
        if (mContext != null) {
            ((BaseActivity) this.mContext).getSupportActionBar().show();
        }
    }

    /**
     * Hides the drawer icon and clears the title while this screen is shown.
     */
    @Override
    protected void setActionBar() {
        ((BaseActivity) this.mContext).getmDrawerToggle().setDrawerIndicatorEnabled(false);
        ((BaseActivity) this.mContext).getSupportActionBar().setTitle("");
    }

    @Override
    public void actionBarItemClickEvent(MenuItem item) {
        if (item.getItemId() == R.id.refine)
                createFilterDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Pops the screen name pushed in onCreateView.
        GAScreenName.getInstance().removeLastScreen();
    }

    @Override
    public void onUserLocationUpdate(Location location) {
        // Each fix that arrives with a ready map adds a dot marker, clears the map's own
        // location-change listener, sends the places request if none was sent since the last
        // pause, and recentres on the user.
        if (location != null && this.map != null) {
            userCoord = new LatLng(location.getLatitude(), location.getLongitude());
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(userCoord);
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_dot));
            this.map.addMarker(markerOptions);
            LatLng first = new LatLng(location.getLatitude(), location.getLongitude());
            this.map.setOnMyLocationChangeListener(null);
            if (!iscalled) {
                retrieveAllPois(location);
            }
            addFocusOnMap(first);
        }
    }

    /**
     * If the filter contains "all results", every POI is drawn. Otherwise only POIs whose
     * category (getGenericTravelTag of the lower-cased tag) is a filter value are drawn. For
     * example, tag "Resort" matches "hotels". The map is cleared and the user's dot added again
     * first on both paths.
     */
    @Override
    public void addPoisOnMap() {
        this.map.clear();
        if (userCoord != null) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(userCoord);
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_dot));
            this.map.addMarker(markerOptions);
        }
        if (filterMap.containsValue("all results"))
            addMarkers();
        else {
            if (listNew != null && listNew.size() > 0) {

                for (int i = 0; i < listNew.size(); i++) {
                    CustomMapObject model = listNew.get(i);
                    MarkerOptions markerOptions;

                    if (model != null) {
                        String tag = model.getTravel_activity_tag();
                        // POIs without a tag cannot match any filter
                        if (TextUtils.isEmpty(tag)) {
                            continue;
                        }
                        String category = getGenericTravelTag(tag.toLowerCase());
                        // containsValue checks the filter's values, not its keys, so the integer
                        // keys play no part in matching.
                        if (this.filterMap.containsValue(category)) {
                            markerOptions = getMarkerOptionNew(model);
                            if (markerOptions.getPosition() != null)
                                this.map.addMarker(markerOptions);
                        }
                    }

                }
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setActionBarBackground(255);
        // Updates restart here only when the client is already connected.
        if (isPermissionGranted && mGoogleApiClient.isConnected()) {
            startLocationUpdates();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending draws are dropped so no map work runs while paused; iscalled is cleared so the
        // first fix after resuming sends a fresh request.
        mHandler.removeMessages(ADD_MAP_FUNCTIONALITY);
        mHandler.removeMessages(SHOW_POIS);
        iscalled = false;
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
        // The current filter is saved so downloadMarkers restores it next time; a new model is
        // created when none was loaded.
        if (mapFilterModel != null)
            mapFilterModel.setFilterMap(filterMap);
        else {
            mapFilterModel = new MapFilterModel();
            mapFilterModel.setFilterMap(filterMap);
        }

        ConstantFunction.setMapFilter(mContext, mapFilterModel);
    }

    @Override
    protected void setActionBarBackground(int alpha) {
        // Sets the dark shadowed action bar background from resources.
        Drawable background = mContext.getResources().getDrawable(R.drawable.actionbar_background_shadow_dark);
        ((BaseActivity) this.mContext).getSupportActionBar().setBackgroundDrawable(background);
    }
}
