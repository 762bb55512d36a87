/*
 * Shows points of interest on an offline map view in one of two modes. When a list of places has
 * been set, it draws just those places. Otherwise it draws the city's full POI set, taken from a
 * cache or fetched over the network when none is cached, and narrowed by the saved category
 * filter. Once the map surface is created, the view is taken, a focus point and the seed of a
 * bounding box are set, markers are drawn while the box widens to cover them, and the map is
 * fitted to that box. The location permission flag, checked on attach, decides whether the Google
 * location client is built and so guards its later connect, update and disconnect calls; the
 * filter map is loaded when the UI is first set up and saved back on stop.
 */
package com.ixvevel.happytrips.fragments;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.library.basemodels.Response;
import com.library.helpers.FeedParams;
import com.library.helpers.FeedResponse;
import com.library.managers.FeedManager;
import com.skobbler.ngx.SKCoordinate;
import com.skobbler.ngx.map.SKAnimationSettings;
import com.skobbler.ngx.map.SKAnnotation;
import com.skobbler.ngx.map.SKBoundingBox;
import com.skobbler.ngx.map.SKCoordinateRegion;
import com.skobbler.ngx.map.SKMapCustomPOI;
import com.skobbler.ngx.map.SKMapPOI;
import com.skobbler.ngx.map.SKMapSurfaceListener;
import com.skobbler.ngx.map.SKMapViewHolder;
import com.skobbler.ngx.map.SKPOICluster;
import com.skobbler.ngx.map.SKScreenPoint;
import com.skobbler.ngx.positioner.SKPositionerManager;
import com.ixvevel.happytrips.activity.BaseActivity;
import com.ixvevel.happytrips.db.helper.HTDetailHelper;
import com.ixvevel.happytrips.models.AllMapPoisModelNew;
import com.ixvevel.happytrips.models.CityMenuModel;
import com.ixvevel.happytrips.models.CustomMapObject;
import com.ixvevel.happytrips.models.CustomMapObjectNew;
import com.ixvevel.happytrips.models.Location;
import com.ixvevel.happytrips.models.MapFilterModel;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.happytrips.utils.GAScreenName;
import com.ixvevel.happytrips.utils.Utils;
import com.ixvevel.pattaya_guide.R;

import java.util.ArrayList;

import unnamed.JsonParser;

/**
 * Each draw pass uses one of two sources: list (CustomMapObject) feeds addAnnotation, and listNew
 * (CustomMapObjectNew) feeds addPoisOnMap. onAnnotationSelected decides which one a tapped marker
 * belongs to by which list has items.
 */
public class OfflineMapFragment extends GlobalMapFragment implements SKMapSurfaceListener, GlobalMapFragment.GlobalMapInterface {

    /**
     * Set by the caller before attach. Null means browse mode with all city POIs, size one means
     * single-place mode, and two or more means a result set fitted into view; an empty non-null
     * list also falls through to the city POIs.
     */
    ArrayList<CustomMapObject> list;
    /**
     * Full city POI list, filled from the cached city map data or from the network response in
     * retrieveAllPoisNew.
     */
    ArrayList<CustomMapObjectNew> listNew;
    /**
     * Last device fix from onUserLocationUpdate; it stays null until the first update, and until
     * then the GPS button leaves the map alone.
     */
    SKCoordinate position = null;
    ImageView icon_gps;
    private SKMapViewHolder mapViewGroup;
    /**
     * Focus point set by getFocusCordinate. It is the reference that THRESHOLD_LAT_LON_DIFFERENCE
     * is measured from, and it stays 0.0 if parsing there fails.
     */
    private double latitude;
    private double longitude;
    /**
     * Either set by the host through setPermissionGranted or raised in onAttach when fine location
     * is already granted; mGoogleApiClient is built only when this is true at attach time.
     */
    boolean isPermissionGranted;
    /**
     * A marker whose latitude or longitude differs from the focus point by more than this is left
     * out of the bounding box, but it is still drawn.
     */
    private final double THRESHOLD_LAT_LON_DIFFERENCE = 200;
    /**
     * The four bounds are seeded to the city centre in onSurfaceCreated and only grow from there:
     * the topLeft pair holds the smallest latitude and longitude seen, and the bottomRight pair
     * the largest.
     */
    private double topLeftLatitude;
    private double topLeftLongitude;
    private double bottomRightLatitude;
    private double bottomRightLongitude;
    /**
     * Passed through unchanged to the marker dialogs opened from onAnnotationSelected.
     */
    private boolean isPoiDetail;
    /**
     * Saved filter state; null on a first run, in which case onStop creates one to persist
     * filterMap.
     */
    private MapFilterModel mapFilterModel;
    LinearLayout map_action_container;
    View place_holder;

    public void setPermissionGranted(boolean permissionGranted) {
        isPermissionGranted = permissionGranted;
    }

    /**
     * Must be called before onAttach and onSurfaceCreated, which read list to choose the progress
     * text and the draw path.
     */
    public void setList(ArrayList<CustomMapObject> list) {
        this.list = list;
    }

    public void setPoiDetail(boolean poiDetail) {
        isPoiDetail = poiDetail;
    }

    /**
     * Runs before the view exists. Builds the Google location client only with permission, and
     * picks the progress text by mode: "Loading maps..." for a single place, and "Searching for
     * places..." otherwise, including when list is null. The dialog stays up until a draw path
     * dismisses it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A granted permission overrides a false value from setPermissionGranted, while a true
        // value set earlier is kept even when the check fails.
        if (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            isPermissionGranted = true;
        }
        if (isPermissionGranted) {
            // Missing Play Services only shows a toast; the client is still built below.
            if (!isGooglePlayServicesAvailable()) {
                Toast.makeText(getActivity(), "Error ocurred", Toast.LENGTH_SHORT).show();
            }
            createLocationRequest();
            mGoogleApiClient = new GoogleApiClient.Builder(getActivity()).addApi(LocationServices.API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
        }
        if (list != null && list.size() == 1) {
            ((BaseActivity) activity).showProgressDialog(false, "Loading maps...");
        } else {
            ((BaseActivity) activity).showProgressDialog(false, "Searching for places...");
        }
    }

    /**
     * Uses the same flag that decided in onAttach whether mGoogleApiClient was built.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (isPermissionGranted) {
            mGoogleApiClient.connect();
        }
    }


    /**
     * Inflates the layout and wires the GPS button; the map itself is not ready here and arrives
     * later through onSurfaceCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        GAScreenName.getInstance();
        // Clears the static screen name before setting the new one; onDestroyView pops this screen
        // again with removeLastScreen.
        GAScreenName.screenName = "";
        GAScreenName.getInstance().setScreenName("Pattaya/Map", true, "", "");
        mView = inflater.inflate(R.layout.offline_map_fragment, null);
        icon_gps = (ImageView) mView.findViewById(R.id.ic_gps);
        icon_gps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button always asks for location services but only moves the map once
                // position holds a fix. It then centres on that fix, redraws the user marker and
                // zooms smoothly to level 15 over 1000 ms.
                ConstantFunction.requestLocationService(getContext());
                if (position != null) {
                    mapView.setPositionAsCurrent(position, 20, true);
                    addUserLocation(position);
                    mapView.setZoomSmooth(15, 1000);
                }
            }
        });
        return mView;
    }

    /**
     * Registers this fragment as its own GlobalMapInterface and as the surface listener of the map
     * holder, so drawing starts in onSurfaceCreated; it also loads the saved category filter.
     */
    @Override
    protected void initUIFirstTime() {

        setGlobalMapInterface(this);
        mapViewGroup = (SKMapViewHolder) mView.findViewById(R.id.view_group_map);
        mapViewGroup.setMapSurfaceListener(this);
        // With no saved filter, key 0 is seeded with "all results", which addPoisOnMap treats as
        // matching every category.
        mapFilterModel = ConstantFunction.getMapFilter(mContext);
        if (mapFilterModel != null) {
            filterMap = mapFilterModel.getFilterMap();
        } else {
            filterMap.put(0, "all results");
        }
        map_action_container = (LinearLayout) mView.findViewById(R.id.map_action_container);
        place_holder = mView.findViewById(R.id.place_holder);
        SKPositionerManager.getInstance().getCurrentGPSPosition(false);

    }

    /**
     * Enables rotate, zoom and pan gestures with inertia and hides the SDK's own current-position
     * marker, since the fix is shown through addUserLocation instead; then sets the focus point.
     */
    private void applySettingsOnMapView() {

        mapView.getMapSettings().setMapRotationEnabled(true);
        mapView.getMapSettings().setMapZoomingEnabled(true);
        mapView.getMapSettings().setMapPanningEnabled(true);
        mapView.getMapSettings().setZoomWithAnchorEnabled(true);
        mapView.getMapSettings().setInertiaRotatingEnabled(true);
        mapView.getMapSettings().setInertiaZoomingEnabled(true);
        mapView.getMapSettings().setInertiaPanningEnabled(true);
        mapView.getMapSettings().setCurrentPositionShown(false);
        getFocusCordinate();


    }

    /**
     * Picks the focus point: the sole place's coordinates in single-place mode, otherwise the city
     * centre. The same strings go to addFocusOnMap and are parsed into the latitude and longitude
     * fields used by the bounds threshold. Any failure, such as unparsable text or missing city
     * data, is printed and leaves the fields as they were.
     */
    private void getFocusCordinate() {
        try {
            if (list != null && list.size() == 1) {
                latitude = Double.parseDouble(list.get(0).getLatitude());
                longitude = Double.parseDouble(list.get(0).getLongitude());
                addFocusOnMap(list.get(0).getLatitude(), list.get(0).getLongitude());
            } else {
                CityMenuModel cityMenuModel = ConstantFunction.getCityData(mContext);
                String latitude = cityMenuModel.getLatitude();
                // The local strings shadow the fields here, so this.latitude and this.longitude
                // are needed to store the parsed values.
                String longitude = cityMenuModel.getLongitude();
                this.latitude = Double.parseDouble(latitude);
                this.longitude = Double.parseDouble(longitude);
                addFocusOnMap(latitude, longitude);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the places from list. The loop draws a list of two or more; a sole item is drawn on
     * its own, so the bounds never grow past the seeded city centre and the focus stays on it.
     */
    private void addAnnotation() {

        // Clears earlier markers, so a repeat call replaces the drawn set instead of adding to it.
        mapView.deleteAllAnnotationsAndCustomPOIs();
        SKAnnotation skAnnotation;
        if (list != null && list.size() > 0) {
            // The size check sits in the loop condition itself. Index i is passed to
            // getSKAnnotation, and onAnnotationSelected looks the tapped item up in list by the
            // annotation's unique id, so the two must agree.
            for (int i = 0; list.size() > 1 && i < list.size(); i++) {
                try {
                    // Stops drawing early if the map is hidden; markers already added stay on it.
                    if (mapView != null && mapView.getVisibility() != View.VISIBLE)
                        break;
                    calculateSectionalBounds(list.get(i));
                    skAnnotation = getSKAnnotation(list.get(i), i);
                    if (skAnnotation != null)
                        mapView.addAnnotation(skAnnotation, SKAnimationSettings.ANIMATION_NONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The fit runs after every item, so the view follows the box as it grows. For
                // items at latitudes 12.90 and 12.95 around a centre of 12.93, the last fit spans
                // 12.89 to 12.96 after the 0.01 margin.
                applyMapBounds();
            }
            // A single place gets the action bar with details and directions
            if (list.size() == 1) {
                // Posts the view changes to the UI thread; the annotation below is added right
                // away, without waiting for them.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        map_action_container.setVisibility(View.VISIBLE);
                        final TextView view_details = (TextView) map_action_container.findViewById(R.id.view_details);
                        TextView get_directions = (TextView) map_action_container.findViewById(R.id.get_directions);
                        final CustomMapObject object = list.get(0);
                        // View details pops back to the previous screen rather than opening a new
                        // one.
                        view_details.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((BaseActivity) mContext).onBackPressed();
                            }
                        });
                        get_directions.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Directions pass the place's raw coordinate strings and title to
                                // ConstantFunction.OpenGoogleMaps.
                                ConstantFunction.OpenGoogleMaps(mContext, object.getLatitude(), object.getLongitude(), object.getTitle());
                            }
                        });
                        if (icon_gps != null) {
                            // Re-anchors the GPS button to the parent's bottom-right corner, with
                            // margins taken from dimension resources.
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            layoutParams.bottomMargin = (int) getContext().getResources().getDimension(R.dimen.location_button_bottom_margin);
                            layoutParams.rightMargin = (int) getContext().getResources().getDimension(R.dimen.location_button_margin);
                            icon_gps.setLayoutParams(layoutParams);
                        }
                    }
                });
                // Index 0 matches list.get(0), which onAnnotationSelected reads when this marker
                // is tapped.
                skAnnotation = getSKAnnotation(list.get(0), 0);
                if (skAnnotation != null)
                    mapView.addAnnotation(skAnnotation, SKAnimationSettings.ANIMATION_NONE);
            }
            setMapVisible();
        } else {
            // A non-null but empty list falls back to the city POIs: the cached copy is drawn
            // directly, or a fetch starts when nothing is cached.
            AllMapPoisModelNew allMapPoisModelNew = ConstantFunction.getCityMapData(mContext);
            if (allMapPoisModelNew == null) {
                retrieveAllPoisNew();
            } else {
                listNew = allMapPoisModelNew.getArrayList();
                addPoisOnMap();
            }
        }
        ((BaseActivity) mContext).dismissProgressDialog(true);
    }

    /**
     * Widens the four bound fields to include one POI location from listNew; a null location or
     * unparsable text changes nothing. With a focus at 12.93, 100.88 and a POI at 12.90, 100.91,
     * the minimum latitude drops to 12.90 and the maximum longitude rises to 100.91.
     */
    private void calculateOfflineMapBounds(Location location) {
        if (location != null) {
            try {
                double latMarker = Double.parseDouble(location.getLat());
                double lonMarker = Double.parseDouble(location.getLon());
                if (Math.abs(latitude - latMarker) > THRESHOLD_LAT_LON_DIFFERENCE || Math.abs(longitude - lonMarker) > THRESHOLD_LAT_LON_DIFFERENCE) {
                    return;
                }
                if (topLeftLatitude > latMarker) {
                    topLeftLatitude = latMarker;
                }
                if (bottomRightLatitude < latMarker) {
                    bottomRightLatitude = latMarker;
                }
                if (topLeftLongitude > lonMarker) {
                    topLeftLongitude = lonMarker;
                }
                if (bottomRightLongitude < lonMarker) {
                    bottomRightLongitude = lonMarker;
                }
            } catch (NumberFormatException numberFormatException) {
                numberFormatException.printStackTrace();
            }
        }
    }

    /**
     * Same widening as calculateOfflineMapBounds, applied to a CustomMapObject from list, and it
     * also logs each item's offset from the focus point.
     */
    private void calculateSectionalBounds(CustomMapObject object) {
        if (object != null) {
            try {
                double latMarker = Double.parseDouble(object.getLatitude());
                double lonMarker = Double.parseDouble(object.getLongitude());
                Log.d("Jorin","lat - latitude:"+(latMarker - latitude));
                Log.d("Jorin","lon - longitude:"+(lonMarker - longitude));
                if (Math.abs(latMarker - latitude) > THRESHOLD_LAT_LON_DIFFERENCE || Math.abs(lonMarker - longitude) > THRESHOLD_LAT_LON_DIFFERENCE) {
                    return;
                }
                if (topLeftLatitude > latMarker) {
                    topLeftLatitude = latMarker;
                }
                if (bottomRightLatitude < latMarker) {
                    bottomRightLatitude = latMarker;
                }
                if (topLeftLongitude > lonMarker) {
                    topLeftLongitude = lonMarker;
                }
                if (bottomRightLongitude < lonMarker) {
                    bottomRightLongitude = lonMarker;
                }
            } catch (NumberFormatException numberFormatException) {
                numberFormatException.printStackTrace();
            }
        }
    }

    /**
     * Fits the map to the collected box, pushed out by 0.01 on every side and padded by 10 on each
     * edge. It does nothing before onSurfaceCreated has set mapView.
     */
    private void applyMapBounds() {
        if (mapView != null) {
            SKBoundingBox skBoundingBox = new SKBoundingBox(new SKCoordinate(topLeftLatitude - 0.01, topLeftLongitude - 0.01), new SKCoordinate(bottomRightLatitude + 0.01, bottomRightLongitude + 0.01));
            int padding = 10;
            mapView.fitBoundingBox(skBoundingBox, padding, padding, padding, padding);
        }
    }

    private void retrieveAllPoisNew() {
        CityMenuModel cityMenuModel = ConstantFunction.getCityData(mContext);
        if (cityMenuModel != null) {
            final String citymsid = cityMenuModel.getCitymsid();
            final String latitude = cityMenuModel.getLatitude();
            final String longitude = cityMenuModel.getLongitude();
            if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                // Focuses the map on the city centre before the request, so the map is placed
                // while the data loads.
                addFocusOnMap(latitude, longitude);
            }
            final CityMenuModel model = cityMenuModel;
            getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                                                    if (model != null && !TextUtils.isEmpty(model.getAllmappoi())) {
                                                        String allMapPoi = model.getAllmappoi();
                                                        String url = allMapPoi.replaceAll("@msid", citymsid).replaceAll("", "");
                                                        url = ConstantFunction.getEncodedUrl(url);
                                                        FeedParams.FeedParamBuilder feedParamBuilder = new
                                                                FeedParams.GetParamBuilder(url, new
                                                                FeedManager.OnDataProcessed() {
                                                                    @Override
                                                                    public void onDataProcessed
                                                                            (Response fResponse) {
                                                                        ((BaseActivity) mContext).dismissProgressDialog();
                                                                        FeedResponse feedResponse = (FeedResponse) fResponse;
                                                                        if (feedResponse.hasSucceeded()) {
                                                                            String responseData = feedResponse.
                                                                                    getResonseString();
                                                                            if (!TextUtils.isEmpty(responseData)) {
                                                                                // Wraps the raw body in an object under the key
                                                                                // items before parsing it into AllMapPoisModelNew.
                                                                                responseData = "{items:" + responseData + "}";
                                                                                AllMapPoisModelNew allMapPoisModelNew = new JsonParser().fromJson(responseData, AllMapPoisModelNew.class);
                                                                                // The parsed model is cached before its contents are
                                                                                // checked, so an empty result is cached as well.
                                                                                ConstantFunction.setCityMapData(getContext(), allMapPoisModelNew);
                                                                                if (allMapPoisModelNew != null && allMapPoisModelNew.getArrayList() != null && allMapPoisModelNew.getArrayList().size() > 0) {
                                                                                    listNew = allMapPoisModelNew.getArrayList();
                                                                                    addPoisOnMap();
                                                                                } else {
                                                                                    setMapVisible();
                                                                                }
                                                                            } else {
                                                                                setMapVisible();
                                                                                Toast.makeText(mContext, "No search result found.", Toast.LENGTH_SHORT).show();
                                                                            }
                                                                        } else {
                                                                            setMapVisible();
                                                                            ConstantFunction.showFeedErrorMsg(mContext, feedResponse);
                                                                        }
                                                                    }
                                                                }).setActivityTaskId(hashCode()).
                                                                        setModelClassForJson(null);
                                                        // The dialog is shown only when isCachedExpired
                                                        // reports the cached feed as expired; the request is
                                                        // executed either way.
                                                        if (FeedManager.getInstance().isCachedExpired((FeedParams.GetReqFeedParam) feedParamBuilder.build()))
                                                            ((BaseActivity) mContext).showProgressDialog(false, "Searching for places...");
                                                        FeedManager.getInstance().executeRequest(feedParamBuilder.build());
                                                    }
                                                }
                                            }
                                        }

            );
        }
    }


    /**
     * The refine item is made visible only in browse mode, when list is null, because filterMap is
     * read only by addPoisOnMap.
     */
    @Override
    public void optionMenuCreated(Menu optionMenu) {
        if (list == null) {
            optionMenu.findItem(R.id.refine).setVisible(true);
        }

        if (mContext != null)
            ((BaseActivity) mContext).getSupportActionBar().show();
    }

    /**
     * Hides the drawer indicator and clears the title for the map screen.
     */
    @Override
    protected void setActionBar() {
        ((BaseActivity) mContext).getmDrawerToggle().setDrawerIndicatorEnabled(false);
        ((BaseActivity) mContext).getSupportActionBar().setTitle("");
    }

    /**
     * Refine opens createFilterDialog; all other items are ignored.
     */
    @Override
    public void actionBarItemClickEvent(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.refine:
                createFilterDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Draws listNew filtered by category. A POI is drawn when its lowercased travel tag, mapped
     * through getGenericTravelTag, is a value in filterMap, or when filterMap holds "all results".
     * When Utils.getDownloadStatus is true, only POIs whose pid exists in HTDetailHelper are
     * considered. The bounds box grows with each drawn POI and is fitted at the end unless listNew
     * has exactly one entry.
     */
    @Override
    public void addPoisOnMap() {

        SKAnnotation skAnnotation;
        boolean checkFlag = false;
        if (filterMap.containsValue("all results")) {
            checkFlag = true;
        }
        // Clearing first lets a repeat call through GlobalMapInterface replace the markers rather
        // than stack them.
        mapView.deleteAllAnnotationsAndCustomPOIs();
        // With nothing loaded, falls back to the cached city data; when none exists, the user is
        // told to download again and the method returns before drawing.
        if (listNew == null) {
            AllMapPoisModelNew allMapPoisModelNew = ConstantFunction.getCityMapData(mContext);
            if (allMapPoisModelNew == null) {
                setMapVisible();
                ((BaseActivity) mContext).dismissProgressDialog(true);
                Toast.makeText(mContext, "Maps data is not downloaded completely. Please try downloading again.", Toast.LENGTH_SHORT).show();
                return;
            }
            listNew = allMapPoisModelNew.getArrayList();
        }
        if (listNew != null && listNew.size() > 0) {
            for (int i = 0; i < listNew.size(); i++) {
                // Null entries are skipped, and a hidden map stops the loop, leaving markers
                // already added.
                if (listNew.get(i) != null) {
                    if (mapView != null && mapView.getVisibility() != View.VISIBLE)
                        break;
                // Downloaded mode keeps only POIs that have a stored detail record; the else
                // branch runs the same tag check with no such restriction.
                if(Utils.getDownloadStatus(mContext)){
                    if(HTDetailHelper.getInstance(mContext).checkIfExist(listNew.get(i).getPid()))
                    {
                        // The ternary keeps toLowerCase from being called on a null tag, passing
                        // null on instead.
                        String tag = getGenericTravelTag(listNew.get(i).getTravel_activity_tag() == null ? null : listNew.get(i).getTravel_activity_tag().toLowerCase());
                        if (filterMap.containsValue(tag) || checkFlag) {
                            try {
                                // Code to calculate bounds
                                calculateOfflineMapBounds(listNew.get(i).getLocation());
                                // i is the position in listNew, the same list onAnnotationSelected
                                // indexes by the tapped annotation's unique id.
                                skAnnotation = getSKAnnotation(listNew.get(i), i);
                                if (skAnnotation != null)
                                    mapView.addAnnotation(skAnnotation, SKAnimationSettings.ANIMATION_NONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                else {
                    {
                        String tag = getGenericTravelTag(listNew.get(i).getTravel_activity_tag() == null ? null : listNew.get(i).getTravel_activity_tag().toLowerCase());
                        if (filterMap.containsValue(tag) || checkFlag) {
                            try {
                                // Code to calculate bounds
                                calculateOfflineMapBounds(listNew.get(i).getLocation());
                                skAnnotation = getSKAnnotation(listNew.get(i), i);
                                if (skAnnotation != null)
                                    mapView.addAnnotation(skAnnotation, SKAnimationSettings.ANIMATION_NONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                }
            }
            // A lone POI is not fitted, so the map keeps the focus set earlier.
            if (listNew != null && listNew.size() != 1) {
                applyMapBounds();
            }
        }
        setMapVisible();
        ((BaseActivity) mContext).dismissProgressDialog(true);
    }

    /**
     * Posts to the UI thread. Shows the GPS button below Android M or when permission was granted,
     * and fades the placeholder out over 2000 ms after a 500 ms delay, with fill-after keeping it
     * hidden once the animation ends. The placeholder fades only when icon_gps has been found.
     */
    private void setMapVisible() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (icon_gps != null) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || isPermissionGranted) {
                        icon_gps.setVisibility(View.VISIBLE);
                    }
                    Animation fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.abc_fade_out);
                    fadeOutAnimation.setDuration(2000);
                    fadeOutAnimation.setStartOffset(500);
                    fadeOutAnimation.setFillEnabled(true);
                    fadeOutAnimation.setFillAfter(true);
                    place_holder.startAnimation(fadeOutAnimation);
                }
            }
        });
    }


    /**
     * Stores each fix for the GPS button and redraws the user marker at it.
     */
    @Override
    public void onUserLocationUpdate(android.location.Location location) {
        if (location != null) {
            position = new SKCoordinate(location.getLatitude(), location.getLongitude());
            if (position != null) {
                addUserLocation(position);
            }
        }
    }

    /**
     * Reapplies the action bar look and resumes the map holder, restarting location updates only
     * when the client is already connected.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The override paints the same drawable whatever alpha is passed.
        setActionBarBackground(255);
        mapViewGroup.onResume();
        if (isPermissionGranted)
            if (mGoogleApiClient.isConnected()) {
                startLocationUpdates();
            }
    }

    /**
     * Pauses the map holder and stops location updates under the same permission flag used to
     * start them.
     */
    @Override
    public void onPause() {
        super.onPause();
        mapViewGroup.onPause();
        if (isPermissionGranted) {
            stopLocationUpdates();
        }
    }

    @Override
    protected void setActionBarBackground(int alpha) {
        Drawable background = mContext.getResources().getDrawable(R.drawable.actionbar_background_shadow_dark);
        ((BaseActivity) mContext).getSupportActionBar().setBackgroundDrawable(background);
        ((BaseActivity) mContext).getmDrawerToggle().setDrawerIndicatorEnabled(false);
    }

    /**
     * Disconnects the client and persists the current filterMap, creating a MapFilterModel when
     * none was loaded, so initUIFirstTime can restore it next time.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (isPermissionGranted)
            mGoogleApiClient.disconnect();
        if (mapFilterModel != null) {
            mapFilterModel.setFilterMap(filterMap);
        } else {
            mapFilterModel = new MapFilterModel();
            mapFilterModel.setFilterMap(filterMap);
        }
        ConstantFunction.setMapFilter(mContext, mapFilterModel);
    }


    /**
     * Pops the analytics screen pushed in onCreateView and removes all markers if the map was
     * created.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        GAScreenName.getInstance().removeLastScreen();
        if (mapView != null)
            mapView.deleteAllAnnotationsAndCustomPOIs();
    }

    /**
     * Map-ready entry point where drawing starts. Settings and focus come first, so latitude and
     * longitude are set before any bounds check. Then the four bounds are seeded to the city
     * centre, and finally the mode picks the draw path. If the centre cannot be parsed, the bounds
     * keep their old values and the error is printed.
     */
    @Override
    public void onSurfaceCreated(SKMapViewHolder skMapViewHolder) {
        mapView = skMapViewHolder.getMapSurfaceView();
        mapView.clearAllOverlays();
        mapView.deleteAllAnnotationsAndCustomPOIs();
        mapView.setZoom(14);
        applySettingsOnMapView();
        CityMenuModel cityMenuModel = ConstantFunction.getCityData(mContext);
        String latitude = cityMenuModel.getLatitude();
        String longitude = cityMenuModel.getLongitude();
        try {
            // Seeding both corners to one point starts the box as the city centre alone, and every
            // marker within the threshold then widens it.
            topLeftLatitude = bottomRightLatitude = Double.parseDouble(latitude);
            topLeftLongitude = bottomRightLongitude = Double.parseDouble(longitude);
        } catch (NumberFormatException numberFormatException) {
            numberFormatException.printStackTrace();
        }
        if (list != null) {
            addAnnotation();
        } else {
            addPoisOnMap();
        }
    }

    /**
     * These surface callbacks, down to onInternationalisationCalled, are required by
     * SKMapSurfaceListener and do nothing here, apart from onAnnotationSelected.
     */
    @Override
    public void onActionPan() {

    }

    @Override
    public void onActionZoom() {

    }

    @Override
    public void onBoundingBoxImageRendered(int i) {

    }

    @Override
    public void onGLInitializationError(String s) {

    }

    @Override
    public void onScreenshotReady(Bitmap bitmap) {

    }

    @Override
    public void onMapRegionChanged(SKCoordinateRegion skCoordinateRegion) {

    }

    @Override
    public void onMapRegionChangeStarted(SKCoordinateRegion skCoordinateRegion) {

    }

    @Override
    public void onMapRegionChangeEnded(SKCoordinateRegion skCoordinateRegion) {

    }

    @Override
    public void onDoubleTap(SKScreenPoint skScreenPoint) {

    }

    @Override
    public void onSingleTap(SKScreenPoint skScreenPoint) {

    }

    @Override
    public void onRotateMap() {

    }

    @Override
    public void onLongPress(SKScreenPoint skScreenPoint) {

    }

    @Override
    public void onInternetConnectionNeeded() {

    }

    @Override
    public void onMapActionDown(SKScreenPoint skScreenPoint) {

    }

    @Override
    public void onMapActionUp(SKScreenPoint skScreenPoint) {

    }

    @Override
    public void onPOIClusterSelected(SKPOICluster skpoiCluster) {

    }

    @Override
    public void onMapPOISelected(SKMapPOI skMapPOI) {

    }

    /**
     * Opens the marker dialog for a tapped annotation, using its unique id as an index. listNew
     * wins whenever it has items; there the id is range-checked and out-of-range taps are ignored.
     * Otherwise the id indexes list directly.
     */
    @Override
    public void onAnnotationSelected(SKAnnotation skAnnotation) {
        CustomMapObjectNew cmon;
        if (listNew != null && listNew.size() > 0) {
            int posId = skAnnotation.getUniqueID();

            if (posId < listNew.size()) {
                cmon = listNew.get(posId);
                ConstantFunction.showMarkerDialogNew(mContext, cmon, isPoiDetail);
            }

        } else {
            int posId = skAnnotation.getUniqueID();
            CustomMapObject markerObject = list.get(posId);

            ConstantFunction.showMarkerDialog(mContext, markerObject, isPoiDetail);
        }
    }

    @Override
    public void onCustomPOISelected(SKMapCustomPOI skMapCustomPOI) {

    }

    @Override
    public void onCompassSelected() {

    }

    @Override
    public void onCurrentPositionSelected() {

    }

    @Override
    public void onObjectSelected(int i) {

    }

    @Override
    public void onInternationalisationCalled(int i) {

    }
}
