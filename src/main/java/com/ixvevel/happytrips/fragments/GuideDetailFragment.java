/*
 * Shows one travel guide as a single scrolling list: a pager view, an optional author block, an
 * optional story text and a two-column grid of related guides. The guide model comes from one of
 * three places: a model handed in through setDetailModel, a server feed fetched with FeedManager,
 * or the local database, where related guide mappings are attached as its card list. Once a model
 * is present, addGuideViews pushes an analytics screen name, collects the rows as AdapterParams
 * and places the populated MultiItemListView inside ll_add_views. The share and comment menu items
 * send analytics events and open the review list. The review list's "has comments" flag comes
 * either from a comment-count feed or from data stored on the model. The screen name is popped in
 * onDestroyView only if it was pushed.
 */
package com.ixvevel.happytrips.fragments;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.melmenix.library.MultiItemListView;
import com.melmenix.library.adapters.MultiItemRowAdapter;
import com.melmenix.library.helpers.AdapterParams;
import com.library.basemodels.Response;
import com.library.helpers.FeedParams;
import com.library.helpers.FeedResponse;
import com.library.managers.FeedManager;
import com.library.managers.GoogleAnalyticsManager;
import com.ixvevel.happytrips.activity.BaseActivity;
import com.ixvevel.happytrips.db.helper.GuideMappingHelper;
import com.ixvevel.happytrips.db.helper.HTDetailHelper;
import com.ixvevel.happytrips.models.AgencyInformationModel;
import com.ixvevel.happytrips.models.GuideDetailModel;
import com.ixvevel.happytrips.models.ReviewCommentModel;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.happytrips.utils.GAScreenName;
import com.ixvevel.happytrips.utils.Utils;
import com.ixvevel.happytrips.views.AuthorDetailView;
import com.ixvevel.happytrips.views.DescriptionTextViewNew;
import com.ixvevel.happytrips.views.DetailGridItemView;
import com.ixvevel.happytrips.views.GuidePagerItemView;
import com.ixvevel.pattaya_guide.R;

import java.util.ArrayList;

/**
 * Guide detail screen.
 */
public class GuideDetailFragment extends BaseFragment {

    /**
     * Feed address for the server fetch, also passed to the pager view, the analytics screen name
     * and the review list; it must be set before initUIFirstTime runs, because the server branch
     * of retrieveDetailModel encodes it.
     */
    String detailUrl;

    /**
     * The guide being shown; it may be preset by the caller and then replaced by the server
     * response or the database lookup, and its type is forced to "gs" before any views are built.
     */
    GuideDetailModel mGuideDetailModel;

    LinearLayout ll_add_views;

    private MultiItemListView multiItemListView;

    private MultiItemRowAdapter mMultiItemRowAdapter;

    /**
     * Rows handed to the adapter in the order they are added (pager, author, description, grid);
     * initAdapterParams recreates this list on every addGuideViews call.
     */
    private ArrayList<AdapterParams> mArrListAdapterParam;
    private AdapterParams           mAdapterParam;
    private DetailGridItemView      mItemGridView;

    /**
     * Key used to read the guide from the database in the stored-data branch of
     * retrieveDetailModel.
     */
    private String                  msid;

    ProgressBar                     mProgress;

    private ImageView               bookmark_icon;
    private boolean                 bookMark;
    /**
     * Download status read at the start of retrieveDetailModel; when true, the guide is read from
     * the database instead of the server.
     */
    private boolean                 isOfflineAvailable;
    /**
     * Set once addGuideViews has pushed a screen name, so onDestroyView removes exactly one entry
     * and only when one was added.
     */
    private boolean                 screenNamePushed;
    /**
     * When this equals 1, retrieveDetailModel always reads from the database, even if a model was
     * preset.
     */
    private int                     isDownloadedDataAvailable;
    private String                  guideName;

    /**
     * Related guides for the grid after filtering and null padding to an even size; while it is
     * null or empty, no grid row is added.
     */
    private ArrayList<GuideDetailModel> mArrayList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent; the view is kept in mView, which initUIFirstTime later
        // searches for the progress bar and container.
        mView = inflater.inflate(R.layout.hotel_list_fragment, null);
        return mView;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setMsid(String msid) {
        this.msid = msid;
    }

    public String getMsid() {
        return msid;
    }

    public void setDetailModel(GuideDetailModel guideDetailModel) {
        this.mGuideDetailModel = guideDetailModel;
    }

    @Override
    protected void initUIFirstTime() {
        // The progress bar and container must be looked up before retrieveDetailModel runs,
        // because every loading branch changes their visibility.
        mProgress = (ProgressBar) mView.findViewById(R.id.progressbar);
        ll_add_views = (LinearLayout) mView.findViewById(R.id.poi_data);
        mView.findViewById(R.id.dummyview).setVisibility(View.GONE);
        Utils.customizeProgressBar(mProgress);
        retrieveDetailModel();
    }

    /**
     * Picks the model source. Example: a preset model with a completed-download flag of 0 is shown
     * directly; the same model with a flag of 1 is ignored and the database is read; with no
     * model, a download status of false and a flag other than 1, the server is asked.
     */
    private void retrieveDetailModel() {
        isOfflineAvailable = Utils.getDownloadStatus(mContext);
        // Asks the activity to rebuild its options menu after the download status has been read.
        getActivity().invalidateOptionsMenu();
        isDownloadedDataAvailable = ConstantFunction.getDownloadOnceCompletedStatus(mContext);
        // detail model was fetched from listing pages
        if (mGuideDetailModel != null && 1 != isDownloadedDataAvailable) {
            mGuideDetailModel.setType("gs");
            addGuideViews();

        } else {

            // The server is used only when neither the download status nor the completed-download
            // flag shows stored data.
            if (!isOfflineAvailable && 1 != isDownloadedDataAvailable) {
                // detail model need to download from server
                String url = ConstantFunction.getEncodedUrl(detailUrl);
                FeedParams.FeedParamBuilder feedParams = new FeedParams.GetParamBuilder(url,
                          new FeedManager.OnDataProcessed() {

                              @Override
                              public void onDataProcessed(Response response) {
                                  // Loading indicators are cleared before the result is checked,
                                  // so they disappear on failure and on an empty result as well.
                                  mProgress.setVisibility(View.GONE);
                                  ll_add_views.setVisibility(View.VISIBLE);
                                  ((BaseActivity) mContext).dismissProgressDialog();
                                  FeedResponse fResponse = (FeedResponse) response;

                                  if (fResponse.hasSucceeded()) {
                                      // The business object is parsed as a GuideDetailModel
                                      // because of setModelClassForJson below; a null object shows
                                      // a toast and builds no views.
                                      mGuideDetailModel = (GuideDetailModel) fResponse.getBusinessObj();
                                      if (mGuideDetailModel != null) {
                                          mGuideDetailModel.setType("gs");
                                          addGuideViews();
                                      }
                                      else
                                          Toast.makeText(mContext, "No search result found.", Toast.LENGTH_SHORT).show();
                                  } else {
                                      ConstantFunction.showFeedErrorMsg(mContext, fResponse);
                                  }
                              }
                          }).setActivityTaskId(hashCode()).setModelClassForJson(GuideDetailModel.class)
                          .isToBeRefreshed(false);

                FeedManager.getInstance().executeRequest(feedParams.build());
            } else {
                // detail model needs to fetch from db
                mGuideDetailModel = HTDetailHelper.getInstance(mContext).getDetailData(msid);

                GuideMappingHelper guideMappingHelper = GuideMappingHelper.getInstance(mContext);

                // When the database has no detail for msid, no views are built and the progress
                // is cleared with a message.
                if (mGuideDetailModel != null) {

                    // Related guides for this msid. Each one gets a list of agency id and logo
                    // pairs taken from its cards, but only when it has more than one card. For
                    // example, three cards give three entries, while one card leaves the list
                    // empty.
                    ArrayList<GuideDetailModel> guideListForPlace = guideMappingHelper.getRelatedMappings(mGuideDetailModel.getMsid());
                    if (guideListForPlace != null && guideListForPlace.size() > 0) {
                        for (int i = 0, size = guideListForPlace.size(); i < size; i++) {
                            GuideDetailModel guideDetail = guideListForPlace.get(i);
                            ArrayList<AgencyInformationModel> arrAgencyInformationModel = new ArrayList<>(5);
                            if (guideDetail.getCards() != null && guideDetail.getCards().size() > 1) {
                                for (int j = 0, length = guideDetail.getCards().size(); j < length; j++) {
                                    AgencyInformationModel agencyInformationModel = new AgencyInformationModel();
                                    agencyInformationModel.setAgencyId(guideDetail.getCards().get(j).getAgencyid());
                                    agencyInformationModel.setAgencyLogo(guideDetail.getCards().get(j).getAgencysquarelogo());
                                    arrAgencyInformationModel.add(agencyInformationModel);
                                }
                            }
                            guideListForPlace.get(i).setAgencyInformationModel(arrAgencyInformationModel);
                        }

                        // The card list is replaced only when mappings exist; otherwise the
                        // database model keeps its own card list.
                        mGuideDetailModel.setCardList(guideListForPlace);
                    }
                    mGuideDetailModel.setType("gs");
                    addGuideViews();
                } else {
                    mProgress.setVisibility(View.GONE);
                    ((BaseActivity) mContext).dismissProgressDialog();
                    Toast.makeText(mContext, "No search result found.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    final void addGuideViews() {

        // The guide title becomes the analytics screen name, with "Guide" used when the title is
        // empty; a null web address is passed as an empty string.
        if (mGuideDetailModel != null && !TextUtils.isEmpty(mGuideDetailModel.getTitle())) {
            GAScreenName.getInstance().setScreenName(mGuideDetailModel.getTitle(), true,
                                                     mGuideDetailModel.getWebUrl() != null ? mGuideDetailModel.getWebUrl() : "", detailUrl);
        } else {
            GAScreenName.getInstance().setScreenName("Guide", true,
                                                     mGuideDetailModel.getWebUrl() != null ? mGuideDetailModel.getWebUrl() : "", detailUrl);
        }
        screenNamePushed = true;
        mProgress.setVisibility(View.GONE);
        ll_add_views.setVisibility(View.VISIBLE);
        ((BaseActivity) mContext).dismissProgressDialog();
        // The adapter and row list are recreated here, so each call builds the rows from scratch.
        initAdapterParams();
        multiItemListView = new MultiItemListView(mContext);

        multiItemListView.getListView().setDividerHeight(0);
        // refineGuideList fills mArrayList for the grid; when the card list is null, mArrayList
        // keeps any earlier value.
        if (mGuideDetailModel.getCardList() != null)
            refineGuideList(mGuideDetailModel.getCardList());

        GuidePagerItemView guidePagerItemView = new GuidePagerItemView(mContext, mGuideDetailModel);
        guidePagerItemView.setDetailURL(detailUrl);
        // The pager row is always added, so the list holds at least one row when the check further
        // down runs.
        mAdapterParam = new AdapterParams("pager", guidePagerItemView);
        mArrListAdapterParam.add(mAdapterParam);
        // The author row needs both a name and a bio; the image is passed along even if it is
        // empty.
        if (!TextUtils.isEmpty(mGuideDetailModel.getAuthor()) && !TextUtils.isEmpty(mGuideDetailModel.getAuthorbio())) {
            AuthorDetailView mAuthorDetailView = new AuthorDetailView(mContext, mGuideDetailModel.getAuthor(),
                      mGuideDetailModel.getAuthorbio(), mGuideDetailModel.getAuthorimg());
            mAdapterParam = new AdapterParams("authordetails", mAuthorDetailView);
            mArrListAdapterParam.add(mAdapterParam);
        }
        if (!TextUtils.isEmpty(mGuideDetailModel.getStory())) {
            DescriptionTextViewNew descriptionView = new DescriptionTextViewNew(mContext,
                      mGuideDetailModel.getStory(), mGuideDetailModel.getAgency());

            mAdapterParam = new AdapterParams("description", descriptionView);
            mArrListAdapterParam.add(mAdapterParam);
        }
        if (mArrayList != null && mArrayList.size() > 0) {
            mItemGridView = new DetailGridItemView(mContext);
            mItemGridView.setItemViewType("gs");
            // The padded list from refineGuideList fills every two-column row, for example four
            // entries as two full rows.
            mAdapterParam = new AdapterParams(mArrayList, mItemGridView);
            mAdapterParam.setNumOfColumn(2);

            mArrListAdapterParam.add(mAdapterParam);
        }

        if (mArrListAdapterParam != null && mArrListAdapterParam.size() > 0) {
            // All rows are known at this point, so no load-more listener is set, and
            // pull-to-refresh is turned off below.
            mMultiItemRowAdapter.setOnLoadMoreListner(null);
            mMultiItemRowAdapter.setAdapterParams(mArrListAdapterParam);
            multiItemListView.setAdapter(mMultiItemRowAdapter);
            multiItemListView.getListView().setBackgroundColor(Color.TRANSPARENT);
            multiItemListView.getPullToRefreshListView().setPullToRefreshEnabled(false);
            // Old children are removed first, so rebuilding replaces the earlier list instead of
            // stacking another one below it.
            ll_add_views.removeAllViews();
            ll_add_views.setVisibility(View.VISIBLE);
            ll_add_views.addView(multiItemListView.getPopulatedView());

        }
    }

    private void initAdapterParams() {
        mMultiItemRowAdapter = new MultiItemRowAdapter(mContext);
        mArrListAdapterParam = new ArrayList<AdapterParams>();
    }

    /**
     * For each guide, a non-empty type on its first card overrides the guide's own type. Null
     * entries are skipped, and entries whose type is empty or "cs" in any case are dropped. For
     * example, five guides with one of type "cs" leave four.
     */
    private void refineGuideList(ArrayList<GuideDetailModel> list) {
        mArrayList = new ArrayList<GuideDetailModel>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                GuideDetailModel guideDetailModel = list.get(i);
                String type = "";
                if (guideDetailModel != null) {

                    if (!TextUtils.isEmpty(guideDetailModel.getType())) {
                        type = guideDetailModel.getType();
                    }
                    if (guideDetailModel.getCards() != null && guideDetailModel.getCards().size() > 0
                            && !TextUtils.isEmpty(guideDetailModel.getCards().get(0).getType())) {
                        type = guideDetailModel.getCards().get(0).getType();
                    }
                    if (!TextUtils.isEmpty(type) && !type.equalsIgnoreCase("cs"))
                        mArrayList.add(guideDetailModel);
                }
            }
            // pad with empty cells so the two-column grid has complete rows
            int val = mArrayList.size() % 2;
            // Example: three kept guides give a remainder of 1, so the loop adds 2 - 1 = 1 null,
            // making 4; an even count adds nothing.
            if (val > 0) {
                for (int i = 0; i < 2 - val; i++) {
                    mArrayList.add(null);
                }
            }

        }
    }

    @Override
    public void optionMenuCreated(Menu menu) {
        // On this screen refine is hidden, while search, share and comment are shown.
        menu.findItem(R.id.refine).setVisible(false);
        menu.findItem(R.id.search).setVisible(true);
        menu.findItem(R.id.share).setVisible(true);
        menu.findItem(R.id.comment).setVisible(true);

        // show the action bar, then reset its title and background
        if (mContext != null) {
            ((BaseActivity) mContext).getSupportActionBar().show();
            // The Handler is tied to the calling thread's looper; after 200 ms it clears the title
            // and resets the background on the action bar that was just shown.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    ((BaseActivity) mContext).setActionBarTitle("");
                    // This class's override sets the same shadow drawable whatever alpha is
                    // passed.
                    setActionBarBackground(255);
                }
            }, 200);
        }
    }

    @Override
    protected void setActionBar() {
        ((BaseActivity) mContext).getmDrawerToggle().setDrawerIndicatorEnabled(false);
        ((BaseActivity) mContext).getSupportActionBar().setTitle("");
    }

    @Override
    public void actionBarItemClickEvent(MenuItem item) {
        // The share event is labelled with the guide title, or "guide" when the title is empty,
        // and then the guide is shared; nothing happens when no model is loaded.
        if (item.getItemId() == R.id.share) {
            if (mGuideDetailModel != null) {
                if (mGuideDetailModel != null && !TextUtils.isEmpty(mGuideDetailModel.getTitle()))
                    GoogleAnalyticsManager.getInstance().setGoogleAnalyticsEvent("Share", "Guide", mGuideDetailModel.getTitle());
                else
                    GoogleAnalyticsManager.getInstance().setGoogleAnalyticsEvent("Share", "Guide", "guide");

                Utils.sharePoiWithUtmTags(mContext, mGuideDetailModel);
            }
        } else if (item.getItemId() == R.id.comment) {
            openReviewFragment();
        }
    }

    /*
     * fetches the comment count from the server when online, otherwise uses
     * the stored data, then opens the review list
     */
    private void openReviewFragment() {
        if (mGuideDetailModel != null) {

            // The model's own msid is preferred, with the first card's msid as a fallback; when
            // both are empty the review list is not opened.
            String msid = "";
            if (!TextUtils.isEmpty(mGuideDetailModel.getMsid()))
                msid = mGuideDetailModel.getMsid();
            else if (mGuideDetailModel.getCards() != null && mGuideDetailModel.getCards().size() > 0)
                msid = mGuideDetailModel.getCards().get(0).getMsid();
            if (!TextUtils.isEmpty(msid)) {
                // When the download status is false, the count is fetched from the comment-count
                // feed with the msid put in place of "@msid". That unencoded address is also
                // stored on the model as reviewshow.
                if (!Utils.getDownloadStatus(getContext())) {
                    String reviewUrl = "http://www.happytrips.example/comment_count.cms?msid=@msid&type=text&feedtype=sjson"
                            .replaceAll("@msid", msid);
                    mGuideDetailModel.setReviewshow(reviewUrl);
                    String url = ConstantFunction.getEncodedUrl(reviewUrl);
                    FeedParams.FeedParamBuilder builder = new FeedParams.GetParamBuilder(url,
                              new FeedManager.OnDataProcessed() {

                                  @Override
                                  public void onDataProcessed(Response response) {
                                      FeedResponse fResponse = (FeedResponse) response;
                                      // A failed request still opens the review list, marked as
                                      // having no comments. A successful request with no parsed
                                      // body only shows a toast and opens nothing.
                                      if (fResponse.hasSucceeded()) {
                                          ReviewCommentModel reviewCommentModel = (ReviewCommentModel) fResponse
                                                    .getBusinessObj();
                                          if (reviewCommentModel != null) {
                                              getCommentCount(reviewCommentModel);
                                          } else
                                              Toast.makeText(mContext, "Something went wrong.Please try again later.",
                                                             Toast.LENGTH_SHORT).show();
                                      } else {
                                          ConstantFunction.openReviewListFragment(mContext, mGuideDetailModel, false,
                                                                                  detailUrl);
                                      }
                                  }
                              }).setActivityTaskId(hashCode()).setModelClassForJson(ReviewCommentModel.class)
                              .isToBeRefreshed(false);

                    FeedManager.getInstance().executeRequest(builder.build());
                } else {
                    // Otherwise the stored ReviewCommentModel is used, which may be null;
                    // getCommentCount then reads the stored review count instead.
                    if (mGuideDetailModel.getReviewCommentModel() != null)
                        getCommentCount(mGuideDetailModel.getReviewCommentModel());
                    else
                        getCommentCount(null);
                }
            }
        }
    }

    /**
     * Opens the review list, telling it whether any comments exist.
     */
    final void getCommentCount(ReviewCommentModel reviewCommentModel) {
        // This branches on the download status again, not on the argument. When the status is
        // true, the stored count string decides: "3" opens the list marked as having comments,
        // while "0" or a missing count opens it marked as having none. A non-numeric count makes
        // Integer.parseInt throw. When the status is false, the argument's comment list decides,
        // so the argument must not be null.
        if (Utils.getDownloadStatus(getContext())) {
            if (mGuideDetailModel.getReviewcount() != null && !TextUtils.isEmpty(mGuideDetailModel.getReviewcount().getCount())) {
                if (Integer.parseInt(mGuideDetailModel.getReviewcount().getCount()) > 0)
                    ConstantFunction.openReviewListFragment(mContext, mGuideDetailModel, true, detailUrl);
                else
                    ConstantFunction.openReviewListFragment(mContext, mGuideDetailModel, false, detailUrl);
            } else {
                ConstantFunction.openReviewListFragment(mContext, mGuideDetailModel, false, detailUrl);
            }
        } else {
            if (reviewCommentModel.getComments() != null && reviewCommentModel.getComments().size() > 0) {
                ConstantFunction.openReviewListFragment(mContext, mGuideDetailModel, true, detailUrl);
            } else {
                ConstantFunction.openReviewListFragment(mContext, mGuideDetailModel, false, detailUrl);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the shadow background each time the fragment resumes.
        setActionBarBackground(255);
    }

    @Override
    protected void setActionBarBackground(int alpha) {
        // The same shadow drawable is set every time, whatever alpha the caller passed.
        Drawable drawable = ((mContext.getResources().getDrawable(R.drawable.actionbar_background_shadow)));
        ((BaseActivity) mContext).getSupportActionBar().setBackgroundDrawable(drawable);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The flag is cleared before the screen is removed, so a screen name is popped at most
        // once per push, and never when loading failed before addGuideViews ran.
        if (screenNamePushed) {
            screenNamePushed = false;
            GAScreenName.getInstance().removeLastScreen();
        }
    }
}
