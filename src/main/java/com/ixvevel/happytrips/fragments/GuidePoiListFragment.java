/*
 * Shows a city section as a swipeable pager of one or two list pages, gathers the points of
 * interest those pages report into a list of map markers, and opens a map of them from a map icon.
 * Each page is a SectionListView that calls back into this fragment through addPoisToMap and
 * onFeedSucess, so mapList grows as page data arrives. Tapping the map icon checks the
 * fine-location permission first. When the permission is missing, the request goes out with code
 * 101, and the activity passes the result back through executeAction, which opens the map either
 * way with the grant flag passed on.
 */
package com.ixvevel.happytrips.fragments;

import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.library.controls.CustomViewPager;
import com.library.managers.GoogleAnalyticsManager;
import com.library.util.ImageDownloaderCrossFade;
import com.ixvevel.happytrips.DownloadService;
import com.ixvevel.happytrips.activity.BaseActivity;
import com.ixvevel.happytrips.models.CityMenuItem;
import com.ixvevel.happytrips.models.CustomMapObject;
import com.ixvevel.happytrips.models.GuidePoiData;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.happytrips.utils.GAScreenName;
import com.ixvevel.happytrips.utils.RuntimePermissionResult;
import com.ixvevel.happytrips.views.SectionListView;
import com.ixvevel.happytrips.views.SectionTabView;
import com.ixvevel.pattaya_guide.R;

import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;

/**
 * Serves as the permission callback for the activity and as the response and tab click listener
 * for every page it builds.
 */
public class GuidePoiListFragment extends BaseFragment implements
        RuntimePermissionResult,SectionListView.SectionResponseListener,SectionTabView.SectionTabClickListener{


    private CustomViewPager mCustomViewPager;
     ImageView map_icon;
    private ProgressBar progressbar;
     /**
      * Markers gathered from page callbacks. The list is created in initUIFirstTime and passed to
      * ConstantFunction.openMapFragment when the map opens.
      */
     ArrayList<CustomMapObject> mapList;
    CityMenuItem menuItem;
    /**
     * Flips on each optionMenuCreated call that has a named menu item, so analytics are reported
     * only on every second call.
     */
    private boolean isOptionMenuCreated = false;
    /**
     * Number of pager pages: 1 by default, 2 once setPoiCount sees a positive count.
     */
    int tabCount=1;
    /**
     * Only raises the count, so a later call with zero leaves it at 2. The value is read when
     * createPagerViews builds the pager, so it must be set before the UI is built.
     */
    public void setPoiCount(int poicount){
        if(poicount>0){
            this.tabCount = 2;
        }
    }
    /**
     * The item is handed to every page and supplies the action bar title and the analytics screen
     * name.
     */
    public void setMenuItem(CityMenuItem mMenuItem){
        this.menuItem = mMenuItem;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.poi_list_fragment, container,false);
        return mView;
    }

    @Override
    protected void initUIFirstTime() {
        mCustomViewPager = (CustomViewPager) mView.findViewById(R.id.viewpager);
        map_icon = (ImageView) mView.findViewById(R.id.map_icon);
        progressbar = (ProgressBar) mView.findViewById(R.id.progressbar);
        mapList = new ArrayList<>();
        createPagerViews();
        setMapClickListeners();

    }

    private void createPagerViews(){
        // The pager asks for a view per position. Each call builds a fresh SectionListView for
        // that position and wires both of its callbacks to this fragment.
        mCustomViewPager.setAdapterParams(tabCount, new CustomViewPager.OnGetViewCalledListner() {
            @Override
            public View onGetViewCalled(int position, ViewGroup container) {
                SectionListView mSectionListView = new SectionListView(mContext,position,menuItem);
                mSectionListView.setSectionTabClickListener(GuidePoiListFragment.this);
                mSectionListView.setSectionResponseListener(GuidePoiListFragment.this);
                mSectionListView.setTabCount(tabCount);
                return mSectionListView.getNewView(R.layout.guide_list_fragment, container);
            }
        });
        // With two pages, a limit equal to tabCount keeps both pages alive, so neither is torn
        // down while swiping.
        mCustomViewPager.setOffscreenPageLimit(tabCount);
        mCustomViewPager.setSwipeEnabled(true);
        mCustomViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position 1 is the second page, which exists only when tabCount is 2. The map
                // icon is shown there and hidden on page 0.
                if(position==1){
                    if(map_icon!=null)
                    map_icon.setVisibility(View.VISIBLE);
                }else{

                    if(map_icon!=null)
                    map_icon.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    private void setMapClickListeners(){

        ((BaseActivity) mContext).setRuntimePermissionInterface(this);
        map_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without the grant, the request uses code 101, which matches the case in
                // executeAction. With the grant, the map opens at once with the grant flag set to
                // true.
                if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ((BaseActivity) mContext).setRuntimePermissionInterface(GuidePoiListFragment.this);
                    ActivityCompat.requestPermissions((BaseActivity)mContext,
                            new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                            101);
                } else {
                    GoogleAnalyticsManager.getInstance().setGoogleAnalyticsEvent("Map", "Section");
                    ConstantFunction.openMapFragment(mContext, mapList,false,true,false);
                }
            }
        });
    }

    @Override
    public void optionMenuCreated(Menu menu) {
        // On this screen, search stays visible and refine is hidden.
        menu.findItem(R.id.search).setVisible(true);
        menu.findItem(R.id.refine).setVisible(false);

        if (menuItem !=null && !TextUtils.isEmpty(menuItem.getName()) && mContext!=null) {
            if (isOptionMenuCreated) {
                GAScreenName.screenName = "";
                if (!TextUtils.isEmpty(menuItem.getName())) {

                    GAScreenName.getInstance().setScreenName("Pattaya/" + menuItem.getName(), true, "", "");
                } else {
                    GAScreenName.getInstance().setScreenName("Pattaya/" + "PoiList", true, "", "");
                }

            }
            // The first call only sets the flag, and the screen name is reported when the flag is
            // already set. Example: of calls 1 to 4, only calls 2 and 4 report.
            isOptionMenuCreated = (!isOptionMenuCreated) ? true : false;
            ((BaseActivity) mContext).getSupportActionBar().show();
            // The Handler is bound to the calling thread's looper, so the title and green
            // background are applied 200 ms after this method returns.
            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((BaseActivity) mContext).setActionBarTitle(menuItem.getName());
                    setActionBarBackground(255);
                }
            }, 200);

        }

    }

    @Override
    protected void setActionBar() {
        ((BaseActivity) mContext).getmDrawerToggle().setDrawerIndicatorEnabled(false);
        // When there is no item or its name is empty, the drawer indicator is still turned off but
        // the previous title stays.
        if (menuItem !=null && !TextUtils.isEmpty(menuItem.getName())) {
            ((BaseActivity) mContext).getSupportActionBar().setTitle(menuItem.getName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the green action bar background each time the fragment comes back to the
        // foreground.
        setActionBarBackground(255);
    }

    @Override
    protected void setActionBarBackground(int alpha) {
        ColorDrawable colorDrawable
                = new ColorDrawable(mContext.getResources().getColor(R.color.green));
        ((BaseActivity) mContext).getSupportActionBar().setBackgroundDrawable(colorDrawable);
    }

    @Override
    public void actionBarItemClickEvent(MenuItem menuItem) {

    }

    @Override
    public void executeAction(boolean permissionGranted, int requestCode) {
        // Only code 101 is handled, and any other request code does nothing. The map opens even
        // when the permission was denied, with permissionGranted passed through.
        switch (requestCode) {

            // location permission request
            case 101:
                GoogleAnalyticsManager.getInstance().setGoogleAnalyticsEvent("Map", "Section");
                ConstantFunction.openMapFragment(mContext, mapList,false,permissionGranted,false);
                break;
        }

    }
    /**
     * A POI whose latitude or longitude is null or empty is skipped, since TextUtils.isEmpty
     * treats both alike. Every other call appends a new marker, so a POI reported twice appears
     * twice.
     */
    private void addToMapList(GuidePoiData poiObj) {
        String containerName = poiObj.getName();
        String latitude = poiObj.getLatitude();
        String longitude = poiObj.getLongitude();
        if(!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)){
            CustomMapObject object = new CustomMapObject();
            object.setLatitude(latitude);
            object.setLongitude(longitude);
            object.setTitle(containerName);
            object.setPrimarytag(poiObj.getPrimaryTag());
            object.setMsid(poiObj.getMsid());
            object.setDetailUrl(poiObj.getDetailurl());
            object.setAddress(null);
            mapList.add(object);
        }
    }
    @Override
    public void onStop() {
        super.onStop();

        // Pending image downloads are cancelled on stop unless DownloadService reports a download
        // in progress.
        if (!DownloadService.getDownloadInProgress())
            ImageDownloaderCrossFade.getInstance().cancelAllRequests();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        GAScreenName.getInstance().removeLastScreen();
    }


    @Override
    public void tabclick(int position) {
        // Moving the pager fires onPageSelected when the position changes, which then shows or
        // hides the map icon.
        mCustomViewPager.setCurrentItem(position);
    }

    /**
     * Adds the given POI to the map list.
     */
    @Override
    public void addPoisToMap(GuidePoiData poiObj) {
        // A null POI is ignored before the coordinate check in addToMapList.
        if(poiObj!=null){
            addToMapList(poiObj);
        }
    }

    @Override
    public void onFeedSucess() {
            // Hides the spinner as soon as any page reports a successful load. The null check
            // covers calls made before the view is bound.
            if(progressbar!=null){
                progressbar.setVisibility(View.GONE);
            }
    }

}
