/*
 * Shows one travel article and keeps a local copy of it. initUIFirstTime either uses a model
 * handed in through setmDetailModel or fetches one: from the HTDetailHelper store by msid when the
 * download status is set, otherwise from detailUrl through FeedManager. loadArticleData then
 * stores or refreshes the model in HTDetailHelper, records the screen name and fills the header
 * image, the title and byline, the HTML story and the author bio. The setters must run before
 * initUIFirstTime, because it reads msid, detailUrl, poitype and mDetailModel. The bookmark flag
 * read from the store decides the menu icon, and each change to it calls invalidateOptionsMenu.
 */
package com.ixvevel.happytrips.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.library.basemodels.Response;
import com.library.controls.CircularImageView;
import com.library.controls.CrossFadeImageView;
import com.library.helpers.FeedParams;
import com.library.helpers.FeedResponse;
import com.library.managers.FeedManager;
import com.library.managers.GoogleAnalyticsManager;
import com.library.util.DeviceResourceManager;
import com.library.util.Serializer;
import com.ixvevel.happytrips.activity.BaseActivity;
import com.ixvevel.happytrips.db.helper.HTDetailHelper;
import com.ixvevel.happytrips.db.helper.ImageMappingHelper;
import com.ixvevel.happytrips.models.GuideDetailModel;
import com.ixvevel.happytrips.models.ImageCreditModel;
import com.ixvevel.happytrips.models.ReviewCommentModel;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.happytrips.utils.GAScreenName;
import com.ixvevel.happytrips.utils.HtmlStringParser;
import com.ixvevel.happytrips.utils.Utils;
import com.ixvevel.happytrips.views.ExpandableAuthorView;
import com.ixvevel.pattaya_guide.R;

import java.util.ArrayList;

/**
 * mView and mContext are inherited and used throughout. mContext is cast to BaseActivity in
 * several places, so the host activity must be a BaseActivity.
 */
public class ArticleDetailFragment extends BaseFragment {

    private CrossFadeImageView article_image;
    private TextView image_credit,poi_agency_name;
    private RelativeLayout image_container;
    private TextView article_name;
    private TextView article_agency;
    private LinearLayout article_story,meta_data;
    private ProgressBar progressbar;
    /**
     * Stays null until a caller sets it or retrieveDetailModel fills it. Every render helper below
     * loadArticleData reads it without its own null check.
     */
    GuideDetailModel mDetailModel;
    /**
     * Mirrors the "Bookmark" flag stored for msid. getModelFlags sets it, modifyBookmark flips it,
     * and optionMenuCreated reads it to pick the icon.
     */
    private boolean bookMark;
    /**
     * Set once loadArticleData has recorded a screen name, so that onDestroyView pops exactly the
     * screen this view pushed.
     */
    private boolean screenNamePushed;
    String detailUrl;
    private String title, poitype,msid;
    private LinearLayout linearLayout,guidepal_container;
    LayoutInflater mInflater;
    /**
     * Image credits from the model. HtmlStringParser.getImageView receives them when it builds
     * each inline story image.
     */
    ArrayList<ImageCreditModel> imageCreditModel = null;
    private HTDetailHelper mDetailHelper;
    /**
     * Read once in initUIFirstTime, and it decides whether content comes from local storage or the
     * network. Some later checks call Utils.getDownloadStatus again instead of using this value.
     */
    boolean isOfflineAvailable;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mInflater = inflater;
        // Inflated with no parent and kept in the inherited mView. initUIFirstTime looks up every
        // widget on it, so it depends on this view existing.
        mView = inflater.inflate(R.layout.article_show, null);
        return mView;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setMsid(String msid) {
        this.msid = msid;
    }
    public void setPoitype(String poitype) {
        this.poitype = poitype;
    }

    /**
     * Passing a model here makes initUIFirstTime skip retrieveDetailModel and render at once.
     */
    public void setmDetailModel(GuideDetailModel mDetailModel) {
        this.mDetailModel = mDetailModel;
    }

    @Override
    protected void initUIFirstTime() {
        progressbar = (ProgressBar) mView.findViewById(R.id.progressbar);
        linearLayout = (LinearLayout) mView.findViewById(R.id.linearLayout);
        guidepal_container = (LinearLayout) mView.findViewById(R.id.guidepal_container);
        image_container = (RelativeLayout) mView.findViewById(R.id.image_container);
        article_image = (CrossFadeImageView) mView.findViewById(R.id.article_image);
        image_credit = (TextView) mView.findViewById(R.id.image_credit);
        meta_data = (LinearLayout) mView.findViewById(R.id.meta_data);
        article_name = (TextView) mView.findViewById(R.id.article_name);
        article_agency = (TextView) mView.findViewById(R.id.article_agency);
        article_story = (LinearLayout) mView.findViewById(R.id.article_story);
        poi_agency_name = (TextView) mView.findViewById(R.id.poi_agency_name);
        // The spinner shows and the content stays hidden until loadArticleData runs, which is the
        // only place that reverses both.
        progressbar.setVisibility(View.VISIBLE);
        linearLayout.setVisibility(View.GONE);
        mDetailHelper = HTDetailHelper.getInstance(mContext);
        Utils.customizeProgressBar(progressbar);
        isOfflineAvailable = Utils.getDownloadStatus(mContext);
        // With no model supplied, the model must be fetched. With a model supplied, its credits
        // are taken only in offline mode, and it is rendered straight away.
        if (mDetailModel == null) {
            retrieveDetailModel();
        } else {
            if (isOfflineAvailable) {
                if (mDetailModel != null) {
                    imageCreditModel = mDetailModel.getImageCreditModel();
                }
            }
            loadArticleData();
        }
    }

    /**
     * Offline mode reads synchronously from the store and calls loadArticleData even when nothing
     * is stored for msid, so the spinner is hidden either way. Online mode is asynchronous, and
     * loadArticleData runs only when the response succeeds with a non-null model. A null model
     * shows a toast, and a failed response shows the feed error message.
     */
    private void retrieveDetailModel() {
        if (isOfflineAvailable) {
            mDetailModel = HTDetailHelper.getInstance(mContext).getDetailData(msid);
            if (mDetailModel != null) {
                imageCreditModel = mDetailModel.getImageCreditModel();
            }
            loadArticleData();
        } else {
            String url = ConstantFunction.getEncodedUrl(detailUrl);
            // The request is tagged with this fragment's hashCode as its task id, and the JSON is
            // mapped to GuideDetailModel.
            FeedParams.FeedParamBuilder feedParams = new FeedParams.GetParamBuilder(url, new FeedManager.OnDataProcessed() {
                @Override
                public void onDataProcessed(Response response) {
                    FeedResponse feedResponse = (FeedResponse) response;
                    if (feedResponse.hasSucceeded()) {
                        mDetailModel = (GuideDetailModel) feedResponse.getBusinessObj();
                        if (mDetailModel != null) {
                            imageCreditModel = mDetailModel.getImageCreditModel();
                            loadArticleData();
                        } else {
                            Toast.makeText(mContext, "No search result found.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        ConstantFunction.showFeedErrorMsg(mContext, feedResponse);
                    }
                }
            }).setActivityTaskId(hashCode())
                    .setModelClassForJson(GuideDetailModel.class)
                    .isToBeRefreshed(false);
            FeedManager.getInstance().executeRequest(feedParams.build());
        }
    }

    /**
     * Only called when the author name, bio and image are all present, so each of its emptiness
     * checks passes. The bio collapses to three lines, and the collapse callback shows the shader
     * while collapsed and hides it while expanded.
     */
    private void loadAuthorDetails() {
        CircularImageView authorImage = (CircularImageView) (mView.findViewById(R.id.author_image));
        final ExpandableAuthorView expandAuthorView = (ExpandableAuthorView) mView.findViewById(R.id.expand_text_view);
        expandAuthorView.setmMaxCollapsedLines(3);
        final View shader = mView.findViewById(R.id.shader);
        if (!TextUtils.isEmpty(mDetailModel.getAuthor())) {
            expandAuthorView.setTitle(mDetailModel.getAuthor());
        }
        if (!TextUtils.isEmpty(mDetailModel.getAuthorbio())) {
            expandAuthorView.setText(Html.fromHtml(mDetailModel.getAuthorbio()));
        }
        if (!TextUtils.isEmpty(mDetailModel.getAuthorimg())) {
            Utils.bindImage(mContext, authorImage, mDetailModel.getAuthorimg(), null, ImageView.ScaleType.CENTER_CROP);
        }
        ExpandableAuthorView.ExpandableAuthorStatus mExpandAuthorTextView = new ExpandableAuthorView.ExpandableAuthorStatus() {
            @Override
            public void isCollapsed(boolean isCollapsed) {
                if (isCollapsed) {
                    shader.setVisibility(View.VISIBLE);
                } else {
                    shader.setVisibility(View.INVISIBLE);
                }
            }
        };
        expandAuthorView.setmDividerVisibility(View.INVISIBLE);
        expandAuthorView.setExpandableAuthorStatus(mExpandAuthorTextView);
    }

    /**
     * Entered both synchronously and from the feed callback. getModelFlags runs first, so the
     * model is persisted and bookMark is known before the menu is invalidated. The rest of the
     * rendering is skipped when the model is null.
     */
    final void loadArticleData() {
        progressbar.setVisibility(View.GONE);
        getModelFlags();
        ((BaseActivity) mContext).dismissProgressDialog();
        if (mDetailModel != null) {
            if (!TextUtils.isEmpty(mDetailModel.getTitle())) {
                // A null web URL is sent as an empty string. An empty title falls back to the
                // fixed "AS or WG" label.
                GAScreenName.getInstance().setScreenName(mDetailModel.getTitle(), true, mDetailModel.getWebUrl() != null ? mDetailModel.getWebUrl() : "", detailUrl);
            } else {
                GAScreenName.getInstance().setScreenName("AS or WG", true, mDetailModel.getWebUrl() != null ? mDetailModel.getWebUrl() : "", detailUrl);
            }
            screenNamePushed = true;
            linearLayout.setVisibility(View.VISIBLE);
            mDetailModel.setType("as");
            // The credit text passes through ConstantFunction.getImageCredit before it gets the
            // "Image credit: " prefix. With no credit, the view turns INVISIBLE rather than GONE,
            // so it keeps its space in the layout.
            if (!TextUtils.isEmpty(mDetailModel.getCredit())) {
                String imageCredit;
                imageCredit = ConstantFunction.getImageCredit(mDetailModel.getCredit());
                image_credit.setText("Image credit: " + imageCredit);
            } else {
                image_credit.setVisibility(View.INVISIBLE);
            }
            loadImageView();
            loadTextViewData();
            // The author block needs all three fields. If any one of image, bio or name is empty,
            // the whole description_layout is removed.
            if (TextUtils.isEmpty(mDetailModel.getAuthorimg()) || TextUtils.isEmpty(mDetailModel.getAuthorbio()) || TextUtils.isEmpty(mDetailModel.getAuthor())) {
                if (mView != null) {
                    View authorDescl = mView.findViewById(R.id.description_layout);
                    authorDescl.setVisibility(View.GONE);
                }
            } else {
                loadAuthorDetails();
            }
            // The footer login container is shown only when contact permission is missing and the
            // "key_footer_shown" switch is off.
            if (!isContactPermissionGranted()) {
                if (!ConstantFunction.getSwitchStatus(mContext, "key_footer_shown")) {
                    setFooterLoginContainerVisibility(View.VISIBLE, false);
                }
            }
        }
    }

    /**
     * Picks the header image URL. In offline mode with an msid, it uses the URL that
     * ImageMappingHelper has mapped for that msid, and falls back to the model's thumb when there
     * is no mapping. It then sizes both the image and its container to the same height.
     */
    private void loadImageView() {
        String earlier_url = mDetailModel.getthumb();
        if (Utils.getDownloadStatus(mContext) && mDetailModel.getMsid() != null) {
            earlier_url = ImageMappingHelper.getInstance(mContext).getImageUrl(mDetailModel.getMsid());
            if (earlier_url == null) {
                earlier_url = mDetailModel.getthumb();
            }
        }
        final DeviceResourceManager deviceResourceManager = new DeviceResourceManager(
                mContext);
        int width = deviceResourceManager.getScreenWidth();
        // the header image takes two thirds of the screen width as its height
        int height = width * 2 / 3;
        // For example, a 1080-pixel width gives 1080*2/3 = 720. Multiplying first matters: a width
        // of 1001 gives 2002/3 = 667, whereas 1001/3*2 would give 666.
        ViewGroup.LayoutParams params = article_image.getLayoutParams();
        params.height = height;
        article_image.setLayoutParams(params);
        // The cast assumes the parent of image_container in article_show is a LinearLayout. Any
        // other parent would throw ClassCastException here.
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) image_container.getLayoutParams();
        params1.height = height;
        image_container.setLayoutParams(params1);
        if (!TextUtils.isEmpty(earlier_url)) {

            // The URL is resized to the computed height and the screen width, so the fetched image
            // matches the header box it fills.
            String loadImage_url = ConstantFunction.getResizedUrl(earlier_url, height, width, 5);
            Utils.bindImage(mContext, article_image, loadImage_url, new CrossFadeImageView.ImageLoadingCompeletedListener() {
                @Override
                public void onImageLoadingCompeleted(Bitmap bitmap) {
                    new Utils().getImageDominantColor(bitmap, new Utils.GetColorCode() {
                        @Override
                        public void changeBackgroudColor(int colorId) {
                        }
                    });
                }
            }, ImageView.ScaleType.CENTER_CROP);
        }
        // The agency is trimmed, and a null agency stays null. It is shown as-is unless it is
        // empty or equals "Guest Contributor" ignoring case. One particular agency value also
        // reveals a partner container whose link fires an ACTION_VIEW intent.
        String agencyForBigImage = "";
        if (mDetailModel != null) {
            agencyForBigImage = mDetailModel.getAgency();
            if (agencyForBigImage != null)
                agencyForBigImage = agencyForBigImage.trim();
        }
        if (agencyForBigImage != null && !TextUtils.isEmpty(agencyForBigImage) && !agencyForBigImage.equalsIgnoreCase("Guest Contributor")) {
            poi_agency_name.setText(agencyForBigImage);
            poi_agency_name.setVisibility(View.VISIBLE);
            if (agencyForBigImage.equalsIgnoreCase("Guidepal.com")) {
                guidepal_container.setVisibility(View.VISIBLE);
                final TextView guidepal_link = (TextView) mView.findViewById(R.id.guidepal_link);
                guidepal_link.setClickable(true);
                guidepal_link.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mContext.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://goo.gl/5jNrKL")));
                    }
                });
                guidepal_link.setText(Html.fromHtml(mContext.getString(R.string.guidepal_android_link)));
            }
        } else {
            // TextUtils.isEmpty treats null as empty, so a null or blank agency takes the first
            // branch and shows the fixed editors label. "Guest Contributor" shows the author's
            // name when there is one, and otherwise the agency text itself.
            if (TextUtils.isEmpty(agencyForBigImage)) {
                poi_agency_name.setText("Wanderly Editors");
            } else if (!TextUtils.isEmpty(agencyForBigImage) && agencyForBigImage.equalsIgnoreCase("Guest Contributor")) {
                if (!TextUtils.isEmpty(mDetailModel.getAuthor())) {
                    poi_agency_name.setText(mDetailModel.getAuthor());
                } else {
                    poi_agency_name.setText(agencyForBigImage);
                }
            } else {
                poi_agency_name.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the title, the byline and the story. For example, author "Ana" with a valid agency "X"
     * gives "Ana, X". With no author the byline is just "X", and with an invalid agency it is just
     * the author's name.
     */
    private void loadTextViewData() {
        if (!TextUtils.isEmpty(mDetailModel.getTitle())) {
            article_name.setText(mDetailModel.getTitle());
        } else {
            article_name.setVisibility(View.GONE);
        }
        String authorName = mDetailModel.getAuthorname();
        if (ConstantFunction.isValueValid(mDetailModel.getAgency())) {
            if (!TextUtils.isEmpty(authorName)) {
                authorName = authorName + ", " + mDetailModel.getAgency();
            } else {
                authorName = mDetailModel.getAgency();
            }
        }
        if (!TextUtils.isEmpty(authorName)) {
            article_agency.setText(authorName);
        } else {
            article_agency.setVisibility(View.GONE);
        }
        String description = mDetailModel.getStory();
        // Story rewrites apply only when poitype is "as". Image tags are stripped, and newlines
        // become <br/> only when nothing is downloaded. List items become bullet lines, so
        // "<li>Beach</li>" turns into "<br/>• Beach</li><br/>".
        if (!TextUtils.isEmpty(poitype)) {
            if (poitype.equalsIgnoreCase("as")) {
                description = HtmlStringParser.removeArticleImgTag(description);
                if (!Utils.getDownloadStatus(mContext) && description.contains("\n")) {
                    description = description.replaceAll("\n", "<br/>");
                }
                if (description.contains("<li>")) {
                    description = description.replaceAll("<li>", "<br/>\u2022 ");
                }
                if (description.contains("</li>")) {
                    description = description.replaceAll("</li>", "</li><br/>");
                }
            }
        }
        if (!TextUtils.isEmpty(description)) {
            String value = HtmlStringParser.removeArticleImgTag(description);
            article_story.setVisibility(View.VISIBLE);
            // HtmlStringParser splits the story into a list of views. For a fragment that contains
            // "img", the callback builds an image view carrying the image credits, and it returns
            // null for any other fragment.
            final ArrayList<View> htmlViews = HtmlStringParser.getHtmlView(mContext, "article", value, new HtmlStringParser.OnTagEncountered() {
                        @Override
                        public View getView(String mHtml) {
                            if (mHtml.contains("img")) {
                                View view = HtmlStringParser.getImageView(mInflater, mContext, mHtml, imageCreditModel);
                                return view;
                            }
                            return null;
                        }
                    },
                    "img");
            // Views are appended in list order without clearing article_story first, so the list
            // order is the on-screen order.
            for (int i = 0; i < htmlViews.size(); i++) {
                View view = htmlViews.get(i);
                article_story.addView(view);
            }
        } else {
            article_story.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the model under the field msid. A new msid is inserted as a serialized row, titled
     * from the first card when there are cards and otherwise from the model's title, with bookmark
     * off. An existing msid gets its data refilled only if the stored data reads back null. It is
     * then flagged "Synced", and its bookmark flag is read. The menu is invalidated last so that
     * the icon matches.
     */
    private void getModelFlags() {
        if (mDetailModel != null) {
            mDetailModel.setType("as");
            // Serialized after setType("as"), so the stored copy carries that type.
            String blogStr = Serializer.serialize(mDetailModel);
            if (!mDetailHelper.checkIfExist(msid)) {
                if (mDetailModel.getCards() != null && mDetailModel.getCards().size() > 0) {
                    mDetailHelper.insert(blogStr, msid, mDetailModel.getCards().get(0).getTitle(), 0, 0, 0, 1);
                } else {
                    mDetailHelper.insert(blogStr, msid, mDetailModel.getTitle(), 0, 0, 0, 1);
                }
                bookMark = false;
            } else {
                if (mDetailHelper.getDetailData(msid) == null) {
                    mDetailHelper.updateDetailModel(mDetailModel, msid);
                }
                mDetailHelper.updateModelFlag("Synced", msid, true);
                bookMark = mDetailHelper.isModelFlagged("Bookmark", msid);
            }
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Flips the bookmark and persists it, and the refreshed menu then shows the new icon. The
     * analytics event with the web URL, or an empty string when there is none, is sent only when a
     * bookmark is added, not when one is removed.
     */
    private void modifyBookmark() {
        bookMark = !bookMark;
        mDetailHelper.updateModelFlag("Bookmark", msid, bookMark);
        if (bookMark) {
            if (mDetailModel != null) {
                ConstantFunction.sendEventToCoke(mContext, "bookmarked", mDetailModel.getWebUrl() != null ? mDetailModel.getWebUrl() : "", detailUrl);
            }
            Toast.makeText(mContext, getString(R.string.article_bookmark_added), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext, getString(R.string.article_bookmark_removed), Toast.LENGTH_SHORT).show();
        }
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void optionMenuCreated(Menu menu) {
        menu.findItem(R.id.bookmark).setVisible(true);
        menu.findItem(R.id.share).setVisible(true);
        menu.findItem(R.id.comment).setVisible(true);
        if (mContext != null) {
            // The Handler binds to the current thread's looper, so the title and background reset
            // run on that thread 200 ms after the menu is built.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((BaseActivity) mContext).setActionBarTitle("");
                    setActionBarBackground(255);
                }
            }, 200);
        }
        if (bookMark) {
            menu.findItem(R.id.bookmark).setIcon(R.drawable.ic_bookmark_done);
        } else {
            menu.findItem(R.id.bookmark).setIcon(R.drawable.ic_bookmark);
        }
    }

    @Override
    protected void setActionBar() {
        ((BaseActivity) mContext).getmDrawerToggle().setDrawerIndicatorEnabled(false);
        ((BaseActivity) mContext).getSupportActionBar().setTitle("");
    }

    @Override
    public void actionBarItemClickEvent(MenuItem item) {
        if (item.getItemId() == R.id.bookmark) {
            modifyBookmark();
        } else if (item.getItemId() == R.id.share) {
            if (mDetailModel != null) {
                // The title is the event label when it is present. Otherwise the generic label
                // "article" is used.
                if (mDetailModel != null && !TextUtils.isEmpty(mDetailModel.getTitle())) {
                    GoogleAnalyticsManager.getInstance().setGoogleAnalyticsEvent("Share", "Article", mDetailModel.getTitle());
                } else {
                    GoogleAnalyticsManager.getInstance().setGoogleAnalyticsEvent("Share", "Article", "article");
                }
                Utils.sharePoiWithUtmTags(mContext, mDetailModel);
            }
        } else if (item.getItemId() == R.id.comment) {
            openReviewFragment();
        }
    }

    /**
     * Resolves an msid from the model, or else from its first card. The local name hides the
     * field, and nothing happens when neither source has an msid. Online, it stores a
     * comment-count URL on the model and fetches it. A successful response is passed to
     * getCommentCount, and a failed response still opens the review list.
     */
    private void openReviewFragment() {
        String msid = "";
        if (mDetailModel != null) {
            if (!TextUtils.isEmpty(mDetailModel.getMsid())) {
                msid = mDetailModel.getMsid();
            } else if (mDetailModel.getCards() != null && mDetailModel.getCards().size() > 0) {
                msid = mDetailModel.getCards().get(0).getMsid();
            }
            if (!TextUtils.isEmpty(msid)) {
                if (!Utils.getDownloadStatus(mContext)) {
                    // replaceAll substitutes every "@msid" placeholder in the template with the
                    // resolved msid.
                    String comment_count_url = "http://www.tripguide.example/comment_count.cms?msid=@msid&type=text&feedtype=sjson".replaceAll(
                            "@msid", msid);
                    mDetailModel.setReviewshow(comment_count_url);
                    String url = ConstantFunction.getEncodedUrl(comment_count_url);
                    FeedParams.FeedParamBuilder feedParams = new FeedParams.GetParamBuilder(url, new FeedManager.OnDataProcessed() {
                        @Override
                        public void onDataProcessed(Response response) {
                            FeedResponse feedResponse = (FeedResponse) response;
                            if (feedResponse.hasSucceeded()) {
                                ReviewCommentModel reviewCommentModelData = (ReviewCommentModel) feedResponse.getBusinessObj();
                                if (reviewCommentModelData != null) {
                                    getCommentCount(reviewCommentModelData);
                                } else {
                                    Toast.makeText(mContext, "Something went wrong.Please try again later.", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                ConstantFunction.openReviewListFragment(mContext, mDetailModel,
                                        isOfflineAvailable, detailUrl);
                            }
                        }
                    }).setActivityTaskId(hashCode())
                            .setModelClassForJson(ReviewCommentModel.class)
                            .isToBeRefreshed(false);
                    FeedManager.getInstance().executeRequest(feedParams.build());
                } else {
                    // Offline, the list opens with true only when the stored count parses above
                    // zero. A missing or empty count gives false, and a count that is not numeric
                    // makes Integer.parseInt throw NumberFormatException.
                    if (mDetailModel.getReviewcount() != null && !TextUtils.isEmpty(mDetailModel.getReviewcount().getCount()) && Integer.parseInt(mDetailModel.getReviewcount().getCount()) > 0) {
                        ConstantFunction.openReviewListFragment(mContext, mDetailModel, true, detailUrl);
                    } else {
                        ConstantFunction.openReviewListFragment(mContext, mDetailModel, false, detailUrl);
                    }
                }
            }
        }
    }

    /**
     * Opens the review list in both cases. An empty or null comment list first shows a "not
     * available" toast.
     */
    final void getCommentCount(ReviewCommentModel reviewModel) {
        if (reviewModel.getComments() != null && reviewModel.getComments().size() > 0) {
            ConstantFunction.openReviewListFragment(mContext, mDetailModel, isOfflineAvailable, detailUrl);
        } else {
            Toast.makeText(mContext, getString(R.string.reveiws_not_available), Toast.LENGTH_SHORT).show();
            ConstantFunction.openReviewListFragment(mContext, mDetailModel, isOfflineAvailable, detailUrl);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the action bar background each time the fragment resumes.
        setActionBarBackground(0);
    }

    @Override
    protected void setActionBarBackground(int alpha) {
        // The same shadow drawable is applied to the support action bar for every alpha value
        // passed in, whether 0 on resume or 255 after the menu is built.
        Drawable background = mContext.getResources().getDrawable(R.drawable.actionbar_background_shadow);
        ((BaseActivity) mContext).getSupportActionBar().setBackgroundDrawable(background);
    }

    /**
     * Pairs with the setScreenName call in loadArticleData by popping the last recorded screen
     * when the view goes away, only if this view pushed one.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (screenNamePushed) {
            // Clearing the flag before the pop means a second destroy with no fresh load cannot
            // pop another screen.
            screenNamePushed = false;
            GAScreenName.getInstance().removeLastScreen();
        }
    }

}
