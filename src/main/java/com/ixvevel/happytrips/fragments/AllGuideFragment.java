/*
 * Shows this app's city guides as a two-column grid, loaded from cached master-feed data when the
 * offline flag is set, or else fetched from the master-feed URL of the current city data.
 * initUIFirstTime sets up the views and the back-key handler, shows the progress bar and calls
 * getFeedData. Both data paths end in populateGrid, which reshapes the list through
 * refineGuideList and attaches a fresh list view. Tapping a cell calls cityGuideClick, which
 * either opens the world guide app or fills and shows the download prompt overlay,
 * dguide_container. The back key, the overlay background or either prompt action hides that
 * overlay.
 */
package com.ixvevel.happytrips.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmenix.library.MultiItemListView;
import com.melmenix.library.adapters.MultiItemRowAdapter;
import com.melmenix.library.helpers.AdapterParams;
import com.library.basemodels.Response;
import com.library.controls.CrossFadeImageView;
import com.library.helpers.FeedParams.FeedParamBuilder;
import com.library.helpers.FeedParams.GetParamBuilder;
import com.library.helpers.FeedResponse;
import com.library.managers.FeedManager;
import com.library.managers.FeedManager.OnDataProcessed;
import com.library.managers.GoogleAnalyticsManager;
import com.ixvevel.happytrips.activity.BaseActivity;
import com.ixvevel.happytrips.interfaces.GuideDownloadInterface;
import com.ixvevel.happytrips.models.CityGuideItemModel;
import com.ixvevel.happytrips.models.CityGuideListModel;
import com.ixvevel.happytrips.models.CityMenuModel;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.happytrips.utils.Utils;
import com.ixvevel.happytrips.views.CityGuideItemView;
import com.ixvevel.pattaya_guide.R;

import java.util.ArrayList;
import java.util.Collections;

public class AllGuideFragment extends BaseFragment implements GuideDownloadInterface {

    /**
     * Read once in initUIFirstTime; it decides whether getFeedData uses the cache or the network.
     */
    private boolean isOfflineAvailable;
    private ProgressBar mProgressBar;
    /**
     * Edited in place by refineGuideList, so it can hold trailing null padding cells while the
     * grid is shown.
     */
    protected ArrayList<CityGuideItemModel> mGuideList;
    private MultiItemListView mCityListView;
    private LinearLayout ll_parent_listview;
    /**
     * Reused across populateGrid calls; only its parameter list is replaced.
     */
    private MultiItemRowAdapter mMultiItemRowAdapter;
    private AdapterParams mAdapterParam;
    private ArrayList<AdapterParams> mArrListAdapterParam;
    /**
     * Download prompt overlay; the back-key handler acts only while it is visible.
     */
    RelativeLayout dguide_container;
    private View dummyView;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle saveInstanceState) {
        super.onCreateView(inflater, container, saveInstanceState);
        // Inflated without a parent; the view is returned for the fragment to attach.
        this.mView = inflater.inflate(R.layout.city_guide, null);
        return this.mView;
    }

    @Override
    protected void initUIFirstTime() {
        ll_parent_listview = (LinearLayout) mView.findViewById(R.id.ll_parent_homelist);
        mProgressBar = (ProgressBar) mView.findViewById(R.id.progressBar);
        dguide_container = (RelativeLayout) mView.findViewById(R.id.dguide_container);
        dummyView = mView.findViewById(R.id.dummyview);
        // The spacer's height comes from ConstantFunction.getTopMargin, and setActionBarBackground
        // paints it the same colour as the action bar.
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dummyView.getLayoutParams();
        layoutParams.height = ConstantFunction.getTopMargin(getContext());
        dummyView.setLayoutParams(layoutParams);
        mCityListView = new MultiItemListView(mContext);
        mCityListView.getListView().setDividerHeight(0);
        mMultiItemRowAdapter = new MultiItemRowAdapter(mContext);
        mArrListAdapterParam = new ArrayList<AdapterParams>();
        isOfflineAvailable = Utils.getDownloadStatus(mContext);
        getActivity().invalidateOptionsMenu();
        // The root view must be focusable and focused, or the key listener below receives no key
        // events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed only to close a visible overlay; returning false otherwise
                // leaves normal back handling in place.
                if( keyCode == KeyEvent.KEYCODE_BACK ) {
                    if (dguide_container != null && dguide_container.getVisibility() == View.VISIBLE) {
                        dguide_container.setVisibility(View.GONE); return true;
                    }
                }
                return false;
            }
        });
        Utils.customizeProgressBar(mProgressBar);
        startProgressBar();
        getFeedData(false);
    }

    private void startProgressBar() {
        // Clears any list already shown so only the spinner is visible while loading.
        if(mProgressBar != null) {
            ll_parent_listview.removeAllViews();
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    final void hideProgressBar() {
        if(mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }


    /**
     * isToBeRefreshed is handed to the feed request builder; this class only passes false.
     */
    private void getFeedData(final boolean isToBeRefreshed) {

        // The offline path hides the spinner even when the cache is empty, which leaves the list
        // area blank.
        if(isOfflineAvailable) {
            CityGuideListModel cityGuideListModel = ConstantFunction.getMasterFeedData(mContext);
            if (cityGuideListModel != null && cityGuideListModel.getItems() != null && cityGuideListModel.getItems().size() > 0) {
                mGuideList = cityGuideListModel.getItems();
                populateGrid();
            }
            hideProgressBar();
            return;
        }
        CityMenuModel cityMenuModel = ConstantFunction.getCityData(getContext());
        if(cityMenuModel != null && !TextUtils.isEmpty(cityMenuModel.getMasterfeed())) {

            // The master-feed URL is encoded before it is used as the request address.
            String masterFeedUrl = ConstantFunction.getEncodedUrl(cityMenuModel.getMasterfeed());

            GetParamBuilder feedParamBuilder = new GetParamBuilder(masterFeedUrl, new OnDataProcessed() {

                @Override
                public void onDataProcessed(final Response response) {
                    // The spinner is hidden before the success check, so it also goes away when
                    // the request fails.
                    hideProgressBar();
                    FeedResponse feedResponse = (FeedResponse) response;
                    if (feedResponse.hasSucceeded()) {
                        CityGuideListModel cityGuideListModel = (CityGuideListModel) feedResponse.getBusinessObj();
                        // A successful result is stored as master feed data, the same store the
                        // offline path reads through getMasterFeedData.
                        ConstantFunction.setMasterFeedData(mContext, cityGuideListModel);
                        if (cityGuideListModel != null && cityGuideListModel.getItems() != null && cityGuideListModel.getItems().size() > 0) {
                            mGuideList = cityGuideListModel.getItems();
                            populateGrid();
                        }
                    } else {
                        // On failure an error message is shown and any grid already present is
                        // left as it is.
                        ConstantFunction.showFeedErrorMsg(mContext, feedResponse);
                    }
                }
            });
            // The request is tagged with this fragment's hashCode as its task id, and the JSON is
            // parsed into CityGuideListModel.
            feedParamBuilder.setActivityTaskId(AllGuideFragment.this.hashCode()).isToBeRefreshed(isToBeRefreshed).setModelClassForJson(CityGuideListModel.class);

            FeedManager.getInstance().executeRequest(feedParamBuilder.build());
        }
    }


     /**
      * Each call builds a new item view and one AdapterParams entry for the current list; the two
      * columns must match the padding in refineGuideList.
      */
     final void populateGrid() {

        hideProgressBar();

        refineGuideList();
        mArrListAdapterParam.clear();
        CityGuideItemView mCityguideitemview = new CityGuideItemView(mContext, this);

        mAdapterParam = new AdapterParams(mGuideList, mCityguideitemview);
        mAdapterParam.setNumOfColumn(2);
        mArrListAdapterParam.add(mAdapterParam);
        mMultiItemRowAdapter.setAdapterParams(mArrListAdapterParam);
        mCityListView.setAdapter(mMultiItemRowAdapter);
        mCityListView.getListView().setBackgroundColor(Color.TRANSPARENT);
        // Pull-to-refresh is turned off, so this screen has no user-triggered refresh path.
        mCityListView.getPullToRefreshListView().setPullToRefreshEnabled(false);
        // Removes the progress state or the previous list before the new view is added.
        if (ll_parent_listview != null && ll_parent_listview.getChildCount() > 0) {
            ll_parent_listview.removeAllViews();
        }

        if (ll_parent_listview != null)
            ll_parent_listview.addView(mCityListView.getPopulatedView());
    }

    /**
     * Order matters: nulls are stripped first, which also removes padding from an earlier run.
     * Then the Pattaya entry is removed, a World entry is added if absent, the list is sorted, and
     * it is padded. The contains and remove calls depend on CityGuideItemModel equality against
     * models that carry only a city, or a city and a package.
     */
    private void refineGuideList() {

        if(mGuideList != null) {
            // remove(Object) drops only the first match, so the loop repeats until no null is
            // left.
            while(mGuideList.contains(null)) {
                mGuideList.remove(null);
            }

            CityGuideItemModel cityGuideItemModel = new CityGuideItemModel();
            cityGuideItemModel.setCity("Pattaya");
            if(mGuideList.contains(cityGuideItemModel)) {
                mGuideList.remove(cityGuideItemModel);
            }

            cityGuideItemModel = new CityGuideItemModel();
            cityGuideItemModel.setCity("World");
            cityGuideItemModel.setPackagename("com.ixvevel.happytrips_guide");
            if(!mGuideList.contains(cityGuideItemModel)) {
                mGuideList.add(cityGuideItemModel);
            }

            // Uses CityGuideItemModel's natural ordering, so the World entry lands wherever that
            // ordering places it.
            Collections.sort(mGuideList);
        }
        // pad with empty cells so the two-column grid has full rows
        int rem = mGuideList.size()%2;
        if(rem > 0) {
            int counter = 2-rem;
            for (int i=0;i<counter;i++){
                mGuideList.add(null);
            }
        }
    }

    public void optionMenuCreated(Menu menu) {
        // Makes the guide search item visible in the menu passed in.
        menu.findItem(R.id.guide_search).setVisible(true);
    }

    @Override
    protected void setActionBar() {
        ((BaseActivity) mContext).getmDrawerToggle().setDrawerIndicatorEnabled(true);
        ((BaseActivity) mContext).getSupportActionBar().setTitle(Utils.getSpannableString(mContext.getResources().getString(R.string.city_guide)));

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mContext != null) {
            ((BaseActivity) mContext).getSupportActionBar().show();
            ((BaseActivity) mContext).supportInvalidateOptionsMenu();
        }
        // The alpha argument is not used below; the colour is always set to full opacity.
        setActionBarBackground(0);
    }

    @Override
    protected void setActionBarBackground(int alpha) {

        final Drawable colorDrawable = new ColorDrawable(mContext.getResources().getColor(R.color.green_new));
        // Full opacity (255) gives the action bar and the spacer view the same solid green.
        colorDrawable.setAlpha(255);

        ((BaseActivity) mContext).getSupportActionBar().setBackgroundDrawable(colorDrawable);
        if(dummyView != null)
            dummyView.setBackgroundDrawable(colorDrawable);
    }
    @Override
    public void actionBarItemClickEvent(final MenuItem menuItem) {

        // The search item replaces this screen with GuideSearchFragment through
        // BaseActivity.changeFragment.
        if(menuItem.getItemId() == R.id.guide_search) {
            GuideSearchFragment guideSearchFragment = new GuideSearchFragment();
            ((BaseActivity) mContext).changeFragment(guideSearchFragment);
        }
    }

    @Override
    public void cityGuideClick(final CityGuideItemModel bindedData) {

        // Padding cells are null entries, so taps on them end here.
        if(bindedData == null) {
            return;
        }

        // The World entry added in refineGuideList opens the world guide package directly instead
        // of showing the prompt.
        if(bindedData.getCity().equalsIgnoreCase("World")) {
            Utils.onAppIconClick(mContext,"com.ixvevel.happytrips_guide");
            return;
        }

        ((CrossFadeImageView)mView.findViewById(R.id.guide_image)).setScaleType(ImageView.ScaleType.FIT_XY);
        TextView guide_name = (TextView) mView.findViewById(R.id.cga_name);
        String imgname = getString(R.string.download_guide_name);
        // The "@app" placeholder in the string resource is replaced with the tapped city's name.
        imgname = imgname.replace("@app",bindedData.getCity());
        RelativeLayout cguide_container = (RelativeLayout) mView.findViewById(R.id.cguide_container);

        guide_name.setText(imgname);
        // When the world guide app is already installed, the prompt's two message labels are
        // rewritten to say so.
        if(Utils.checkAppExist(mContext,"com.ixvevel.happytrips_guide")) {
            ((TextView)mView.findViewById(R.id.download_message1)).setText("Download via");
            ((TextView)mView.findViewById(R.id.download_message2)).setText("(already installed)");
        }

        // The listeners are set again on every tap, so each one acts on the city tapped most
        // recently.
        cguide_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the city choice, opens that city's own package, then closes the prompt.
                GoogleAnalyticsManager.getInstance().setGoogleAnalyticsEvent("WTG prompt", "CGA", bindedData.getCity());
                Utils.onAppIconClick(mContext, bindedData.getPackagename());
                dguide_container.setVisibility(View.GONE);
            }
        });
        Button wg_download = (Button) mView.findViewById(R.id.wg_download);
        wg_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The analytics label records whether the world guide app was installed at the
                // moment of the tap.
                if(Utils.checkAppExist(mContext,"com.ixvevel.happytrips_guide")) {
                    GoogleAnalyticsManager.getInstance().setGoogleAnalyticsEvent("WTG prompt", "WTG", "installed");
                } else {

                    GoogleAnalyticsManager.getInstance().setGoogleAnalyticsEvent("WTG prompt", "WTG", "not installed");

                }
                Utils.onAppIconClick(mContext, "com.ixvevel.happytrips_guide");
                dguide_container.setVisibility(View.GONE);
            }
        });

        // Tapping the overlay background dismisses the prompt.
        dguide_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dguide_container.setVisibility(View.GONE);
            }
        });
        // The overlay is shown only after its text and listeners are in place.
        dguide_container.setVisibility(View.VISIBLE);
    }
}
