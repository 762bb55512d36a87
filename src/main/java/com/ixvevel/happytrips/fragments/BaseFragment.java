/*
 * Abstract base for the app's fragments. Once the host activity exists, it stores the activity as
 * mContext along with its support action bar. It then has subclasses build their UI in
 * initUIFirstTime and refresh the action bar on each resume in setActionBar. Its hash code serves
 * as a task id that is handed to FeedManager when the view is torn down, so requests tagged with
 * the same id can be dropped. The login and permission helpers treat the host as a BaseActivity
 * and answer false while no context is set.
 */
package com.ixvevel.happytrips.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.library.managers.FeedManager;
import com.ixvevel.happytrips.activity.BaseActivity;
import com.ixvevel.happytrips.utils.ConstantFunction;

public abstract class BaseFragment extends Fragment {

	protected Context mContext;
	protected View mView;
	protected Bundle savedInstance;
    protected ActionBar mActionBar;
	/**
	 * Set to hashCode() in onCreate; it is -1 only before that.
	 */
	protected int mFragmentTaskId = -1;


	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFragmentTaskId = this.hashCode();
	}

	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	public void onStart() {
		super.onStart();
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// mContext must be set before initUIFirstTime runs, because subclasses such as
		// ClimateFragment read it there; the casts assume the host extends BaseActivity.
		mContext = getActivity();
        mActionBar = ((BaseActivity)getActivity()).getSupportActionBar();
		savedInstance = savedInstanceState;
        ((BaseActivity)mContext).supportInvalidateOptionsMenu();
        initUIFirstTime();
	}

	public void onResume() {
		super.onResume();
		setActionBar();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	public void onStop() {
		super.onStop();
	}

	protected abstract void setActionBar();
	protected abstract void setActionBarBackground(int defaultAlpha);
	public abstract void actionBarItemClickEvent(MenuItem menuItem);
	public abstract void optionMenuCreated(Menu menu);
	protected abstract void initUIFirstTime();

	/**
	 * Detaches the view from its current parent so it can be added to a new one; the parent must
	 * be a non-null ViewGroup.
	 */
	protected void makeViewReusable(View view) {
		((ViewGroup) view.getParent()).removeView(view);

	}

	public void onBackPressed() {

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		FeedManager.getInstance().removeCallBacks(mFragmentTaskId);
	}

	public boolean isContactPermissionGranted() {
		if (mContext != null) {
			// Without GET_ACCOUNTS, a logged-in user still gets true after the footer switch flag
			// is stored, while a logged-out user gets false.
			if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
				if (isUserLoggedIn()) {
					ConstantFunction.setSwitchStatus(mContext, "key_footer_shown", true);
					return true;
				} else {
					return false;
				}
			} else {
				return true;
			}
		}
		return false;
	}

	public void setFooterLoginContainerVisibility(int visibility, boolean isAnimate) {
		((BaseActivity)mContext).setFooterLoginContainerVisibility(visibility, isAnimate);
	}

	public boolean isUserLoggedIn() {
		return mContext == null ? false : ((BaseActivity) mContext).getCurrentUser() != null ? true : false;
	}
}
