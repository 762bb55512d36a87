package com.ixvevel.happytrips.fragments;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.ixvevel.happytrips.activity.BaseActivity;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.happytrips.utils.Utils;
import com.ixvevel.pattaya_guide.R;

/**
 * Base for screens under a shown action bar of one solid colour, which lies over the content: a
 * dummy view at the top of the layout takes the bar's height and colour. Subclasses give the
 * title, and may change the colour and the drawer indicator.
 */
public abstract class SolidActionBarFragment extends BaseFragment {

	protected View mDummyView;

	protected abstract String getActionBarTitle();

	protected int getActionBarColor() {
		return R.color.green;
	}

	protected boolean isDrawerIndicatorEnabled() {
		return false;
	}

	/**
	 * Finds the dummy view and gives it the action bar's height, which keeps the content below the
	 * bar.
	 */
	protected void setUpDummyView(int id) {
		mDummyView = mView.findViewById(id);
		ViewGroup.LayoutParams params = mDummyView.getLayoutParams();
		params.height = ConstantFunction.getTopMargin(getContext());
		mDummyView.setLayoutParams(params);
	}

	/**
	 * The menu is rebuilt when a screen above this one closes, so the title and colour are set
	 * again here.
	 */
	@Override
	public void optionMenuCreated(Menu menu) {
		if (mContext == null) {
			return;
		}
		setActionBar();
		setActionBarBackground(255);
	}

	@Override
	protected void setActionBar() {
		((BaseActivity) mContext).getmDrawerToggle().setDrawerIndicatorEnabled(isDrawerIndicatorEnabled());
		((BaseActivity) mContext).getSupportActionBar().setTitle(Utils.getSpannableString(getActionBarTitle()));
	}

	@Override
	public void onResume() {
		super.onResume();
		((BaseActivity) mContext).getSupportActionBar().show();
		setActionBarBackground(255);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void setActionBarBackground(int alpha) {
		Drawable colorDrawable = new ColorDrawable(mContext.getResources().getColor(getActionBarColor()));
		colorDrawable.setAlpha(255);
		((BaseActivity) mContext).getSupportActionBar().setBackgroundDrawable(colorDrawable);
		if (mDummyView != null) {
			mDummyView.setBackgroundDrawable(colorDrawable);
		}
	}

	@Override
	public void actionBarItemClickEvent(MenuItem menuItem) {
	}
}
