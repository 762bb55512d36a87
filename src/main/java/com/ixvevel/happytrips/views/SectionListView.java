/*
 * Builds one city section's scrolling list of guides and points of interest, loading it either
 * from stored JSON when offline data has been downloaded or from a paged feed request. Inflating
 * the layout starts the load, and both paths end in getGuidePoiList. That method sorts cards by
 * type into a single-column guide list and a two-column POI grid, then places them after a header
 * image and a tab strip in a multi-item row adapter. Position 0 shows guides and position 1 shows
 * POIs. Online, a load-more listener uses currentPage and totalpage to fetch later pages and
 * append new row blocks.
 */
package com.ixvevel.happytrips.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.melmenix.library.MultiItemListView;
import com.melmenix.library.adapters.MultiItemRowAdapter;
import com.melmenix.library.adapters.SingleItemListAdapter;
import com.melmenix.library.helpers.AdapterParams;
import com.library.basemodels.Response;
import com.library.helpers.FeedParams;
import com.library.helpers.FeedParams.GetParamBuilder;
import com.library.helpers.FeedResponse;
import com.library.managers.FeedManager;
import com.ixvevel.happytrips.db.helper.HTDetailHelper;
import com.ixvevel.happytrips.models.CityMenuItem;
import com.ixvevel.happytrips.models.GuidePoiData;
import com.ixvevel.happytrips.models.GuidePoiListModel;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.happytrips.utils.Utils;
import com.ixvevel.pattaya_guide.R;

import java.util.ArrayList;

import unnamed.JsonParser;

/**
 * The three-argument constructor is the only one that sets mContext, position and menuItem, which
 * every load path reads; the single-argument constructor leaves them unset.
 */
public class SectionListView extends BaseView {

    /* View variables */
    private View view;
    /**
     * A placeholder view that initId always hides.
     */
    private View dummyview;
    /**
     * The container that getGuidePoiList clears and then refills with the populated list view.
     */
    private LinearLayout poi_data;
    private ProgressBar search_progress;
    private ImageView map_icon;
    private MultiItemListView multiItemListView;

    Context mContext;
    private SectionImageView sectionImageView;
    /**
     * Selects the layout: 0 gets the larger header image, a divider height of 10 and the guide
     * list; 1 gets the POI grid; any other value gets only the header and tab rows.
     */
    int position;
    /**
     * The first-page model, read by getGuidePoiList; load-more pages use their own local model and
     * never replace it.
     */
    GuidePoiListModel listModel;

    private String thumb;

    /* Section Model */
    private CityMenuItem menuItem;

    private SectionResponseListener sectionResponseListener;

    /**
     * Only forwarded to SectionTabView when the list is inflated.
     */
    private int tabCount;

    // Adapter param
    AdapterParams mAdapterParam;
    MultiItemRowAdapter mMultiItemRowAdapter;
    /**
     * An ordered list of row blocks (header, tabs, then data blocks); load-more appends further
     * blocks to this same list before notifying the adapter.
     */
    ArrayList<AdapterParams> mArrListAdapterParam;
    SectionPoiItemView mItemGridView;
    SectionGuideListItemView mGuideListItemView;

    // variable
    private boolean isOfflineAvailable;
    /**
     * The section description shown in the header image; it stays empty when the model has no
     * description.
     */
    String story = "";
    /**
     * The more* lists hold one load-more page, while mPoiList holds the deduplicated first-page
     * POIs.
     */
    ArrayList<GuidePoiData> moreGuideList, morePoiList, mPoiList;
    /**
     * totalPoiList and totalGuideList span every page and are used to stop items from repeating
     * across pages.
     */
    private ArrayList<GuidePoiData> mGuideList, totalPoiList, totalGuideList;

    private String sectionName;

    // Constructor
    public SectionListView(Context context) {
        super(context);
    }

    public SectionListView(Context context, int position, CityMenuItem menuItem) {
        super(context);
        this.mContext = context;
        this.position = position;
        this.menuItem = menuItem;
    }

    /**
     * Read only when the list is inflated, so it must be set before loading finishes to take
     * effect.
     */
    public void setTabCount(int tabCount) {
        this.tabCount = tabCount;
    }

    /**
     * Like tabCount, this is captured by SectionTabView at inflate time, and later changes do not
     * reach an already built tab row.
     */
    public void setSectionTabClickListener(
            SectionTabView.SectionTabClickListener sectionTabClickListener) {
        this.sectionTabClickListener = sectionTabClickListener;
    }

    private SectionTabView.SectionTabClickListener sectionTabClickListener;

    /**
     * Set this before getNewView: on the offline path the whole load, including addPoisToMap and
     * onFeedSucess calls, runs synchronously inside getNewView.
     */
    public void setSectionResponseListener(
            SectionResponseListener sectionResponseListener) {
        this.sectionResponseListener = sectionResponseListener;
    }

    @Override
    public View getNewView(int layout, ViewGroup parent) {
        // Besides inflating, this starts loading through initId, so the data request begins as
        // soon as the view is created.
        view = super.getNewView(layout, parent);
        initId(view);
        return view;
    }

    private void initId(View view) {
        dummyview = view.findViewById(R.id.dummyview);
        dummyview.setVisibility(View.GONE);

        poi_data = (LinearLayout) view.findViewById(R.id.list_data);
        search_progress = (ProgressBar) view.findViewById(R.id.progressbar);
        Utils.customizeProgressBar(search_progress);
        // The spinner stays visible until getGuidePoiList runs or the first feed request fails.
        search_progress.setVisibility(View.VISIBLE);
        retrievePoiList();
    }

    private void retrievePoiList() {
        // Offline mode also turns off paging, because setLoadMoreListners checks this flag.
        isOfflineAvailable = Utils.getDownloadStatus(mContext);
        if (isOfflineAvailable) {
            JsonParser mJsonParser = new JsonParser();
            String mMenuListItem = ConstantFunction.getCityMenuListItemData(mContext, menuItem.getName());
            // An empty stored entry for this section falls back to the network path below.
            if (!TextUtils.isEmpty(mMenuListItem)) {
                try {
                    // If parsing throws, listModel keeps its earlier value, so getGuidePoiList may
                    // only hide the spinner and clear the container.
                    listModel = mJsonParser.fromJson(mMenuListItem, GuidePoiListModel.class);

                    if (listModel.getDescription() != null) {
                        story = listModel.getDescription();
                    }
                } catch (Exception e) {
                    Toast.makeText(mContext, "Something went wrong.", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                getGuidePoiList();
            } else {
                Toast.makeText(mContext, "Data not downloaded successfully. Please download data offline.Fetching data from server.", Toast.LENGTH_LONG).show();
                // Clearing the flag lets setLoadMoreListners attach the paging listener for this
                // network load.
                isOfflineAvailable = false;
                // Paging restarts at page 1, and totalpage stays 0 until the first response
                // supplies a page count.
                currentPage = 1;
                totalpage = 0;
                downloadPoiList();
            }

        } else {
            currentPage = 1;
            totalpage = 0;
            downloadPoiList();
        }
    }

    /**
     * to fetch the poi list for the given section
     */
    private void downloadPoiList() {
        // With no menu item or list URL, no request is sent, so the spinner stays visible and no
        // listener callback occurs.
        if (menuItem == null || TextUtils.isEmpty(menuItem.getGuidepoilist())) {
            return;
        }
        // Built while currentPage is 1, so this request fetches the first page.
        final String url = getFeedUrl();
        FeedParams.FeedParamBuilder mParamBuilder = new GetParamBuilder(
                ConstantFunction.getEncodedUrl(url),
                new FeedManager.OnDataProcessed() {

                    @Override
                    public void onDataProcessed(Response response) {
                        FeedResponse feed = (FeedResponse) response;
                        if (feed.hasSucceeded()) {
                            listModel = ((GuidePoiListModel) feed
                                    .getBusinessObj());
                            if (listModel != null) {
                                if (listModel.getPagination() != null) {
                                    String totalpages = listModel
                                            .getPagination().getTotalpages();
                                    if (!TextUtils.isEmpty(totalpages)) {
                                        // totalpage decides later whether load-more is offered.
                                        // For example, "3" allows pages 2 and 3.
                                        totalpage = Integer.parseInt(totalpages);
                                    }
                                }
                                if (listModel.getDescription() != null) {
                                    story = listModel.getDescription();
                                }
                                // Returning here skips the block below, because
                                // inflateGuidePoiList sends onFeedSucess itself.
                                getGuidePoiList();
                                return;
                            }
                        } else {
                            ConstantFunction.showFeedErrorMsg(mContext, feed);
                        }
                        // Reached when the request failed or returned no model; the listener still
                        // gets onFeedSucess so it can finish waiting.
                        search_progress.setVisibility(View.GONE);
                        if (sectionResponseListener != null) {
                            sectionResponseListener.onFeedSucess();
                        }

                    }
                }).setActivityTaskId(SectionListView.this.hashCode())
                .setModelClassForJson(GuidePoiListModel.class)
                .isToBeRefreshed(false);
        // Runs asynchronously; the response is handled later in onDataProcessed, and the task id
        // ties the request to this view instance.
        FeedManager.getInstance().executeRequest(mParamBuilder.build());
    }

    // Get POI list
    final void getGuidePoiList() {
        search_progress.setVisibility(View.GONE);
        // Clearing first means a reload replaces the earlier list instead of stacking a second one
        // below it.
        poi_data.removeAllViews();
        // A null model leaves the container empty, and no onFeedSucess is sent from here.
        if (listModel != null) {
            mGuideList = new ArrayList<GuidePoiData>();
            mPoiList = new ArrayList<GuidePoiData>();
            totalPoiList = new ArrayList<GuidePoiData>();
            totalGuideList = new ArrayList<GuidePoiData>();
            // The three card sources are merged into one set of lists, and items equal to ones
            // already added are skipped.
            addGuidePoiList(listModel.getCards());
            addGuidePoiList(listModel.getCardlist());
            addGuidePoiList(listModel.getItems());

            inflateGuidePoiList();
        }
    }

    /**
     * Sorts one source list into guides (mGuideList) and grid POIs (mPoiList/totalPoiList);
     * getGuidePoiList must create those lists first.
     */
    private void addGuidePoiList(ArrayList<GuidePoiData> gList) {
        if (gList == null || gList.size() <= 0) {
            return;
        }

        for (int i = 0; i < gList.size(); i++) {
            GuidePoiData data = gList.get(i);

            // With offline data present, only items whose msid exists in the local detail database
            // are kept, so the list matches what can be opened offline.
            if(Utils.getDownloadStatus(mContext)) {
                if (!HTDetailHelper.getInstance(mContext).checkIfExist(data.getMsid())) {
                    continue;
                }
            }

            if (data == null || TextUtils.isEmpty(data.getType())) {
                continue;
            }

            String type = data.getType();
            // Types as, gs and is (any letter case) are guides shown as single-column list rows.
            if (type.equalsIgnoreCase("as") || type.equalsIgnoreCase("gs") || type.equalsIgnoreCase("is")) {
               /* add the item in list view*/
                if (!mGuideList.contains(data)) {
                    mGuideList.add(data);
                }
                if (mGuideList.size() == 1) {
                    mGuideList.get(0);
                }
            } else {
                if (type.equalsIgnoreCase("cs") || type.equalsIgnoreCase("as")) {
                    continue;
                } else {
                    // Every other type except cs is sent to the map before the duplicate check, so
                    // a repeated item can reach addPoisToMap more than once.
                    if (sectionResponseListener != null) {
                        sectionResponseListener.addPoisToMap(data);
                    }
                    // Tags the item with the raw menu name, not the shortened sectionName.
                    data.setSectionName(menuItem.getName());
                   /* add the item in grid view*/
                    if (!mPoiList.contains(data)) {
                        mPoiList.add(data);
                        totalPoiList.add(data);
                    }
                }
            }
        }
    }

    private void inflateGuidePoiList(){
        initAdapterParams();
        multiItemListView = new MultiItemListView(mContext);
        // Dividers are removed here, and position 0 sets them back to 10 just below.
        multiItemListView.getListView().setDividerHeight(0);
        multiItemListView.getListView().setOnItemClickListener(null);

        if (position == 0) {
            multiItemListView.getListView().setDividerHeight(10);
        }
        // Shortens the tab title. For example, "Things to do in Pattaya" loses "Pattaya" to become
        // "Things to do in ", then the " in " match removes the trailing word, giving "Things to
        // do".
        if (menuItem.getName() != null) {
            sectionName = menuItem.getName();
            if (sectionName.contains("Pattaya")) {
                sectionName = sectionName.replace("Pattaya", "");
                if (sectionName.contains(" in ")) {
                    sectionName = sectionName.replace(" in ", "");
                }
                if (sectionName.contains(" In ")) {
                    sectionName = sectionName.replace(" In ", "");
                }
            }
        }
        poi_data.setVisibility(View.VISIBLE);

        // The header image always comes first; position 0 uses SectionImageView and other
        // positions use SectionImageViewNew, both fed thumb and story.
        if(position == 0) {
            sectionImageView = new SectionImageView(mContext, thumb, story);
            mAdapterParam = new AdapterParams("sectionImage", sectionImageView);
            mArrListAdapterParam.add(mAdapterParam);

        }else{
            SectionImageViewNew sectionImageViewNew = new SectionImageViewNew(mContext, thumb, story);
            mAdapterParam = new AdapterParams("sectionImage", sectionImageViewNew);
            mArrListAdapterParam.add(mAdapterParam);

        }
        // The tab strip is always the second block, so taps on it are routed through
        // sectionTabClickListener.
        SectionTabView mSectionTabView = new SectionTabView(mContext, position,
                sectionName, sectionTabClickListener, tabCount);
        mAdapterParam = new AdapterParams("sectionTabView", mSectionTabView);
        mArrListAdapterParam.add(mAdapterParam);

        if (position == 0 && mGuideList != null && mGuideList.size() > 0) {
            mAdapterParam = new AdapterParams(mGuideList, mGuideListItemView);
            mAdapterParam.setNumOfColumn(1);
            mArrListAdapterParam.add(mAdapterParam);
        }
        // removeDuplicateEntries also replaces mPoiList with its deduplicated, padded result.
        if (position == 1 && mPoiList != null && mPoiList.size() > 0) {
            mAdapterParam = new AdapterParams(removeDuplicateEntries(mPoiList), mItemGridView);
            mAdapterParam.setNumOfColumn(2);
            mArrListAdapterParam.add(mAdapterParam);
        }
        if (mArrListAdapterParam != null && mArrListAdapterParam.size() > 0) {
            // Decides from the paging state whether scrolling to the end should request another
            // page.
            setLoadMoreListners(mMultiItemRowAdapter);
            mMultiItemRowAdapter.setAdapterParams(mArrListAdapterParam);
            multiItemListView.setAdapter(mMultiItemRowAdapter);
            multiItemListView.getListView().setBackgroundColor(Color.TRANSPARENT);
            multiItemListView.getPullToRefreshListView().setPullToRefreshEnabled(false);
            poi_data.setVisibility(View.VISIBLE);
            poi_data.addView(multiItemListView.getPopulatedView());
        }
        // Signals that the section is built, whether or not any data rows were added.
        if (sectionResponseListener != null) {
            sectionResponseListener.onFeedSucess();
        }
    }

    /**
     * for loadmore listner
     **/
    private void setLoadMoreListners(MultiItemRowAdapter adapter) {

        // Offline lists are never paged. Online, paging is offered only while pages remain:
        // totalpage 3 with currentPage 1 attaches the listener, while totalpage 0 (no pagination
        // info) does not.
        if (isOfflineAvailable) {
            mMultiItemRowAdapter.setOnLoadMoreListner(null);
        } else {
            if (totalpage <= currentPage) {
                mMultiItemRowAdapter.setOnLoadMoreListner(null);
            } else {
                mMultiItemRowAdapter.setOnLoadMoreListner(moreCalledListner);
            }
        }

    }

    /* Load More Listner */
    int currentPage = 1;
    int totalpage = 0;
    /**
     * pg is the page last loaded. With totalpage 3, pg 1 fetches page 2, while pg 3 gives 4 > 3,
     * which removes the listener.
     */
    SingleItemListAdapter.MultiListLoadMoreListner moreCalledListner = new SingleItemListAdapter.MultiListLoadMoreListner() {

        @Override
        public void loadMoreData(int pg) {
            if (pg + 1 > totalpage) {
                mMultiItemRowAdapter.removeLoadMoreListner();
            } else {
                // currentPage must be updated before getFeedUrl, which builds the pg parameter
                // from it.
                currentPage = pg + 1;
                final String url = getFeedUrl();
                Log.i("GuidePoi", url);
                FeedParams.FeedParamBuilder mParamBuilder = new GetParamBuilder(
                        ConstantFunction.getEncodedUrl(url),
                        new FeedManager.OnDataProcessed() {

                            @Override
                            public void onDataProcessed(Response response) {
                                FeedResponse feed = (FeedResponse) response;
                                if (feed.hasSucceeded()) {

                                    GuidePoiListModel mGuidePoiListModel = (GuidePoiListModel) feed
                                            .getBusinessObj();
                                    // Fresh per-page lists, filled by getMoreGuidePoiList and
                                    // checked against the first-page and running-total lists.
                                    moreGuideList = new ArrayList<GuidePoiData>();
                                    morePoiList = new ArrayList<GuidePoiData>();

                                    if (mGuidePoiListModel != null) {
                                        getMoreGuidePoiList(mGuidePoiListModel.getCards());
                                        getMoreGuidePoiList(mGuidePoiListModel.getCardlist());
                                        getMoreGuidePoiList(mGuidePoiListModel.getItems());
                                        // Unlike the first page, load-more pages also read
                                        // guidesList.
                                        getMoreGuidePoiList(mGuidePoiListModel.getGuidesList());

                                    }
                                    if (position == 1) {
                                        if (morePoiList != null && morePoiList.size() > 0) {
                                            // ArrayList.remove(Object) removes only the first
                                            // null, which is the single padding cell that pairing
                                            // adds.
                                            if(morePoiList.contains(null)){
                                                morePoiList.remove(null);
                                            }

                                            if(mPoiList.contains(null)){
                                                mPoiList.remove(null);
                                            }


                                            // Pads an odd count so the two-column grid has full
                                            // rows. For example, 5 POIs become 5 plus one null
                                            // cell.
                                            if(morePoiList.size()%2 !=0) {
                                                morePoiList.add(null);
                                            }
                                            // Each page is appended as its own block after the
                                            // existing ones; earlier blocks are not merged or
                                            // rebuilt.
                                            mAdapterParam = new AdapterParams(morePoiList, mItemGridView);
                                            mArrListAdapterParam.add(mAdapterParam);
                                            mAdapterParam.setNumOfColumn(2);
                                            mMultiItemRowAdapter.notifyDataSetChanged();
                                        }
                                    }

                                    if (position == 0) {

                                        if (moreGuideList != null && moreGuideList.size() > 0) {
                                            mAdapterParam = new AdapterParams(moreGuideList, mGuideListItemView);
                                            mArrListAdapterParam.add(mAdapterParam);
                                            mAdapterParam.setNumOfColumn(1);
                                            mMultiItemRowAdapter.notifyDataSetChanged();
                                        }
                                    }

                                } else {
                                    // A failed page shows an error, but the listener is not
                                    // removed, so the same page can be requested again.
                                    ConstantFunction.showFeedErrorMsg(mContext, feed);
                                }
                            }
                        }).setActivityTaskId(hashCode())
                        .setModelClassForJson(GuidePoiListModel.class)
                        .isToBeRefreshed(false);
                FeedManager.getInstance().executeRequest(mParamBuilder.build());

            }
        }
    };

    /**
     * Keeps the first occurrence of each equal item in order, then pads odd counts with a null
     * cell for two-column rows. For example, [A,B,A] gives [A,B], and [A,B,C] gives [A,B,C,null].
     * An empty input stays empty, with no padding.
     */
    private ArrayList<GuidePoiData> removeDuplicateEntries(
            ArrayList<GuidePoiData> entries) {

        ArrayList<GuidePoiData> adapterList = new ArrayList<GuidePoiData>();
        int size = entries.size();
        for (int i = 0; i < size; i++) {
            GuidePoiData data = entries.get(i);
            if (adapterList.contains(data)) {
                continue;
            } else {
                adapterList.add(data);
            }
        }
        if(adapterList.size() > 0 && adapterList.size()%2 !=0){
            adapterList.add(null);
        }
        mPoiList = adapterList;
        return adapterList;
    }

    /**
     * A new adapter, block list and item views are created on each inflate, so blocks from an
     * earlier build are dropped.
     */
    private void initAdapterParams() {
        mMultiItemRowAdapter = new MultiItemRowAdapter(mContext);
        mArrListAdapterParam = new ArrayList<AdapterParams>();
        mGuideListItemView = new SectionGuideListItemView(mContext);
        mItemGridView = new SectionPoiItemView(mContext);
    }

    // used to get the guide poi list for the given section
    final void getMoreGuidePoiList(ArrayList<GuidePoiData> gList) {

        // Requires moreGuideList and morePoiList from the load-more callback, and mGuideList and
        // totalGuideList from getGuidePoiList.
        if (gList == null || gList.size() <= 0) {
            return;
        }
        for (int i = 0; i < gList.size(); i++) {
            GuidePoiData data = gList.get(i);

            if (data == null || TextUtils.isEmpty(data.getType())) {
                continue;
            }
            String type = data.getType();
            // Guides are checked against this page, the first page and all earlier pages, so each
            // one appears once across the whole list.
            if (type.equalsIgnoreCase("as") || type.equalsIgnoreCase("gs")
                    || type.equalsIgnoreCase("is")) {
               /* add the item in list view*/
                if (!moreGuideList.contains(data) && !mGuideList.contains(data)
                        && !totalGuideList.contains(data)) {
                    moreGuideList.add(data);
                    totalGuideList.add(data);
                }

            } else {
                // cs items are dropped and not sent to the map.
                if (type.equalsIgnoreCase("cs")) {
                    continue;
                } else {
                    if (sectionResponseListener != null) {
                        sectionResponseListener.addPoisToMap(data);
                    }
                    data.setSectionName(menuItem.getName());
                   /* add the item in grid view*/
                    if (!morePoiList.contains(data) && !totalPoiList.contains(data)) {
                        morePoiList.add(data);
                        totalPoiList.add(data);
                    }
                }
            }
        }
    }

    /**
     * Adds the page size and page number to the section URL, which must already carry a query
     * string because "&" is appended. For example, "list?id=7" with currentPage 2 gives
     * "list?id=7&ppg=80&pg=2".
     */
    final String getFeedUrl() {
        String url = menuItem.getGuidepoilist();
        final String itemsPerPage = "80";
        String currentPg = "<curpg>";
        url += "&ppg=<ppg>&pg=" + currentPg;
        url = url.replace("<curpg>", String.valueOf(currentPage));
        url = url.replace("<ppg>", itemsPerPage);
        return url;
    }

    /**
     * Implemented by the host to follow the section's loading and its map markers.
     */
    public interface SectionResponseListener {

        /**
         * Called once the section is built, or after the first network request fails or returns no
         * model.
         */
        public void onFeedSucess();

        /**
         * Receives each non-guide, non-cs item from the first page and from later pages, before
         * duplicates are filtered.
         */
        public void addPoisToMap(GuidePoiData mPoiData);

    }

}
