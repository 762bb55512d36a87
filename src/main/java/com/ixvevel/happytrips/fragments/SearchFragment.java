/*
 * Shows search results for the current query as up to three tabs (places, guides, articles) in a
 * pager. onAttach picks the data source: when the download status is set, it uses the model cached
 * in OfflineSearchContainer or loads one through SearchSuggestionList; otherwise, if the network
 * is up, it requests a JSON feed through FeedManager. Every load that returns calls
 * createPagerViews, which fills mTabs and searchResultMap in step, keyed by tab position, and then
 * wires the pager, tab strip and colorizer to them. The query must be set before attach because
 * both loaders read it. createPagerViews and showNoDataText use views found in initUIFirstTime
 * without null checks, so those views must exist before results arrive.
 */
package com.ixvevel.happytrips.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.library.basemodels.Response;
import com.library.controls.CustomViewPager;
import com.library.controls.CustomViewPager.OnGetTitleCalledListner;
import com.library.controls.CustomViewPager.OnGetViewCalledListner;
import com.library.helpers.FeedParams;
import com.library.helpers.FeedResponse;
import com.library.managers.FeedManager;
import com.library.managers.FeedManager.OnDataProcessed;
import com.library.managers.GoogleAnalyticsManager;
import com.ixvevel.happytrips.activity.BaseActivity;
import com.ixvevel.happytrips.db.helper.HTDetailHelper;
import com.ixvevel.happytrips.manager.NetworkStateManager;
import com.ixvevel.happytrips.models.CityMenuModel;
import com.ixvevel.happytrips.models.GuideDetailModel;
import com.ixvevel.happytrips.models.SearchResultListModel;
import com.ixvevel.happytrips.offline.utils.OfflineSearchContainer;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.happytrips.utils.GAScreenName;
import com.ixvevel.happytrips.utils.SearchSuggestionList;
import com.ixvevel.happytrips.utils.Utils;
import com.ixvevel.happytrips.views.SearchResultView;
import com.ixvevel.happytrips.views.SlidingTabLayout;
import com.ixvevel.pattaya_guide.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class SearchFragment extends BaseFragment {
    private CustomViewPager mCustomViewPager;
    /**
     * Search text read by both loaders, the URL builder, each result page and the no-data message,
     * so setQuery has to run before onAttach.
     */
    String query;
    /**
     * Number of non-empty categories found so far; its current value is also the next free tab
     * position used as a key in searchResultMap.
     */
    private int resultCategories = 0;
    private SlidingTabLayout mSlidingTabLayout;
    ProgressBar search_progress;
    private TextView no_search_data;
    /**
     * Maps a tab position to the category key "pois", "guides" or "articles"; it is filled in the
     * same order as mTabs, so index i in both describes the same tab.
     */
    HashMap<Integer, String> searchResultMap;
    /**
     * Model last handed to createPagerViews; result pages read it lazily through
     * getCategorySearchResult.
     */
    SearchResultListModel searchResultListModel;
    private HTDetailHelper htDetailHelper;
    private SearchSuggestionList.OnSuggestionChangeListener suggestionChangeListener;
    private SearchSuggestionList searchList;
    /**
     * Singleton that keeps the offline model, so later attaches can skip the database query.
     */
    OfflineSearchContainer offlineSearchContainer;

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * Tab titles and colours, indexed by pager position.
     */
    List<SamplePagerItem> mTabs = new ArrayList<SamplePagerItem>();

    public SearchFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Counters, tabs and map are reset on every attach so a new load does not append to the
        // tabs of an earlier one.
        resultCategories = 0;
        mTabs.clear();
        searchResultMap = new HashMap<>();
        offlineSearchContainer = OfflineSearchContainer.getInstance();
        // When the download status is set, offline data is used and the network is never tried. A
        // model cached in the singleton container is reused instead of querying the database
        // again, and shown once the view is built.
        if (Utils.getDownloadStatus(activity)) {
            if (offlineSearchContainer.getAllDetailListModel()==null)
                loadOfflineSearchResultData();
            else {
                new Handler().post(() -> createPagerViews(offlineSearchContainer.getAllDetailListModel()));
            }
        } else {
            // With no download and no network, nothing is requested at all.
            if (NetworkStateManager.getInstance().isNetworkAvailable()) {
                // The city model supplies the search URL template; fetchSearchResult does nothing
                // when it is null.
                fetchSearchResult(ConstantFunction.getCityData(activity));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.search_fragment, container, false);
        // The current screen name is saved as the previous one before the search screen replaces
        // it; onDestroyView restores it from there.
        GAScreenName.getInstance().setPreviousScreenName(GAScreenName.screenName);
        GAScreenName.screenName = "";
        GAScreenName.getInstance().setScreenName("Pattaya/Search", true, "", "");
        return mView;
    }

    private void loadOfflineSearchResultData() {
        // Receives the model loaded from the database; a non-null model is stored in the container
        // so the next attach takes the cached branch in onAttach.
        suggestionChangeListener = allDetailListModel -> {
            if (allDetailListModel != null) {
                offlineSearchContainer.setAllDetailListModel(allDetailListModel);
                createPagerViews(allDetailListModel);
            }else {
                showNoDataText();
            }
        };
        htDetailHelper = HTDetailHelper.getInstance(mContext);
        searchList = new SearchSuggestionList(suggestionChangeListener, htDetailHelper);
        // Results arrive later through suggestionChangeListener, not as a return value.
        searchList.asyncCallForData(query);
    }

    private void fetchSearchResult(CityMenuModel cityMenuModel) {
        // A null city model or an empty query skips the request, so no callback and no no-data
        // message follow.
        if (cityMenuModel != null && !TextUtils.isEmpty(query)) {
            String URL = "";
            // The city's own search-all template wins; the hard-coded feed template is used only
            // when the city supplies none.
            if (!TextUtils.isEmpty(cityMenuModel.getSearchall())) {
                URL = cityMenuModel.getSearchall();
            }
            if (TextUtils.isEmpty(URL))
                URL = "http://www.travelfeeds.example/feeds/searchfeeds.cms?query=%22@value%22&datavalue=%22@city%22&feedtype=sjson&platform=android&appver=10";

            String _query = "";
            // The query is form-encoded as UTF-8 for use in a query string; for example "beach
            // bar" becomes "beach+bar". If encoding fails, the raw text is used.
            try {
                _query = URLEncoder.encode(query, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                _query = query;
            }
            // Both placeholders are filled, with the city fixed to pattaya. For "beach bar" the
            // fallback template yields ...query=%22beach+bar%22&datavalue=%22pattaya%22..., which
            // then passes through getEncodedUrl.
            String encodedUrl = ConstantFunction.getEncodedUrl(URL.replaceAll("@value", _query).replaceAll("@city", "pattaya"));
            FeedParams feedParams = new FeedParams.GetParamBuilder(encodedUrl, new OnDataProcessed() {

                        @Override
                        public void onDataProcessed(Response response) {
                            FeedResponse feedResponse = (FeedResponse) response;
                            // On success the business object is the SearchResultListModel named in
                            // setModelClassForJson; on failure the no-data text is shown and the
                            // spinner hidden.
                            if (feedResponse.hasSucceeded()) {
                                searchResultListModel = (SearchResultListModel) feedResponse.getBusinessObj();
                                createPagerViews(searchResultListModel);
                            } else {
                                showNoDataText();
                                if (search_progress != null)
                                    search_progress.setVisibility(View.GONE);
                            }
                        }
                    }).setModelClassForJson(SearchResultListModel.class)
                    .isToBeRefreshed(true).build();
            FeedManager.getInstance().executeRequest(feedParams);
        }
    }

    final void createPagerViews(SearchResultListModel searchResultListModel) {
        // The spinner is hidden whatever the outcome, including the no-results case.
        if (search_progress != null)
            search_progress.setVisibility(View.GONE);
        this.searchResultListModel = searchResultListModel;
        //Adding dynamically tabs
        if (searchResultListModel != null) {
            // A category gets a tab only when its list is non-empty, always in the order Places,
            // Guides, Articles. For example, empty pois, 3 guides and 5 articles give
            // resultCategories 2, a map of {0:"guides", 1:"articles"} and tabs Guides and
            // Articles.
            if (searchResultListModel.getPoisResult() != null && searchResultListModel.getPoisResult().getPoisList() != null && searchResultListModel.getPoisResult().getPoisList().size() > 0) {
                searchResultMap.put(resultCategories, "pois");
                resultCategories++;
                mTabs.add(new SamplePagerItem("Places", -1, Color.parseColor("#56b229")));
            }
            if (searchResultListModel.getGuidesResult() != null && searchResultListModel.getGuidesResult().getGuidesList() != null && searchResultListModel.getGuidesResult().getGuidesList().size() > 0) {
                searchResultMap.put(resultCategories, "guides");
                resultCategories++;
                mTabs.add(new SamplePagerItem("Guides", -1, Color.parseColor("#56b229")));
            }
            if (searchResultListModel.getArticlesResult() != null && searchResultListModel.getArticlesResult().getArticleList() != null && searchResultListModel.getArticlesResult().getArticleList().size() > 0) {
                searchResultMap.put(resultCategories, "articles");
                resultCategories++;
                mTabs.add(new SamplePagerItem("Articles", -1, Color.parseColor("#56b229")));
            }
        }

        //set adapter to viewpager
        if (resultCategories > 0) {
            // Page count equals resultCategories, and titles and colours are looked up in mTabs by
            // the same position.
            mCustomViewPager.setVisibility(View.VISIBLE);
            mCustomViewPager.setTitleChangeListner(new OnGetTitleCalledListner() {

                @Override
                public String onGetTitleCalled(int position) {
                    return mTabs.get(position).getTitle().toString();
                }
            });
            mCustomViewPager.setAdapterParams(resultCategories, new OnGetViewCalledListner() {

                @Override
                public View onGetViewCalled(int position, ViewGroup container) {
                    // Each page gets a new SearchResultView; its list is chosen by mapping the
                    // position to a category key and then to the model's list.
                    SearchResultView searchResultView = new SearchResultView(mContext, position, query);
                    if (searchResultMap.containsKey(position)) {
                        searchResultView.setSearchResults(getCategorySearchResult(searchResultMap.get(position)));
                    }
                    View view = searchResultView.getNewView(R.layout.guide_list_fragment, container);
                    return view;
                }
            });
            mCustomViewPager.setOffscreenPageLimit(resultCategories);
            // Swiping is switched on only when there are at least two tabs; with one tab the
            // pager's own setting is left as it is.
            if (resultCategories > 1) {
                mCustomViewPager.setSwipeEnabled(true);
            }
            // The tab strip is bound only after the adapter is configured, so it can read the page
            // count and titles.
            mSlidingTabLayout.setViewPager(mCustomViewPager);
            mSlidingTabLayout.setVisibility(View.VISIBLE);
            // Set a custom tab colorizer
            mSlidingTabLayout
                    .setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

                        @Override
                        public int getIndicatorColor(int position) {
                            return mTabs.get(position).getIndicatorColor();
                        }

                        @Override
                        public int getDividerColor(int position) {
                            return mTabs.get(position).getDividerColor();
                        }
                    });
        } else {
            // Reached with a null model or with every category empty; the message quotes the
            // query.
            showNoDataText();
        }
    }

    @Override
    protected void initUIFirstTime() {
        mSlidingTabLayout = (SlidingTabLayout) mView.findViewById(R.id.sliding_tabs);
        mCustomViewPager = (CustomViewPager) mView.findViewById(R.id.viewpager);
        View dummyView = mView.findViewById(R.id.dummyView);
        LinearLayout.LayoutParams dummyViewParams = (LinearLayout.LayoutParams) dummyView.getLayoutParams();
        // The spacer view at the top is given the height returned by
        // ConstantFunction.getTopMargin.
        dummyViewParams.height = ConstantFunction.getTopMargin(getContext());
        dummyView.setLayoutParams(dummyViewParams);
        search_progress = (ProgressBar) mView.findViewById(R.id.progressbar);
        no_search_data = (TextView) mView.findViewById(R.id.no_search_data);
        Utils.customizeProgressBar(search_progress);
    }

    @Override
    public void optionMenuCreated(Menu menu) {
        if (mContext != null) {
            ((BaseActivity) mContext).getSupportActionBar().show();
            // The title and background are applied 200 ms later through a Handler on the current
            // thread's looper, not immediately; the bar itself is shown at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((BaseActivity) mContext).getSupportActionBar()
                            .setTitle(Utils.getSpannableString("Search Result"));
                    setActionBarBackground(255);
                }
            }, 200);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The green bar background is reapplied each time the fragment resumes.
        setActionBarBackground(255);
    }

    @Override
    protected void setActionBar() {
        ((BaseActivity) mContext).getmDrawerToggle().setDrawerIndicatorEnabled(false);
        ((BaseActivity) mContext).getSupportActionBar().setTitle("Search Result");
    }

    @Override
    protected void setActionBarBackground(int alpha) {
        // The bar background is replaced with a solid drawable built from the green colour
        // resource.
        ColorDrawable drawable = new ColorDrawable(mContext.getResources().getColor(R.color.green));
        ((BaseActivity) mContext).getSupportActionBar().setBackgroundDrawable(drawable);
    }

    @Override
    public void actionBarItemClickEvent(MenuItem item) {
    }


    /**
     * Returns the list for a category key, or null when no model is stored, the key is unknown or
     * the list is null. The result holder is dereferenced without a check, which holds because
     * pages only ask for keys whose holder was non-null when createPagerViews built the map.
     */
    final ArrayList<GuideDetailModel> getCategorySearchResult(String category) {
        ArrayList<GuideDetailModel> result = null;
        if (searchResultListModel != null) {
            if (category.equalsIgnoreCase("pois")) {
                if (searchResultListModel.getPoisResult().getPoisList() != null) {
                    result = searchResultListModel.getPoisResult().getPoisList();
                }
            } else if (category.equalsIgnoreCase("articles")) {
                if (searchResultListModel.getArticlesResult().getArticleList() != null) {
                    result = searchResultListModel.getArticlesResult().getArticleList();
                }
            } else if (category.equalsIgnoreCase("guides")) {
                if (searchResultListModel.getGuidesResult().getGuidesList() != null) {
                    result = searchResultListModel.getGuidesResult().getGuidesList();
                }
            }
        }
        return result;
    }

    final void showNoDataText() {
        // Needs no_search_data from initUIFirstTime; a query of beach gives: No results available
        // for "beach".
        no_search_data.setText(getNoSearchDataText());
        no_search_data.setVisibility(View.VISIBLE);
    }

    private String getNoSearchDataText() {
        return "No results available for \"" + query + "\"";
    }

    /**
     * Immutable title and colours for one tab, read by the title listener and the tab colorizer.
     */
    static class SamplePagerItem {
        private final CharSequence mTitle;
        private final int mIndicatorColor;
        private final int mDividerColor;

        SamplePagerItem(CharSequence title, int indicatorColor, int dividerColor) {
            mTitle = title;
            mIndicatorColor = indicatorColor;
            mDividerColor = dividerColor;
        }

        CharSequence getTitle() {
            return mTitle;
        }

        int getIndicatorColor() {
            return mIndicatorColor;
        }

        int getDividerColor() {
            return mDividerColor;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        GAScreenName.screenName = "";
        // Restores the screen name saved in onCreateView and logs a Search/Close analytics event.
        GAScreenName.getInstance().setScreenName(GAScreenName.getInstance().getPreviousScreenName(), false, "", "");
        GoogleAnalyticsManager.getInstance().setGoogleAnalyticsEvent("Search", "Close");
    }


}
