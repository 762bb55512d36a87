/*
 * Shows places within 5 km of the user on an offline map, filtered by the categories chosen in the
 * refine dialog. Location permission is checked in onAttach, where the Google API client is built;
 * onStart connects it. Each location update stores the position and starts a GetNearByPois task.
 * That task reads the cached city map data off the UI thread and returns the nearby places to
 * setOfflineserachResult. addPoisOnMap then draws them once the map surface exists. The filter map
 * is restored in initUIFirstTime and saved again in onStop.
 */
package com.ixvevel.happytrips.fragments;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.AsyncTask;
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
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.skobbler.ngx.SKCoordinate;
import com.skobbler.ngx.map.SKAnimationSettings;
import com.skobbler.ngx.map.SKAnnotation;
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
import com.ixvevel.happytrips.models.MapFilterModel;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.happytrips.utils.GAScreenName;
import com.ixvevel.pattaya_guide.R;

import java.util.ArrayList;

public class NearMeOfflineMapFragment extends GlobalMapFragment implements
		SKMapSurfaceListener, GlobalMapFragment.GlobalMapInterface {

	private final String TAG = getClass().getName();

	private SKMapViewHolder mapViewGroup;
	/**
	 * Null until the first search finishes; an entry's index here is the index passed to
	 * getSKAnnotation, which onAnnotationSelected reads back as the annotation's unique ID.
	 */
	private ArrayList<CustomMapObject> list = null;
	private MapFilterModel mapFilterModel;

	private final String HOTELS = "HOTELS";
	private final String RESTAURANTS = "RESTAURANTS";
	private final String SHOPPING = "SHOPPING";
	private final String SIGHTSEEING = "SIGHTSEEING";
	String userCurrentLat = "", userCurrentLon = "";
	/**
	 * Null until the first location update arrives; addAnnotation and the GPS button do nothing
	 * while it is null.
	 */
	SKCoordinate position = null;

	View place_holder;

	/**
	 * The search currently in flight, kept so that a newer location update can cancel it.
	 */
	private GetNearByPois getNearByPois = null;
	HTDetailHelper htDetailHelper;

	ImageView icon_gps;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Setup Google API Client along with Location Request
		if (ActivityCompat.checkSelfPermission(getContext(),
				android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			// mGoogleApiClient is only built when this flag is set, so every later use of the
			// client is guarded by the same flag.
			isPermissionGranted = true;
		} else {
			Toast.makeText(getContext(),
					"Please enable location permission for using this feature.",
					Toast.LENGTH_SHORT).show();
		}

		if (isPermissionGranted) {
			if (!isGooglePlayServicesAvailable()) {
				Toast.makeText(getActivity(),
						"Error ocurred Google Play Services not available.",
						Toast.LENGTH_SHORT).show();
			}

			createLocationRequest();
			mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
					.addApi(LocationServices.API).addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this).build();
		}
	}

	// Connect Google Api Client for Location Updates
	@Override
	public void onStart() {
		super.onStart();
		if (isPermissionGranted)
			mGoogleApiClient.connect();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		GAScreenName.getInstance();
		// The static screen name is cleared before the new one is set; onDestroyView later pops
		// this screen with removeLastScreen.
		GAScreenName.screenName = "";
		GAScreenName.getInstance().setScreenName("Pattaya/NearMe", true, "", "");

		mView = inflater.inflate(R.layout.offline_map_fragment, null);
		icon_gps = (ImageView) mView.findViewById(R.id.ic_gps);

		icon_gps.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Recentres at zoom 20 on the last known position and then zooms smoothly out to
				// 15 over 1000 ms.
				if (position != null) {
					mapView.setPositionAsCurrent(position, 20f, true);
					addUserLocation(position);
					mapView.setZoomSmooth(15, 1000);
				}
			}
		});

		return mView;
	}

	@Override
	protected void initUIFirstTime() {

		if (ActivityCompat.checkSelfPermission(getContext(),
				android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			isPermissionGranted = true;
		} else {
			Toast.makeText(getContext(), "Please enable permission.",
					Toast.LENGTH_SHORT).show();
		}

		setGlobalMapInterface(this);

		mapViewGroup = (SKMapViewHolder) mView.findViewById(R.id.view_group_map);
		mapViewGroup.setMapSurfaceListener(this);
		mapFilterModel = ConstantFunction.getMapFilter(mContext);
		ConstantFunction.requestLocationService(getContext());

		// With no saved filter, the single entry "all results" under key 0 makes addPoisOnMap show
		// every category.
		if (mapFilterModel != null) {
			filterMap = mapFilterModel.getFilterMap();

		} else {
			filterMap.put(0, "all results");
		}

		place_holder = mView.findViewById(R.id.place_holder);

		// Asks the positioner for its current GPS position so the map can have a fix early.
		SKPositionerManager.getInstance().getCurrentGPSPosition(false);

	}

	/**
	 * Apply settings on the map view
	 */
	private void applySettingsOnMapView() {
		mapView.getMapSettings().setMapRotationEnabled(true);
		mapView.getMapSettings().setMapZoomingEnabled(true);
		mapView.getMapSettings().setMapPanningEnabled(true);
		mapView.getMapSettings().setZoomWithAnchorEnabled(true);
		mapView.getMapSettings().setInertiaRotatingEnabled(true);
		mapView.getMapSettings().setInertiaZoomingEnabled(true);
		mapView.getMapSettings().setInertiaPanningEnabled(true);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || isPermissionGranted)
			mapView.getMapSettings().setCurrentPositionShown(false);

		getFocusCordinate();

	}

	/**
	 * Focus the map on the stored city coordinates
	 */
	private void getFocusCordinate() {
		// Any failure while reading or applying the stored city coordinates is only logged, so the
		// map keeps its default view.
		try {
			CityMenuModel cityMenuModel = ConstantFunction.getCityData(mContext);
			addFocusOnMap(cityMenuModel.getLatitude(),
					cityMenuModel.getLongitude());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUserLocationUpdate(Location location) {

		// Updates can arrive after the fragment is detached, and mContext and the map must not be
		// touched then.
		if (!isAdded())
			return;

		userCurrentLat = new String("" + location.getLatitude());
		userCurrentLon = new String("" + location.getLongitude());

		// Coordinates are kept as strings because GetNearByPois parses them again with
		// Double.parseDouble; retrieveAllPois is called only from here, after they are set, so the
		// task never sees the initial empty strings.
		addFocusOnMap(userCurrentLat, userCurrentLon);

		position = new SKCoordinate(location.getLatitude(),
				location.getLongitude());

		if (position != null) {
			addUserLocation(position);
			retrieveAllPois();
		}

	}

	/**
	 * Add list annotations to the map and user location
	 */
	private void addAnnotation() {

		if (mapView == null)
			return;

		if (position == null)
			return;

		// Clearing everything first keeps repeated calls from stacking duplicate markers, and the
		// user-location marker is then drawn again.
		mapView.clearAllOverlays();

		mapView.deleteAllAnnotationsAndCustomPOIs();

		addUserLocation(position);

		if (list == null || list.size() == 0) {
			Toast.makeText(
					mContext,
					"Either you are not within city limits or we cant find any places near you.",
					Toast.LENGTH_LONG).show();
		} else {
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {

					SKAnnotation annotation = null;

					try {
						// Passing the loop index i ties the annotation to its position in list for
						// onAnnotationSelected.
						annotation = getSKAnnotation(list.get(i), i);

						if (annotation != null) {
							annotation.setAnnotationType(32);
						}

						mapView.addAnnotation(annotation,
								SKAnimationSettings.ANIMATION_NONE);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		}
	}

	private void retrieveAllPois() {
		// The helper must be assigned before the task starts, because doInBackground reads
		// fragment.htDetailHelper.
		htDetailHelper = HTDetailHelper.getInstance(mContext);

		// Cancel a running search so that a new one starts from the latest position
		if (getNearByPois != null) {
			// A cancelled AsyncTask never calls onPostExecute, so a stale result from the older
			// position cannot replace a newer one.
			getNearByPois.cancel(true);
			getNearByPois = null;
		}

		if (getNearByPois == null) {
			getNearByPois = new GetNearByPois(this, this);
			getNearByPois.execute();
		}
	}

	@Override
	public void optionMenuCreated(Menu menu) {
		menu.findItem(R.id.refine).setVisible(true);
		if (mContext != null) {
			((BaseActivity) mContext).getSupportActionBar().show();
		}
	}

	/**
	 * This function set action bar color and icons
	 */
	@Override
	protected void setActionBar() {
		((BaseActivity) mContext).getmDrawerToggle()
				.setDrawerIndicatorEnabled(false);
		((BaseActivity) mContext).getSupportActionBar().setTitle("");
	}

	@Override
	public void actionBarItemClickEvent(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.refine:
				createFilterDialog();
				break;

			default:
		}
	}

	/**
	 * Called on the UI thread from GetNearByPois.onPostExecute; it replaces the whole list and
	 * redraws.
	 */
	public void setOfflineserachResult(ArrayList<CustomMapObject> list) {
		this.list = list;
		addPoisOnMap();

	}

	@Override
	public void addPoisOnMap() {
		if (mapView == null)
			return;

		// The "all results" value means no filtering. Otherwise a place is shown only when the
		// category of its lowercased primary tag (getGenericTravelTag) is one of the filter values.
		if (filterMap.containsValue("all results")) {
			addAnnotation();
		} else {

			// Unlike addAnnotation, this branch removes only annotations and custom POIs, so
			// overlays and the user-location marker stay in place.
			mapView.deleteAllAnnotationsAndCustomPOIs();

			Log.d("Jordan","list:"+list.size());

			if (list == null || list.size() == 0) {
				Toast.makeText(
						mContext,
						"Either you are not within city limits or we cant find any places near you.",
						Toast.LENGTH_LONG).show();
			} else {
				if (list != null && list.size() > 0) {
					// Null entries are skipped rather than removed, so every other entry keeps its
					// index and its annotation ID still matches list.
					for (int i = 0; i < list.size(); i++) {
						CustomMapObject customMapObject = list.get(i);
						if (customMapObject == null) {
							continue;
						}
						String recommendation = getGenericTravelTag(customMapObject.getPrimarytag() == null ? null
								: customMapObject.getPrimarytag().toLowerCase());
						SKAnnotation annotation = null;
						if (filterMap.containsValue(recommendation)) {
							try {
								annotation = getSKAnnotation(list.get(i), i);
								if (annotation != null) {
									mapView.addAnnotation(annotation,
											SKAnimationSettings.ANIMATION_NONE);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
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
		if (isPermissionGranted) {
			if (mGoogleApiClient.isConnected())
				startLocationUpdates();
		}

		mapViewGroup.onResume();

		// The list outlives the paused map surface, so markers are redrawn from it after
		// mapViewGroup has resumed.
		if (list != null) {
			addPoisOnMap();
		}
	}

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
		Drawable drawable = mContext.getResources().getDrawable(
				R.drawable.actionbar_background_shadow_dark);
		((BaseActivity) mContext).getSupportActionBar().setBackgroundDrawable(
				drawable);
		((BaseActivity) mContext).getmDrawerToggle()
				.setDrawerIndicatorEnabled(false);
	}

	@Override
	public void onStop() {
		super.onStop();
		if (isPermissionGranted)
			mGoogleApiClient.disconnect();

		// The current filter is written back through ConstantFunction.setMapFilter, so the next
		// initUIFirstTime restores it; a new model is created when none was loaded.
		if (mapFilterModel != null) {
			mapFilterModel.setFilterMap(filterMap);
		} else {
			mapFilterModel = new MapFilterModel();
			mapFilterModel.setFilterMap(filterMap);
		}
		ConstantFunction.setMapFilter(mContext, mapFilterModel);

	}

	@Override
	public void onActionPan() {

	}

	@Override
	public void onActionZoom() {

	}

	@Override
	public void onSurfaceCreated(SKMapViewHolder holder) {
		// Until this callback runs, mapView is null and addPoisOnMap and addAnnotation return
		// early; the calls below draw whatever position and list are already known.
		mapView = holder.getMapSurfaceView();
		mapView.setZoom(12f);
		applySettingsOnMapView();

		addUserLocation(position);

		addFocusOnMap(userCurrentLat, userCurrentLon);
		addAnnotation();

		// The visibility change and animation go through runOnUiThread so that they run on the UI
		// thread, whatever thread delivers this callback.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (icon_gps != null) {
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || isPermissionGranted) {
						icon_gps.setVisibility(View.VISIBLE);
						Animation animation = AnimationUtils.loadAnimation(
								getContext(), R.anim.abc_fade_out);
						// The placeholder begins fading after 500 ms and is fully gone 1500 ms
						// later; setFillAfter keeps it transparent after the animation ends.
						animation.setDuration(1500);
						animation.setStartOffset(500);
						animation.setFillEnabled(true);
						animation.setFillAfter(true);
						place_holder.startAnimation(animation);
					}
				}
			}
		});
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

	@Override
	public void onAnnotationSelected(SKAnnotation skAnnotation) {
		// The unique ID is used as an index into list, and the bound check skips IDs beyond the
		// current list size.
		int poiPosition = skAnnotation.getUniqueID();
		if (poiPosition < list.size()) {
			CustomMapObject bubblePoiData = list.get(poiPosition);
			ConstantFunction.showMarkerDialog(mContext, bubblePoiData, false);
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
	public void onDestroyView() {
		super.onDestroyView();
		GAScreenName.getInstance().removeLastScreen();
	}

	/**
	 * Both constructor arguments receive the same fragment from retrieveAllPois: fragment is read
	 * for context, coordinates and helper in the background, and nearMeOfflineMapFragment receives
	 * the result.
	 */
	class GetNearByPois extends AsyncTask<String, Void, ArrayList<CustomMapObject>> {

		/**
		 * Mean Earth radius in kilometres, so calculateDistance returns kilometres.
		 */
		private final int EARTH_RADIUS_KM = 6371;
		NearMeOfflineMapFragment fragment;
		private NearMeOfflineMapFragment nearMeOfflineMapFragment;

		public GetNearByPois(NearMeOfflineMapFragment fragment, NearMeOfflineMapFragment nearMeOfflineMapFragment) {
			this.fragment = fragment;
			this.nearMeOfflineMapFragment = nearMeOfflineMapFragment;
		}

		@Override
		protected ArrayList<CustomMapObject> doInBackground(String... params) {

			ArrayList<CustomMapObject> allPoiList = new ArrayList<CustomMapObject>();
			// With no cached city data the task returns an empty list, which addAnnotation reports
			// with the "not within city limits" toast.
			AllMapPoisModelNew model = ConstantFunction
					.getCityMapData(fragment.mContext);
			if (model != null) {
				ArrayList<CustomMapObjectNew> poisList = model
						.getArrayList();
				
				for (int i = 0, size = poisList.size(); i < size; i++) {
					CustomMapObjectNew poi = poisList.get(i);

					// Places without a detail record in HTDetailHelper are left out, so every
					// marker shown has details behind it.
					if (!fragment.htDetailHelper.checkIfExist(poi.getPid()))
						continue;

					com.ixvevel.happytrips.models.Location loc = poi.getLocation();
					// Places without coordinates are skipped before parsing; a non-empty value
					// that is not a number would make Double.parseDouble throw
					// NumberFormatException.
					if (TextUtils.isEmpty(loc.getLat()) || TextUtils.isEmpty(loc.getLon()))
						continue;

					double distance = calculateDistance(fragment.userCurrentLat,
							loc.getLat(), fragment.userCurrentLon,
							loc.getLon());

					// A 5 km radius is about 0.045 degrees of latitude, because one degree works
					// out to roughly 111.19 km in calculateDistance.
					if (distance < 5.0) {
						CustomMapObject item = new CustomMapObject();
						item.setMsid(poi.getPid());
						item.setLatitude(loc.getLat());
						item.setLongitude(loc.getLon());
						item.setTitle(poi.getTitle());
						item.setPrimarytag(poi.getTravel_activity_tag());

						allPoiList.add(item);
					}
				}
			}
			return allPoiList;
		}

		@Override
		protected void onPostExecute(ArrayList<CustomMapObject> result) {
			super.onPostExecute(result);
			// onPostExecute runs on the UI thread, so the result can be handed straight to the map
			// code.
			if (nearMeOfflineMapFragment != null) {
				nearMeOfflineMapFragment.setOfflineserachResult(result);
			}
		}

		/**
		 * Haversine distance in kilometres between two coordinates
		 */
		private Double calculateDistance(String myLat, String custLat,
				String myLon, String custLon) {
			// Arguments alternate as (myLat, custLat, myLon, custLon), not as latitude and
			// longitude pairs, and callers must keep that order.
			Double myLatitude = Double.parseDouble(myLat);
			Double myLongitude = Double.parseDouble(myLon);
			Double custLatitude = Double.parseDouble(custLat);
			Double custLongitude = Double.parseDouble(custLon);
			Double dLat = toRad(custLatitude - myLatitude);
			Double dLon = toRad(custLongitude - myLongitude);
			// Worked example: for points one degree of latitude apart on the same meridian, dLat
			// is about 0.017453 rad and the cosine terms drop out with dLon = 0. That gives a of
			// about 7.615e-5, c of about 0.017453 and a distance of about 111.19 km; identical
			// points give a = 0 and 0 km.
			double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
					+ Math.sin(dLon / 2) * Math.sin(dLon / 2) * Math.cos(toRad(myLatitude))
					* Math.cos(toRad(custLatitude));
			// The atan2 form of the haversine central angle keeps c accurate for both very small
			// and near-antipodal separations.
			Double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
			return EARTH_RADIUS_KM * c;
		}

		private Double toRad(Double value) {
			// Converts degrees to radians, so 180 becomes π.
			return value * Math.PI / 180;
		}
	}

}
