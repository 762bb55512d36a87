/*
 * Supplies a list row, through the multi-list get-view callback, that holds a download-status area
 * and a map tile, and reacts to taps on both. Binding a row inflates the layout when no recycled
 * view is given, sets the map tile to the width worked out in the constructor, and hooks up the
 * click handlers. The status icon starts the activity's download service. The map tile checks
 * fine-location permission and either opens the map or asks for the permission, with the answer
 * routed back through executeAction. The row's views are kept in fields, so changeBackground and
 * checkDownloadNotification act on the most recently bound row.
 */
package com.ixvevel.happytrips.views;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melmenix.library.interfaces.MultiListInterfaces;
import com.library.managers.GoogleAnalyticsManager;
import com.library.util.DeviceResourceManager;
import com.ixvevel.happytrips.activity.BaseActivity;
import com.ixvevel.happytrips.models.CityMenuModel;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.happytrips.utils.RuntimePermissionResult;
import com.ixvevel.pattaya_guide.R;

public class UpdateStatusView extends BaseView implements MultiListInterfaces.OnMultiListGetViewCalledListner, RuntimePermissionResult {
	private CityMenuModel mCityMenuModel;
	private RelativeLayout check_state;
	private LinearLayout map_data;
	private ImageView map_image;
	private ImageView iv_status;
	private TextView tv_status;
	private TextView map_view;
	private int actionBarColor;
	private int mapViewWidth;

	private Context context;

	/**
	 * Leaves mapViewWidth at 0 and mCityMenuModel null, and onGetViewCalled still applies
	 * mapViewWidth as the tile width.
	 */
	public UpdateStatusView(Context context) {
		super(context);
	}

	public UpdateStatusView(Context context, CityMenuModel mCityMenuModel, int actionbarcolor) {
		super(context);
		this.mCityMenuModel = mCityMenuModel;
		this.actionBarColor = actionbarcolor;

		// map tile takes 40% of the screen width
		int screenWidth = new DeviceResourceManager(context).getScreenWidth();
        // Multiplying before dividing keeps the integer result exact enough: a 1080-pixel screen
        // gives 1080 * 40 = 43200, then 43200 / 100 = 432 pixels.
        mapViewWidth = screenWidth *40 /100;
	}

	@Override
	public View onGetViewCalled(View convertView, final ViewGroup parent, Object obj, Boolean isScrolling) {
		// A recycled convertView is reused as is. Only a null one is inflated, with attachToRoot
		// false so the list attaches the row itself.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.update_status, parent, false);
		}
		// Views are looked up again on every call, even for recycled rows, and stored in fields,
		// so the fields point at the row bound last.
		check_state = (RelativeLayout) convertView.findViewById(R.id.check_state);
		// setMinimumHeight takes pixels, so 40 is raw pixels, not dp.
		check_state.setMinimumHeight(40);

		map_data = (LinearLayout) convertView.findViewById(R.id.map_data);
		// The cast needs map_data's parent in update_status to be a RelativeLayout; any other
		// parent makes this cast throw ClassCastException.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) map_data.getLayoutParams();
		layoutParams.width = mapViewWidth;
		map_data.setLayoutParams(layoutParams);

		iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
		// This listener and the map tile both cast mContext, so it must be a BaseActivity.
		iv_status.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {


				((BaseActivity)mContext).startDownloadService();


			}
		});

		setMapClickListener(map_data);

		return convertView;
	}

	/**
	 * Does nothing before the first row is bound, since map_data is null until then; any exception
	 * is printed and swallowed.
	 */
	public void changeBackground(int actionBarColor) {
		try {

			if (map_data != null) {
				map_data.setBackgroundColor(actionBarColor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void checkDownloadNotification()
	{
		// Uses the status container from the most recently bound row, so it only has an effect
		// after onGetViewCalled has run.
		ConstantFunction.checkHomeDownloadStatus(mContext,check_state);
	}

	/**
	 * Registers this view as the activity's permission callback each time a row is bound and
	 * again right before the tile asks, so permission results reach executeAction.
	 */
	private void setMapClickListener(View map_data) {

		((BaseActivity) mContext).setRuntimePermissionInterface(this);

		map_data.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
					// result arrives in executeAction with request code 101
					((BaseActivity) mContext).setRuntimePermissionInterface(UpdateStatusView.this);
					ActivityCompat.requestPermissions(((BaseActivity) mContext), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 101);
				} else {
					GoogleAnalyticsManager.getInstance().setGoogleAnalyticsEvent("Map", "Home");
					// The fourth argument is true because permission is already held here;
					// executeAction passes the actual grant result instead.
					ConstantFunction.openMapFragment(mContext, null, false, true, false);
				}

			}
		});
	}

	@Override
	public void executeAction(final boolean granted, int requestCode) {
		// Code 101 comes from the map tile's request, and the map opens whether or not permission
		// was granted; granted is passed on. Code 102 only opens the near-me map when granted.
		if (requestCode == 101) {
			GoogleAnalyticsManager.getInstance().setGoogleAnalyticsEvent("Map", "Home");
			ConstantFunction.openMapFragment(getContext(), null, false, granted, false);
		} else if (requestCode == 102) {

			if (granted) {
				ConstantFunction.openNearMeMapFragment(getContext());
			} else {
				Toast.makeText(mContext, "Please grant permission", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
