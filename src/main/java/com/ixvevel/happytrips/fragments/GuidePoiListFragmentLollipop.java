/*
 * Shows a city section whose collapsing header holds a story text and a tab strip, above a pager
 * of one or two section lists, and turns the points of interest reported by those lists into map
 * markers. Page 0 is a guide list and page 1 a POI list. Both are SectionListViewLollipop
 * instances that call back into this fragment for POIs, the story text and map requests. The tab
 * strip and the pager stay in step through tabclick in one direction and onPageSelected in the
 * other. A map request checks the fine-location permission and, when it is missing, asks for it
 * with code 101, whose result comes back through executeAction. A global layout listener pads the
 * pager below the action bar and is removed when the view is destroyed.
 */
package com.ixvevel.happytrips.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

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
import com.ixvevel.happytrips.utils.Utils;
import com.ixvevel.happytrips.views.CollapseableTextView;
import com.ixvevel.happytrips.views.SectionListViewLollipop;
import com.ixvevel.happytrips.views.SectionTabViewLollipop;
import com.ixvevel.pattaya_guide.R;

import java.util.ArrayList;

/**
 * Registers itself with the activity for permission results, and with the tab view and both lists
 * as their listener.
 */
public class GuidePoiListFragmentLollipop extends BaseFragment implements
        RuntimePermissionResult,SectionListViewLollipop.SectionResponseListener,SectionTabViewLollipop.SectionTabClickListener{


    CustomViewPager mCustomViewPager;
    private ArrayList<CustomMapObject> mapList;
    CityMenuItem menuItem;
    private boolean isOptionMenuCreated = false;
    /**
     * Tab strip inside the header. setGUI(0) or setGUI(1) marks the tab that matches the current
     * page.
     */
    SectionTabViewLollipop tabViewVirtual;
    /**
     * Each field holds the list most recently built for page 0 (guide) or for any other page
     * (POI).
     */
    SectionListViewLollipop sectiionPoiList,sectionGuideList;
    private int tabCount=1;
    private FrameLayout sectionImageContainer;
    private LinearLayout sectionTabContainer;
    private CollapseableTextView storyTextView;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    /**
     * Collapsed or expanded state of the story text, handed to the story view under key 0.
     */
    private SparseBooleanArray mCollapsedStatus;
    CoordinatorLayout mainContent;
    /**
     * Kept so that onDestroyView can detach the same listener it attached. It stays null when
     * there is no main_content view.
     */
    private ViewTreeObserver.OnGlobalLayoutListener viewObserver;
    int keyBoardHeight;
    private int paddingTop;
    /**
     * Switches to two pages once a positive POI count arrives, and never back to one. Both
     * createPagerViews and addViews read the count, so it must be set before the UI is built.
     */
    public void setPoiCount(int poicount){
        if(poicount>0){
            this.tabCount = 2;
        }
    }
    /**
     * Must be set before the UI is built, because addViews reads its name without a null check.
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
        mView = inflater.inflate(R.layout.poi_list_fragment_lollipop, container,false);
        return mView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    private void dynamicToolbarColor() {

    }

    @Override
    protected void initUIFirstTime() {
        mainContent = (CoordinatorLayout) mView.findViewById(R.id.main_content);
        collapsingToolbarLayout = (CollapsingToolbarLayout)mView.findViewById(R.id.collapsing_toolbar);
        sectionImageContainer = (FrameLayout) mView.findViewById(R.id.image_container);
        mCustomViewPager = (CustomViewPager) mView.findViewById(R.id.viewpager);
        storyTextView = (CollapseableTextView) mView.findViewById(R.id.expand_text_view);
        sectionTabContainer = (LinearLayout) mView.findViewById(R.id.section_tab);

        // Created before the pager and the listeners so that page callbacks and map clicks always
        // find a list.
        mapList = new ArrayList<>();
        mCollapsedStatus = new SparseBooleanArray();
        // Both dimension values are cast to int, which drops any fractional pixel.
        keyBoardHeight = (int) mContext.getResources().getDimension(R.dimen.keyboard_approx_height);
        paddingTop = (int) mContext.getResources().getDimension(R.dimen.padding_top);
        // The order matters: createPagerViews also attaches the layout listener, and addViews
        // needs the tab container found above as well as a set menuItem.
        createPagerViews();
        setMapClickListeners();
        addViews();
        dynamicToolbarColor();

    }
    private void addViews(){
        tabViewVirtual = new SectionTabViewLollipop(mContext,this);
        // The tab view inflates its own layout into the container. setGUI(0) then selects the
        // first tab, matching the pager's starting page.
        sectionTabContainer.addView(tabViewVirtual.onGetViewCalled(null, sectionTabContainer, null, false));
        tabViewVirtual.setSectionName(menuItem.getName());
        tabViewVirtual.setTabCount(tabCount);
        tabViewVirtual.setGUI(0);
    }
    private void createPagerViews(){
        mCustomViewPager.setAdapterParams(tabCount, new CustomViewPager.OnGetViewCalledListner() {
            @Override
            public View onGetViewCalled(int position, ViewGroup container) {
                View mGuideView = null;
                if(position==0){
                    sectionGuideList = new SectionListViewLollipop(mContext,position,menuItem);
                    sectionGuideList.setSectionResponseListener(GuidePoiListFragmentLollipop.this);
                    mGuideView = sectionGuideList.getNewView(R.layout.section_list_fragment, container);
                }else{
                    sectiionPoiList = new SectionListViewLollipop(mContext,position,menuItem);
                    sectiionPoiList.setSectionResponseListener(GuidePoiListFragmentLollipop.this);
                    mGuideView = sectiionPoiList.getNewView(R.layout.section_list_fragment, container);
                }
                return mGuideView;
            }
        });
        // With two pages, this limit keeps both lists alive, so neither is rebuilt while swiping.
        mCustomViewPager.setOffscreenPageLimit(tabCount);
        mCustomViewPager.setSwipeEnabled(true);
        mCustomViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip in step with swipes. Taps on a tab take the other direction,
                // through tabclick.
                if(position==1){
                    tabViewVirtual.setGUI(1);
                }else{
                    tabViewVirtual.setGUI(0);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Attached once, here. onDestroyView removes the same listener.
        detectKeyboard();
    }
    /**
     * Only registers for permission results. Map taps arrive through setMapClick.
     */
    private void setMapClickListeners(){

        ((BaseActivity) mContext).setRuntimePermissionInterface(this);
    }

    @Override
    public void optionMenuCreated(Menu menu) {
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
            // The first call only sets the flag, so the screen name is reported on every second
            // call. Example: of calls 1 to 4, only calls 2 and 4 report.
            isOptionMenuCreated = (!isOptionMenuCreated) ? true : false;
            Handler mHandler = new Handler();
            // After 200 ms on the calling thread's looper, sets the title as a span built by
            // Utils.getSpannableString and applies the green background.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((BaseActivity) mContext).getSupportActionBar().setTitle(Utils.getSpannableString(menuItem.getName()));
                    setActionBarBackground(255);
                }
            }, 200);

        }

    }

    @Override
    protected void setActionBar() {
        ((BaseActivity) mContext).getmDrawerToggle().setDrawerIndicatorEnabled(false);
        // With no name, the drawer indicator is still turned off but the title is left as it was.
        if (menuItem !=null && !TextUtils.isEmpty(menuItem.getName())) {
            ((BaseActivity) mContext).getSupportActionBar().setTitle(menuItem.getName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the green background each time the fragment resumes.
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
        // Code 101 is the one setMapClick uses, and other codes are ignored. The map opens whether
        // or not the permission was granted, with the flag passed on.
        switch (requestCode) {

            // location permission request
            case 101:
                GoogleAnalyticsManager.getInstance().setGoogleAnalyticsEvent("Map", "Section");
                ConstantFunction.openMapFragment(mContext, mapList,false,permissionGranted,false);
                break;
        }

    }
    /**
     * A POI without both coordinates is dropped. A POI already on the list is not added again.
     */
    private void addToMapList(GuidePoiData poiObj) {
        String containerName = poiObj.getName();
        String latitude = poiObj.getLatitude();
        String longitude = poiObj.getLongitude();
        if(!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)){
            // A linear scan by msid. With 50 markers, a new POI costs 50 comparisons before it is
            // appended, while a repeat returns at its first match.
            for (CustomMapObject added : mapList) {
                if (poiObj.getMsid().equals(added.getMsid())) {
                    return;
                }
            }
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
    public void tabclick(int position) {
        // Moves the pager, which fires onPageSelected when the position changes, so the tab strip
        // marks the same page.
        mCustomViewPager.setCurrentItem(position);
    }

    /**
     * Adds the given POI to the map list.
     */
    @Override
    public void addPoisToMap(GuidePoiData poiObj) {
        // A null POI is ignored before the checks in addToMapList.
        if(poiObj!=null){
                addToMapList(poiObj);

        }
    }

    @Override
    public void setImageThumb(String collapseImageString) {
    }

    @Override
    public void setStory(String storyText) {
        // A null story changes nothing. An empty story still reveals the image and tab containers
        // but sets no text.
        if(storyText!=null) {
            if (storyTextView != null) {
                if(sectionImageContainer!=null)
                sectionImageContainer.setVisibility(View.VISIBLE);
                if(sectionTabContainer!=null)
                sectionTabContainer.setVisibility(View.VISIBLE);
                // The story shows three lines while collapsed. The HTML is rendered with
                // Html.fromHtml, and its expanded state is kept under key 0 of mCollapsedStatus.
                storyTextView.setmMaxCollapsedLines(3);
                if (!TextUtils.isEmpty(storyText))
                    storyTextView.setText(Html.fromHtml(storyText), mCollapsedStatus, 0);
            }
        }
    }

    @Override
    public void setScroll(int scrollY) {
    }

    @Override
    public void setMapClick() {
        // Without the fine-location grant, registers this fragment again and requests the
        // permission with code 101, and executeAction handles the reply. With the grant, the map
        // opens straight away with the flag set to true.
        if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ((BaseActivity) mContext).setRuntimePermissionInterface(this);
            ActivityCompat.requestPermissions((BaseActivity)mContext,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                    101);
        } else {
            GoogleAnalyticsManager.getInstance().setGoogleAnalyticsEvent("Map", "Section");
            ConstantFunction.openMapFragment(mContext, mapList,false,true,false);
        }
    }

    private void detectKeyboard(){
        if(mainContent!=null) {
            // Runs on every global layout pass of the view tree, so the top padding is reapplied
            // after any layout change.
            viewObserver = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect r = new Rect();
                    mainContent .getWindowVisibleDisplayFrame(r);
                    int screenHeight = mainContent.getRootView()
                            .getHeight();
                    // keep the pager below the action bar
                    mCustomViewPager.setPadding(0, ConstantFunction.getActionBarHeight(mContext),0, 0);
                }
            };
            mainContent.getViewTreeObserver().addOnGlobalLayoutListener(viewObserver);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();

        }


    @Override
    public void onStop() {
        super.onStop();

        // Pending image downloads are cancelled unless DownloadService reports a download in
        // progress.
        if (!DownloadService.getDownloadInProgress())
            ImageDownloaderCrossFade.getInstance().cancelAllRequests();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        GAScreenName.getInstance().removeLastScreen();
        // Detaches the listener attached in detectKeyboard so it stops firing once the view is
        // gone.
        removeOnGlobalLayoutListener(mainContent,viewObserver);
    }
    /**
     * removeOnGlobalLayoutListener exists only from API 16 (Jelly Bean), so older devices use the
     * earlier removeGlobalOnLayoutListener name. The annotation lets the newer call compile
     * against a lower minimum level.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void removeOnGlobalLayoutListener(View v, ViewTreeObserver.OnGlobalLayoutListener listener){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            v.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        } else {
            v.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }
    @Override
    public void setDataLoaded() {
        // The footer login container is shown only when isContactPermissionGranted is false and
        // the key_footer_shown switch is off. Otherwise nothing changes.
        if (!isContactPermissionGranted() && !ConstantFunction.getSwitchStatus(mContext, "key_footer_shown")) {
            setFooterLoginContainerVisibility(View.VISIBLE, false);
        }
    }


}
