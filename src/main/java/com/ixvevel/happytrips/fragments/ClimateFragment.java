/*
 * Shows a city's climate. The climate URL from the stored city data is fetched through
 * FeedManager, and ClimateDataListener passes the parsed ClimateModel back to intializeComponents.
 * That method splits the periods into temperature records, drawn as a graph scaled to the overall
 * min and max, and text overviews, shown in a swipeable pager with one dot per page.
 * onPageSelected keeps the dots in step with the pager, and touch listeners pass scrolling between
 * the outer scroll view and the pager.
 */
package com.ixvevel.happytrips.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.helpers.FeedParams;
import com.library.managers.FeedManager;
import com.library.util.DeviceResourceManager;
import com.ixvevel.happytrips.activity.BaseActivity;
import com.ixvevel.happytrips.adapters.ClimateOverviewAdapter;
import com.ixvevel.happytrips.models.CityMenuModel;
import com.ixvevel.happytrips.models.ClimateModel;
import com.ixvevel.happytrips.models.TemperatureRange;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.happytrips.utils.DepthPageTransformer;
import com.ixvevel.happytrips.views.GraphBackgroundView;
import com.ixvevel.happytrips.views.GraphIndicatorView;
import com.ixvevel.pattaya_guide.R;

import java.util.ArrayList;

public class ClimateFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    private String climateApi;
    ViewPager climatePager;
    private ClimateOverviewAdapter adapter;
    private ArrayList<TemperatureRange> tempList;
    private LinearLayout pager_indicator;
    private int dotsCount;
    private ImageView[] dots;
    /**
     * The fragment's own view from onCreateView, separate from the inherited BaseFragment.mView;
     * intializeComponents finds every widget through this one.
     */
    private View mView;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The progress bar stays visible until intializeComponents or the listener hides it.
        mView = inflater.inflate(R.layout.climate_fragment, null);
        progress = (ProgressBar) mView.findViewById(R.id.progress);
        progress.setVisibility(View.VISIBLE);
        return mView;
    }

    @Override
    protected void setActionBar() {

    }

    @Override
    protected void setActionBarBackground(int defaultAlpha) {

    }

    @Override
    public void actionBarItemClickEvent(MenuItem menuItem) {

    }

    @Override
    public void optionMenuCreated(Menu menu) {

    }

    @Override
    protected void initUIFirstTime() {
        CityMenuModel menuModel = ConstantFunction.getCityData(mContext);
        // With no city data or an empty climate URL, no request is made, so the progress bar from
        // onCreateView stays visible.
        if(menuModel != null && !TextUtils.isEmpty(menuModel.getClimate())) {
            climateApi = menuModel.getClimate();
            makeClimateRequest();
        }
    }

    private void makeClimateRequest() {
        ((BaseActivity)mContext).showProgressDialog(false, "Please wait...");
        // Tagging the request with hashCode() matches mFragmentTaskId, the id BaseFragment passes
        // to FeedManager in onDestroyView. Refresh is forced and no JSON model class is given,
        // because the listener parses the raw text itself.
        FeedParams.FeedParamBuilder builder = new FeedParams.GetParamBuilder(climateApi, new ClimateDataListener(this))
                .setActivityTaskId(hashCode()).setModelClassForJson(null).isToBeRefreshed(true);
        FeedManager.getInstance().executeRequest(builder.build());
    }


    /**
     * Both start at 0 and only widen, so the graph range always contains 0: daily mins of 22 to 26
     * and maxes of 30 to 33 give min 0 and max 33.
     */
    private int minTemp = 0, maxTemp = 0;
    ArrayList<ClimateModel.Periods> overviewList;
    private ProgressBar progress;
    /**
     * Runs from ClimateDataListener with a parsed model; it reads menuModel without a null check,
     * so city data must still be stored and mView must come from onCreateView.
     */
    final void intializeComponents(ClimateModel model) {

        ((BaseActivity)mContext).dismissProgressDialog();

        CityMenuModel menuModel = ConstantFunction.getCityData(mContext);
        TextView title = (TextView) mView.findViewById(R.id.guide_name);
        title.setText(menuModel.getCity());

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            RelativeLayout.LayoutParams titleLayoutParam = (RelativeLayout.LayoutParams) title.getLayoutParams();
            // Before Lollipop, the status bar height is taken off the title's top margin, so an
            // 80px dimension with a 25px status bar gives 55px.
            titleLayoutParam.topMargin = (int) mContext.getResources().getDimension(R.dimen.title_top_margin) - ConstantFunction.getStatusBarHeight(mContext);
            title.setLayoutParams(titleLayoutParam);
        }

        TextView dateText = (TextView) mView.findViewById(R.id.date_text);
        if(!TextUtils.isEmpty(((BaseActivity)mContext).getDate())) {
            dateText.setText(((BaseActivity)mContext).getDate());
        }

        // When the model has no list, only the title and date are set and the progress bar is
        // hidden.
        if(model.getList() != null) {
            tempList = new ArrayList<>(12);
            overviewList = new ArrayList<>(5);

            for(ClimateModel.Periods period : model.getList()) {
                // Periods with records feed the graph and the min/max, with fractions dropped by
                // the int casts; the rest become pager pages.
                if(period.isHasRecords()) {
                    tempList.add(new TemperatureRange(period.getName(), (int) period.getRecords().getTemp_dailyMin(),
                            (int) period.getRecords().getTemp_dailyMax()));
                    if ((int) period.getRecords().getTemp_dailyMin() < minTemp) {
                        minTemp = (int) period.getRecords().getTemp_dailyMin();
                    }

                    if ((int) period.getRecords().getTemp_dailyMax() > maxTemp) {
                        maxTemp = (int) period.getRecords().getTemp_dailyMax();
                    }
                } else {
                    // Pages need a name and content, and the period named Overview is skipped;
                    // Best is moved to the front, so Summer, Best, Winter become Best, Summer,
                    // Winter.
                    if (!TextUtils.isEmpty(period.getName()) && !TextUtils.isEmpty(period.getContent())
                            && !period.getName().equalsIgnoreCase("Overview")) {
                        if(period.getName().equalsIgnoreCase("Best")) {
                            overviewList.add(0, period);
                        } else {
                            overviewList.add(period);
                        }
                    }
                }

            }

            DeviceResourceManager dr = new DeviceResourceManager(mContext);
            int deviceHeight = dr.getScreenHeight();

            GraphBackgroundView gView = (GraphBackgroundView) mView.findViewById(R.id.graph);
            FrameLayout.LayoutParams graphParam = (FrameLayout.LayoutParams) gView.getLayoutParams();
            // The graph and its indicator share two fifths of the screen height so their scales
            // line up, e.g. 768px on a 1920px screen; the pager gets a quarter, 480px.
            graphParam.height = (deviceHeight*2)/5;
            gView.setLayoutParams(graphParam);
            gView.setTempList(tempList);
            // The same max and min go to both views, so their temperature axes match.
            gView.setMax(maxTemp);
            gView.setMin(minTemp);

            GraphIndicatorView indicatorView = (GraphIndicatorView) mView.findViewById(R.id.graph_indicator);
            RelativeLayout.LayoutParams indicatorParam = (RelativeLayout.LayoutParams) indicatorView.getLayoutParams();
            indicatorParam.height = (deviceHeight*2)/5;
            indicatorView.setLayoutParams(indicatorParam);
            indicatorView.setMax(maxTemp);
            indicatorView.setMin(minTemp);

            climatePager = (ViewPager) mView.findViewById(R.id.climate_pager);
            pager_indicator = (LinearLayout) mView.findViewById(R.id.viewPagerCountDots);
            RelativeLayout.LayoutParams pagerParam = (RelativeLayout.LayoutParams) climatePager.getLayoutParams();
            pagerParam.height = deviceHeight/4;
            climatePager.setPageTransformer(true, new DepthPageTransformer());
            adapter = new ClimateOverviewAdapter(mContext, overviewList);
            climatePager.setAdapter(adapter);
            // With no overview pages, the pager and its dot indicator are hidden and no touch or
            // page listeners are attached.
            if(overviewList.size() > 0) {
                // Touching the scroll view lets its parent intercept touches again
                mView.findViewById(R.id.scrollView).setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        climatePager.getParent().requestDisallowInterceptTouchEvent(false);
                        // Returning false lets the scroll view handle the touch as usual.
                        return false;
                    }
                });
                // Touching the pager keeps the parent from stealing horizontal swipes
                climatePager.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        climatePager.getParent().requestDisallowInterceptTouchEvent(true);
                        // Returning false leaves the swipe to the pager's own handling.
                        return false;
                    }
                });
                climatePager.setOnPageChangeListener(this);
                setUiPageViewController();
            } else {
                climatePager.setVisibility(View.GONE);
                mView.findViewById(R.id.viewPagerIndicator).setVisibility(View.GONE);
            }

        }
        progress.setVisibility(View.GONE);
    }

    /**
     * Builds one unselected dot per adapter page in pager_indicator, then marks the first as
     * selected; it is only called when overviewList has entries.
     */
    private void setUiPageViewController() {
        dotsCount = adapter.getCount();
        dots = new ImageView[dotsCount];

        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(mContext);
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.climate_unselected_dot));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            params.setMargins(0, 0, (int)getResources().getDimension(R.dimen.climate_dot_margin), 0);
            pager_indicator.addView(dots[i], params);
        }
        dots[0].setImageDrawable(getResources().getDrawable(R.drawable.climate_dot_item));
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Resets every dot, then marks page i, so exactly one dot is highlighted; dots is sized
        // from adapter.getCount(), which must cover i.
        for (int id = 0; id < dotsCount; id++) {
            dots[id].setImageDrawable(getResources().getDrawable(R.drawable.climate_unselected_dot));
        }

        dots[i].setImageDrawable(getResources().getDrawable(R.drawable.climate_dot_item));
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
