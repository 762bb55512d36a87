/*
 * Shows weather in a pager with a current-conditions page and, when the city data has both
 * forecast and climate entries, an annual climate page. initUIFirstTime decides availability, then
 * createPagerViews sizes the adapter to one or two pages, links the two header containers to pages
 * 0 and 1, and dims whichever header is not active. onResume swaps the action bar background after
 * a short delay.
 */
package com.ixvevel.happytrips.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.library.controls.CustomViewPager;
import com.ixvevel.happytrips.activity.BaseActivity;
import com.ixvevel.happytrips.models.CityMenuModel;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.pattaya_guide.R;

public class WeatherFragment extends BaseFragment implements View.OnClickListener {
    RelativeLayout forecastContainer, annualContainer;
    private CustomViewPager mCustomViewPager;
    private View mView;

    /**
     * True only when forecast and climate data are both present. It decides whether the climate
     * page exists and whether the headers respond to taps.
     */
    private boolean isWeatherApisAvailable = false;
    private CityMenuModel model;
    private View divider;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.weather_fragment, container, false);
        return mView;
    }

    @Override
    protected void initUIFirstTime() {
        mCustomViewPager = (CustomViewPager) mView.findViewById(R.id.viewpager);
        model = ConstantFunction.getCityData(mContext);
        forecastContainer = (RelativeLayout) mView.findViewById(R.id.forecast_container);
        annualContainer = (RelativeLayout) mView.findViewById(R.id.annual_container);
        divider=mView.findViewById(R.id.divider);
        // Without both entries, only the annual header is hidden; the forecast header stays
        // visible but gets no click listener.
        if (model != null && model.getForecast() != null && model.getClimate() != null) {
            isWeatherApisAvailable = true;
            annualContainer.setOnClickListener(this);
            forecastContainer.setOnClickListener(this);
            divider.setVisibility(View.VISIBLE);

        } else {
            annualContainer.setVisibility(View.GONE);
        }
        createPagerViews();
    }

    private void createPagerViews() {
        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        WeatherPagerAdapter mWeatherPagerAdapter = new WeatherPagerAdapter(getChildFragmentManager());
        // The adapter starts at one page, and the count is raised before setAdapter, when the
        // pager first reads it.
        if (isWeatherApisAvailable)
            mWeatherPagerAdapter.setCount(2);
        mCustomViewPager.setAdapter(mWeatherPagerAdapter);
        mCustomViewPager.setSwipeEnabled(true);
        mCustomViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float arg1, int arg2) {
                // position is the leftmost visible page, so dragging from page 0 keeps forecast
                // highlighted until page 1 is fully reached. Dragging back from page 1 turns the
                // highlight back to forecast at once. The inactive header is shown at alpha 0.4
                // and the active one at 1.
                if (position == 0) {
                    annualContainer.setAlpha(0.4f);
                    forecastContainer.setAlpha(1);
                } else {
                    forecastContainer.setAlpha(0.4f);
                    annualContainer.setAlpha(1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        // Forecast taps jump to page 0 and annual taps to page 1; these listeners are attached
        // only when weather data is available.
        if(mCustomViewPager!=null){
            if(id==R.id.forecast_container){
                mCustomViewPager.setCurrentItem(0);
            }else if(id==R.id.annual_container){
                mCustomViewPager.setCurrentItem(1);
            }
        }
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
    public void actionBarItemClickEvent(MenuItem item) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a 200 ms delay, replaces the action bar background with the shadow drawable. The
        // cast requires the host to be a BaseActivity.
        new Handler().postDelayed(new Runnable() {
            @SuppressWarnings("deprecation")
            @Override
            public void run() {
                Drawable d = mContext.getResources().getDrawable(R.drawable.actionbar_background_shadow);
                ((BaseActivity) mContext).getSupportActionBar().setBackgroundDrawable(d);
            }
        }, 200);
    }

    public class WeatherPagerAdapter extends FragmentPagerAdapter {
        /**
         * Starts at one page; setCount raises it to 2 when climate data exists.
         */
        int NUM_ITEMS = 1;

        public WeatherPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        // Returns total number of pages
        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        public void setCount(int count){
            NUM_ITEMS=count;
        }

        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {
            // Each call creates a new fragment; FragmentPagerAdapter asks for one only when no
            // fragment for that position is already attached.
            switch (position) {
                case 0:
                    return new CurrentWeatherFragment();
                case 1:
                    return new ClimateFragment();
                default:
                    return null;
            }
        }

        // Returns the page title
        @Override
        public CharSequence getPageTitle(int position) {
            return "Page " + position;
        }

    }

}
