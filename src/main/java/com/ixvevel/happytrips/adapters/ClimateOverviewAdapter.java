/*
 * Feeds a ViewPager with one page per entry of the given period list, built on demand from
 * climate_overview_pager_item and removed when the pager lets go of it. Each page shows the
 * period's name as its title and its content, parsed as HTML, as the body. The list is held by
 * reference, so the pager has to be notified after it changes.
 */
package com.ixvevel.happytrips.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvevel.happytrips.models.ClimateModel;
import com.ixvevel.pattaya_guide.R;

import java.util.ArrayList;

/**
 * Pages of the climate screen: one page per climate period without records, showing the
 * period's name and text.
 */
public class ClimateOverviewAdapter extends PagerAdapter {

	private Context mContext;
	private ArrayList<ClimateModel.Periods> mPeriods;

	public ClimateOverviewAdapter(Context context, ArrayList<ClimateModel.Periods> periods) {
		mContext = context;
		mPeriods = periods;
	}

	@Override
	public int getCount() {
		return mPeriods.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so a page matches its key by
		// identity.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflated unattached and added by hand below, because the pager expects instantiateItem
		// to add the page to the container itself.
		View view = LayoutInflater.from(mContext).inflate(R.layout.climate_overview_pager_item, container, false);
		ClimateModel.Periods period = mPeriods.get(position);
		((TextView) view.findViewById(R.id.climate_overview_title)).setText(period.getName());
		((TextView) view.findViewById(R.id.climate_overview_content)).setText(Html.fromHtml(period.getContent()));
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
