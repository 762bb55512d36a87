/*
 * Builds one section of a city guide screen by loading a menu item's guide and point-of-interest
 * cards and showing them in a list inside its layout. The cards come from data stored on the
 * device when a download exists, or else from a paged feed. getNewView binds the views and starts
 * loading; both paths end in getGuidePoiList, which sorts cards into guide and POI lists and hands
 * them to inflateGuidePoiList. The position given at construction picks the content: 0 shows
 * guides in one column, 1 shows POIs in a two-column grid with a map button. Online, a load-more
 * listener fetches further pages and appends them, holding back an odd POI so grid rows stay
 * paired. Story, thumbnail, map points and load completion go to an optional
 * SectionResponseListener, which should be set before getNewView because the offline path reports
 * during that call.
 */
package com.ixvevel.happytrips.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.melmenix.library.MultiItemListView;
import com.melmenix.library.adapters.MultiItemRowAdapter;
import com.melmenix.library.adapters.SingleItemListAdapter.MultiListLoadMoreListner;
import com.melmenix.library.helpers.AdapterParams;
import com.library.basemodels.Response;
import com.library.helpers.FeedParams.FeedParamBuilder;
import com.library.helpers.FeedParams.GetParamBuilder;
import com.library.helpers.FeedResponse;
import com.library.managers.FeedManager;
import com.ixvevel.happytrips.db.helper.HTDetailHelper;
import com.ixvevel.happytrips.db.helper.ImageMappingHelper;
import com.ixvevel.happytrips.models.CityMenuItem;
import com.ixvevel.happytrips.models.GuidePoiData;
import com.ixvevel.happytrips.models.GuidePoiListModel;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.happytrips.utils.Utils;
import com.ixvevel.pattaya_guide.R;

import java.util.ArrayList;

import unnamed.JsonParser;

public class SectionListViewLollipop extends BaseView {
    private ProgressBar search_progress;
    private LinearLayout poi_data;
    private ImageView map_icon;
    private MultiItemListView multiItemListView;
    /**
     * Created fresh by initAdapterParams each time the list is inflated; load-more pages append
     * sections to it through mArrListAdapterParam.
     */
    MultiItemRowAdapter mMultiItemRowAdapter;
    /**
     * One AdapterParams per appended block: the first page's block, then one per loaded page or
     * flushed held entry.
     */
    ArrayList<AdapterParams> mArrListAdapterParam;
    AdapterParams mAdapterParam;
    SectionGuideListItemView mGuideListItemView;
    SectionPoiItemView mItemGridView;
    private View view;
    SectionResponseListener sectionResponseListener;
    GuidePoiListModel listModel;
    /**
     * Description text of the section, passed to the listener through setStory.
     */
    String story = "";
    private ArrayList<GuidePoiData> mGuideList;
    private ArrayList<GuidePoiData> mPoiList;
    /**
     * POIs and guides already shown across pages, used by getMoreGuidePoiList to drop repeats from
     * later pages.
     */
    private ArrayList<GuidePoiData> totalPoiList;
    private ArrayList<GuidePoiData> totalGuideList;
    ArrayList<GuidePoiData> moreGuideList;
    ArrayList<GuidePoiData> morePoiList;

    /**
     * Page number used in the feed URL; starts at 1 and is advanced by the load-more listener.
     */
    int currentPage = 1;
    /**
     * Total pages from the feed's pagination; stays 0 when the feed gives none, which leaves
     * load-more off.
     */
    int totalpage = 0;
    /**
     * Selects the content: 0 for the guide list, 1 for the POI grid with the map icon.
     */
    int position;
    private CityMenuItem menuItem;
    private String thumb;
    private String sectionName;
    /**
     * POI left over from an odd-sized page, kept until a later page or the last load-more call can
     * pair it.
     */
    GuidePoiData onHoldPoiData = null;
    Context mContext;
    /**
     * True only while data is read from the device; reset to false when stored data is missing, so
     * paging is enabled for the feed.
     */
    private boolean isOfflineAvailable;


    /**
     * Must be set before getNewView to receive the offline path's story and thumbnail, which are
     * reported during that call.
     */
    public void setSectionResponseListener(SectionListViewLollipop.SectionResponseListener sectionResponseListener) {
        this.sectionResponseListener = sectionResponseListener;
    }

    /**
     * Leaves menuItem null and position 0; retrievePoiList dereferences menuItem on the offline
     * path, so this form suits only the online path.
     */
    public SectionListViewLollipop(Context context) {
        super(context);
    }

    public SectionListViewLollipop(Context context, int position, CityMenuItem value) {
        super(context);
        mContext = context;
        this.position = position;
        menuItem = value;
    }

    @Override
    public View getNewView(int layout, ViewGroup parent) {
        // Inflating the layout also starts loading, so the listener and constructor values must be
        // in place before this call.
        view = super.getNewView(layout, parent);
        initId(view);
        return view;
    }

    private void initId(View view) {
        poi_data = (LinearLayout) view.findViewById(R.id.list_data);
        search_progress = (ProgressBar) view.findViewById(R.id.progressbar);
        map_icon = (ImageView) view.findViewById(R.id.map_icon);
        Utils.customizeProgressBar(search_progress);
        retrievePoiList();
    }

    /**
     * @Description : Retrieved Poi list
     * Since the city data is downloaded, retrieved data from offline stored in device
     * If downloaded data is null or empty, try using server's response
     */
    private void retrievePoiList() {
        // Read once here; addGuidePoiList and removeDuplicateEntries query Utils.getDownloadStatus
        // again themselves.
        isOfflineAvailable = Utils.getDownloadStatus(mContext);
        if (isOfflineAvailable) {
            JsonParser jsonParser = new JsonParser();
            // Stored JSON is looked up by the menu item's name.
            String cityMenuListItemData = ConstantFunction.getCityMenuListItemData(mContext, menuItem.getName());
            if (!TextUtils.isEmpty(cityMenuListItemData)) {
                try {
                    // If parsing throws, listModel keeps its prior value, null on a first load,
                    // and getGuidePoiList then only hides the progress bar and clears the
                    // container.
                    listModel = jsonParser.fromJson(cityMenuListItemData, GuidePoiListModel.class);
                    if (listModel.getDescription() != null) {
                        story = listModel.getDescription();
                        if (sectionResponseListener != null) {
                            sectionResponseListener.setStory(story);
                        }
                    }
                } catch (Exception exception) {
                    Toast.makeText(mContext, "Something went wrong.", Toast.LENGTH_SHORT).show();
                    exception.printStackTrace();
                }
                // Called on the parse-error path too, so the progress bar is hidden either way.
                getGuidePoiList();
            } else {
                Toast.makeText(mContext, "Data not downloaded successfully. Please download data offline." +
                        "Fetching data from server.", Toast.LENGTH_LONG).show();
                isOfflineAvailable = false;
                // Paging restarts from the first page for the feed request.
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
     * @Description:Downloaded Poi data
     */
    private void downloadPoiList() {
        // Without a menu item or feed URL no request is made.
        if (menuItem != null && !TextUtils.isEmpty(menuItem.getGuidepoilist())) {
            String url = getFeedUrl();
            // The URL carries the page size and currentPage; the result arrives in onDataProcessed
            // below.
            FeedParamBuilder paramBuilder = new GetParamBuilder(ConstantFunction.getEncodedUrl(url), new FeedManager.OnDataProcessed() {
                @Override
                public void onDataProcessed(Response response) {
                    FeedResponse responseDone = (FeedResponse) response;
                    // Hidden on every answer; a failed or empty one would otherwise leave it spinning.
                    search_progress.setVisibility(View.GONE);
                    if (responseDone.hasSucceeded()) {
                        listModel = (GuidePoiListModel) responseDone.getBusinessObj();
                        if (listModel != null) {
                            //Pagination data
                            if (listModel.getPagination() != null) {
                                String totalpages = listModel.getPagination().getTotalpages();
                                if (!TextUtils.isEmpty(totalpages)) {
                                    // For example, "3" gives totalpage 3, which lets
                                    // setLoadMoreListners attach the listener while currentPage is
                                    // 1.
                                    totalpage = Integer.parseInt(totalpages);
                                }
                            }
                            if (listModel.getDescription() != null) {
                                story = listModel.getDescription();
                                if (sectionResponseListener != null) {
                                    sectionResponseListener.setStory(story);
                                }
                            }
                            // Only a non-null model gets listed; a null business object leaves the
                            // container as it was.
                            getGuidePoiList();
                        }

                    } else {
                        ConstantFunction.showFeedErrorMsg(mContext, responseDone);

                    }
                }
            }).setActivityTaskId(hashCode()).setModelClassForJson(GuidePoiListModel.class).isToBeRefreshed(false);
            FeedManager.getInstance().executeRequest(paramBuilder.build());
        }
    }

    /**
     * Rebuilds the section from listModel: clears earlier rows, recreates the four lists, and
     * gathers cards, cardlist and items in that order before inflating.
     */
    final void getGuidePoiList() {
        search_progress.setVisibility(View.GONE);
        // Clearing first keeps a repeated call from stacking a second list view in the container.
        poi_data.removeAllViews();
        if (listModel != null) {
            mGuideList = new ArrayList<GuidePoiData>();
            mPoiList = new ArrayList<GuidePoiData>();
            totalPoiList = new ArrayList<GuidePoiData>();
            totalGuideList = new ArrayList<GuidePoiData>();
            addGuidePoiList(listModel.getCards());
            addGuidePoiList(listModel.getCardlist());
            addGuidePoiList(listModel.getItems());
            inflateGuidePoiList();
        }
    }

    /**
     * @Description: Added Poi data to group according to layout
     */
    private void addGuidePoiList(ArrayList<GuidePoiData> cards) {
        if (cards != null && cards.size() > 0) {
            for (int i = 0; i < cards.size(); i++) {
                GuidePoiData card = cards.get(i);
                // When a download exists, only cards whose msid is present in the detail store are
                // kept; online, every card with a type is kept.
                if ((!Utils.getDownloadStatus(mContext) ||
                        HTDetailHelper.getInstance(mContext).checkIfExist(card.getMsid())) &&
                        card != null && !TextUtils.isEmpty(card.getType())) {
                    String type = card.getType();
                    // Types as, gs and is are guides; cs is skipped; any other type is a POI.
                    if (type.equalsIgnoreCase("as") || type.equalsIgnoreCase("gs") || type.equalsIgnoreCase(
                            "is")) {
                        if (!mGuideList.contains(card)) {
                            mGuideList.add(card);
                        }
                        // The thumbnail comes from the first guide kept, resolved through the
                        // image mapping store when a download exists, else from the card's own
                        // thumb.
                        if (mGuideList.size() == 1) {
                            GuidePoiData guidePoiData = mGuideList.get(0);
                            if (guidePoiData != null) {
                                if (Utils.getDownloadStatus(mContext) && guidePoiData.getMsid() != null) {
                                    String url = ImageMappingHelper.getInstance(mContext).getImageUrl(guidePoiData
                                            .getMsid());
                                    if (url != null) {
                                        if (sectionResponseListener != null) {
                                            sectionResponseListener.setImageThumb(url);
                                        }
                                        thumb = url;
                                    }
                                } else if (!TextUtils.isEmpty(guidePoiData.getThumb())) {
                                    if (sectionResponseListener != null) {
                                        sectionResponseListener.setImageThumb(guidePoiData.getThumb());
                                    }
                                    thumb = guidePoiData.getThumb();
                                }
                            }
                        }
                    } else if (type.equalsIgnoreCase("cs") || type.equalsIgnoreCase("as")) {
                        //Story sections are not listed
                    } else {
                        if (sectionResponseListener != null) {
                            // Each POI is sent to the map before the duplicate check, so a
                            // repeated card reaches addPoisToMap again.
                            sectionResponseListener.addPoisToMap(card);
                        }
                        // Tags the POI with the menu item's name.
                        card.setSectionName(menuItem.getName());
                        if (!mPoiList.contains(card)) {
                            mPoiList.add(card);
                            totalPoiList.add(card);
                        }
                    }
                }

            }
        }
    }

    /**
     * @Description: Inflate Guide poi list according to layout
     */
    private void inflateGuidePoiList() {
        // Fresh adapter, parameter list and row views each time, so an inflation never reuses
        // earlier sections.
        initAdapterParams();
        multiItemListView = new MultiItemListView(mContext);
        multiItemListView.getListView().setDividerHeight(0);
        multiItemListView.getListView().setOnItemClickListener(null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            multiItemListView.getListView().setNestedScrollingEnabled(true);
        }
        if (position == 0) {
            multiItemListView.getListView().setDividerHeight(10);
        }
        if (menuItem.getName() != null) {
            sectionName = menuItem.getName();
            // Keeps the text before " in ", so "Hotels in Pattaya" becomes "Hotels".
            if (sectionName.contains(" in ")) {
                int indexOf = sectionName.indexOf(" in ");
                sectionName = sectionName.substring(0, indexOf);
            }
        }
        poi_data.setVisibility(View.VISIBLE);
        if (position == 0 && mGuideList != null && mGuideList.size() > 0) {
            mAdapterParam = new AdapterParams(mGuideList, mGuideListItemView);
            mAdapterParam.setNumOfColumn(1);
            mArrListAdapterParam.add(mAdapterParam);
        }
        if (position == 1 && mPoiList != null && mPoiList.size() > 0) {
            // POIs go through removeDuplicateEntries, which also evens the count for two columns
            // and may set onHoldPoiData.
            mAdapterParam = new AdapterParams(removeDuplicateEntries(mPoiList), mItemGridView);
            mAdapterParam.setNumOfColumn(2);
            mArrListAdapterParam.add(mAdapterParam);
        }
        // When neither block applies, no list view is added, yet setDataLoaded is still called
        // below.
        if (mArrListAdapterParam != null && mArrListAdapterParam.size() > 0) {
            // Set before the adapter is attached, while totalpage already holds the first page's
            // pagination.
            setLoadMoreListners(mMultiItemRowAdapter);
            mMultiItemRowAdapter.setAdapterParams(mArrListAdapterParam);
            multiItemListView.setAdapter(mMultiItemRowAdapter);
            multiItemListView.getListView().setBackgroundColor(Color.TRANSPARENT);
            multiItemListView.getPullToRefreshListView().setPullToRefreshEnabled(false);
            poi_data.setVisibility(View.VISIBLE);
            poi_data.addView(multiItemListView.getPopulatedView());
        }

        if (position == 1) {
            map_icon.setVisibility(View.VISIBLE);
            // The map button is shown only for the POI section and forwards the tap to the
            // listener.
            map_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (sectionResponseListener != null) {
                        sectionResponseListener.setMapClick();
                    }
                }
            });
        }
        if (sectionResponseListener != null) {
            // Reported on every inflation, whether or not any rows were added.
            sectionResponseListener.setDataLoaded();
        }
    }

    /**
     * @Description:Initialise Loadmore Listener
     */
    private void setLoadMoreListners(MultiItemRowAdapter adapter) {
        // Stored data is not paged, so offline the listener is cleared.
        if (isOfflineAvailable) {
            mMultiItemRowAdapter.setOnLoadMoreListner(null);
        } else {
            // The listener is set only while a next page exists. For example, totalpage 3 with
            // currentPage 1 sets it. totalpage 0, when the feed gave no pagination, or 1 leaves it
            // null.
            if (totalpage <= currentPage) {
                mMultiItemRowAdapter.setOnLoadMoreListner(null);
            } else {
                mMultiItemRowAdapter.setOnLoadMoreListner(moreCalledListner);
            }
        }
    }

    /**
     * @Description: Remove duplicate entries in arraylist
     * An odd trailing entry is held back online, or padded with null offline
     */
    private ArrayList<GuidePoiData> removeDuplicateEntries(ArrayList<GuidePoiData> listContent) {

        // Duplicates are judged by GuidePoiData.contains equality, keeping the first occurrence in
        // order.
        ArrayList<GuidePoiData> totalMsnList = new ArrayList<>();
        int size = listContent.size();
        for (int i = 0; i < size; i++) {
            GuidePoiData guidePoiData = listContent.get(i);
            if (!totalMsnList.contains(guidePoiData)) {
                totalMsnList.add(guidePoiData);
            }
        }


        // A two-column grid needs an even count. Online with a next page, the odd last entry is
        // held in onHoldPoiData so it can pair with that page; otherwise there is no next page, so
        // a null pads the last row. For example, 7 unique entries become 6 shown plus 1 held, or 8
        // with a trailing null.
        if (totalMsnList.size() > 0 && (totalMsnList.size() % 2) != 0) {
            if (!Utils.getDownloadStatus(mContext) && currentPage < totalpage) {
                onHoldPoiData = totalMsnList.get(totalMsnList.size() - 1);
                totalMsnList.remove(onHoldPoiData);
            } else {
                totalMsnList.add(null);
            }
        }
        // mPoiList is replaced by the evened list, so it then holds what the grid shows.
        mPoiList = totalMsnList;
        return totalMsnList;
    }

    /**
     * @Description: Initialization of Adapter parameters
     */
    private void initAdapterParams() {
        mMultiItemRowAdapter = new MultiItemRowAdapter(mContext);
        mArrListAdapterParam = new ArrayList<>();
        mGuideListItemView = new SectionGuideListItemView(mContext);
        mItemGridView = new SectionPoiItemView(mContext);
    }

    /**
     * @Description:Load more listener
     */
    MultiListLoadMoreListner moreCalledListner = new MultiListLoadMoreListner() {
        @Override
        public void loadMoreData(int pageNumber) {

            // For example, with totalpage 3, pageNumber 1 fetches page 2, and pageNumber 3 gives
            // 4, which passes the end.
            int newPage = pageNumber + 1;
            if (newPage > totalpage) {
                if (onHoldPoiData != null) {
                    // The held POI is shown alone with a null partner so the final grid row is
                    // complete.
                    morePoiList = new ArrayList<GuidePoiData>();
                    morePoiList.add(onHoldPoiData);
                    morePoiList.add(null);
                    mAdapterParam = new AdapterParams(morePoiList, mItemGridView);
                    mArrListAdapterParam.add(mAdapterParam);
                    mAdapterParam.setNumOfColumn(2);
                    mMultiItemRowAdapter.notifyDataSetChanged();
                    onHoldPoiData = null;
                }
                // No further pages, so the adapter stops asking.
                mMultiItemRowAdapter.removeLoadMoreListner();

            } else {
                // Set before getFeedUrl so the URL asks for the new page.
                currentPage = newPage;
                String url = getFeedUrl();
                FeedParamBuilder paramBuilder = new GetParamBuilder(ConstantFunction.getEncodedUrl(url),
                        new FeedManager.OnDataProcessed() {
                            @Override
                            public void onDataProcessed(Response response) {
                                FeedResponse responseDone = (FeedResponse) response;
                                if (responseDone.hasSucceeded()) {
                                    // This page is also read from getGuidesList, which the first
                                    // load does not read.
                                    GuidePoiListModel businessObj = (GuidePoiListModel) responseDone.getBusinessObj();
                                    moreGuideList = new ArrayList<GuidePoiData>();
                                    morePoiList = new ArrayList<GuidePoiData>();
                                    if (businessObj != null) {
                                        getMoreGuidePoiList(businessObj.getCards());
                                        getMoreGuidePoiList(businessObj.getCardlist());
                                        getMoreGuidePoiList(businessObj.getItems());
                                        getMoreGuidePoiList(businessObj.getGuidesList());
                                    }

                                    // Only the POI section takes POIs from later pages, and only
                                    // the guide section takes guides.
                                    if (position == 1 && morePoiList != null && morePoiList.size() > 0) {
                                        // The entry held back from the previous page goes first
                                        // so it can pair with this page's items. For example, 1
                                        // held plus 5 new gives 6, which is even, so nothing is
                                        // held. 1 held plus 4 new gives 5, so the last of them is
                                        // held again.
                                        if (onHoldPoiData != null) {
                                            morePoiList.add(0, onHoldPoiData);
                                        }
                                        if (morePoiList.size() % 2 != 0) {
                                            onHoldPoiData = morePoiList.get(morePoiList.size() - 1);
                                            morePoiList.remove(onHoldPoiData);
                                        } else {
                                            onHoldPoiData = null;
                                        }

                                        // Each page becomes its own section appended after the
                                        // earlier ones, then the adapter is notified.
                                        mAdapterParam = new AdapterParams(morePoiList, mItemGridView);
                                        mArrListAdapterParam.add(mAdapterParam);
                                        mAdapterParam.setNumOfColumn(2);
                                        mMultiItemRowAdapter.notifyDataSetChanged();

                                    }
                                    if (position == 0 && moreGuideList != null && moreGuideList.size() > 0) {
                                        mAdapterParam = new AdapterParams(moreGuideList, mGuideListItemView);
                                        mArrListAdapterParam.add(mAdapterParam);
                                        mAdapterParam.setNumOfColumn(1);
                                        mMultiItemRowAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    ConstantFunction.showFeedErrorMsg(mContext, responseDone);
                                }
                            }
                        }).setActivityTaskId(hashCode()).setModelClassForJson(GuidePoiListModel.class)
                        .isToBeRefreshed(false);
                FeedManager.getInstance().executeRequest(paramBuilder.build());
            }
        }
    };


    /**
     * @Description: load more section Poi and guide poi list
     */
    final void getMoreGuidePoiList(ArrayList<GuidePoiData> cards) {
        if (cards != null && cards.size() > 0) {
            for (int i = 0; i < cards.size(); i++) {
                GuidePoiData card = cards.get(i);
                if (card != null && !TextUtils.isEmpty(card.getType())) {
                    String type = card.getType();
                    if (type.equalsIgnoreCase("as") || type.equalsIgnoreCase("gs") || type.equalsIgnoreCase(
                            "is")) {
                        // Guides are checked against this page, the first page and earlier later
                        // pages, so none repeats across pages.
                        if (!moreGuideList.contains(card) && !mGuideList.contains(card)
                                && !totalGuideList.contains(card)) {
                            moreGuideList.add(card);
                            totalGuideList.add(card);
                        }
                    } else if (type.equalsIgnoreCase("cs")) {
                        //Do nothing
                    } else {
                        if (sectionResponseListener != null) {
                            sectionResponseListener.addPoisToMap(card);
                        }
                        card.setSectionName(menuItem.getName());
                        // POIs are checked against this page and every POI shown so far.
                        if (!morePoiList.contains(card) && !totalPoiList.contains(card)) {
                            morePoiList.add(card);
                            totalPoiList.add(card);
                        }
                    }
                }

            }
        }
    }

    /**
     * @Description:Get Guide PoiList URL
     */
    final String getFeedUrl() {
        // Appends a page size of 80 and the current page to the menu item's feed URL; for example,
        // currentPage 2 ends the URL with "&ppg=80&pg=2".
        String s = menuItem.getGuidepoilist() + "&ppg=<ppg>&pg=<curpg>";
        s = s.replace("<ppg>", "80").replace("<curpg>", String.valueOf(currentPage));
        return s;
    }

    /**
     * Null until inflateGuidePoiList has built the list view.
     */
    public ListView getListView() {
        if (multiItemListView != null) {
            return multiItemListView.getListView();
        }
        return null;
    }

    /**
     * Callbacks from this view to its host: setStory and setImageThumb carry section data,
     * addPoisToMap gets each POI, setMapClick forwards map icon taps, and setDataLoaded follows
     * each inflation.
     */
    public interface SectionResponseListener {
        void setDataLoaded();

        void setScroll(int scrollHeight);

        void setStory(String story);

        void addPoisToMap(GuidePoiData card);

        void setMapClick();

        void setImageThumb(String url);
    }
}
