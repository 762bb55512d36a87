/*
 * Renders the information panel for one place from a GuideDetailModel: labelled meta values, a row
 * of action icons, map and call buttons, and either agency story cards or plain overview text. The
 * constructor takes id, title and metadata from the first card when the model has cards, and from
 * the model itself otherwise. getNewView then inflates the layout and initUI wires each part.
 * Wishlist, been-there, bookmark and upvote state is read from HTDetailHelper and ServerHelper at
 * build time, toggled through login-gated callbacks, and written back to the local store by
 * updateDb.
 */
package com.ixvevel.happytrips.views;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.library.basemodels.Response;
import com.library.controls.CrossFadeImageView;
import com.library.controls.CustomHScrollView;
import com.library.controls.CustomHScrollView.ViewRecycleListner;
import com.library.helpers.FeedParams.FeedParamBuilder;
import com.library.helpers.FeedParams.GetParamBuilder;
import com.library.helpers.FeedResponse;
import com.library.managers.FeedManager;
import com.library.managers.FeedManager.OnDataProcessed;
import com.library.managers.GoogleAnalyticsManager;
import com.library.util.DeviceResourceManager;
import com.library.util.Serializer;
import com.melrodor.library.manager.SSOManager.OnSSOProcessed;
import com.melrodor.library.models.SSOResponse;
import com.melrodor.library.models.User;
import com.ixvevel.happytrips.activity.BaseActivity;
import com.ixvevel.happytrips.constants.FacilityObject;
import com.ixvevel.happytrips.constants.MetaObject;
import com.ixvevel.happytrips.constants.PoiMappings;
import com.ixvevel.happytrips.db.helper.HTDetailHelper;
import com.ixvevel.happytrips.manager.NetworkStateManager;
import com.ixvevel.happytrips.models.CityMenuModel;
import com.ixvevel.happytrips.models.CustomMapObject;
import com.ixvevel.happytrips.models.GuideDetailModel;
import com.ixvevel.happytrips.models.MyActivityListModel;
import com.ixvevel.happytrips.models.PoiMetaData;
import com.ixvevel.happytrips.models.UserApiListModel;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.happytrips.utils.HtmlStringParser;
import com.ixvevel.happytrips.utils.RuntimePermissionResult;
import com.ixvevel.happytrips.utils.ServerHelper;
import com.ixvevel.happytrips.utils.Utils;
import com.ixvevel.pattaya_guide.R;

import unnamed.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Implements RuntimePermissionResult so the hosting BaseActivity can hand permission outcomes to
 * executeAction. Each path that requests a permission first registers this view with the activity,
 * so this view receives the result; code 100 is used for calling and 101 for location.
 */
public class PoiInfoView extends BaseView implements RuntimePermissionResult {

    /**
     * Wishlist state as ServerHelper reported it in getModelFlags and never reassigned afterwards;
     * updateDb compares wishList against it to tell whether an offline toggle happened.
     */
    private boolean wishlistOnline;
    /**
     * Wishlist state currently shown; flipped by modifyWishListStatus in its in-progress phase and
     * persisted by updateDb.
     */
    boolean wishList;
    /**
     * Bookmark state, read from the HTDetailHelper Bookmark flag and written back there at once by
     * modifyBookmark, with no server call involved.
     */
    boolean bookMark;

    private View divider;

    /**
     * Download flag passed in by the creator and forwarded unchanged to the rate-and-review
     * screen.
     */
    boolean isOfflineAvailable;

    private TextView story;
    TextView more;
    private TextView write_review;
    private TextView submit_rating;
    private TextView call;
    private TextView view_map;
    private TextView review;

    private ImageView callIcon;
    private ImageView mapIcon;

    private LinearLayout ll_overView;
    private LinearLayout map_call_container;
    private LinearLayout rateReviewContainer;

    /**
     * How many story cards are shown before the more toggle; also the first index that
     * addMoreStories appends.
     */
    private final int ARTICLE_THRESHOLD = 3;
    /**
     * Count of cloned cards, which can be lower than the model's card count when entries are null
     * or fail to clone.
     */
    private int storiesSize;
    /**
     * Clones of the model's cards, adjusted by modifyUpvoteCount and then sorted; cards are added
     * to the layout from this list in its sorted order.
     */
    private ArrayList<GuideDetailModel> stories;

    /**
     * Local store for serialized models and per-place flags, obtained in initUI before any flag is
     * read.
     */
    private HTDetailHelper mDetailHelper;
    GuideDetailModel mPoiDetailModel;
    /**
     * Identity of the place shown: the first card's msid and title when cards exist, otherwise the
     * model's. id keys every HTDetailHelper and ServerHelper lookup in this view.
     */
    String id, poiTitle;

    CustomHScrollView meta_scroll, poi_info_scroll;

    /**
     * Metadata of the first card or of the model; null when that source has none, and the meta
     * row, map, call and website actions check it before reading fields.
     */
    PoiMetaData metaData;

    /**
     * Facilities derived from metaData by addFacilityScroll; null when there is no metadata, which
     * the Facilities icon and handleClicks treat as no facilities.
     */
    ArrayList<FacilityObject> mFacilityList;
    /**
     * Been-there state currently shown; it follows the same lifecycle as wishList through
     * modifyBeenThereStatus and updateDb.
     */
    boolean beenThere;
    /**
     * True while the stories beyond the threshold are displayed; the more button flips it after
     * each expand or collapse.
     */
    boolean moreStoriesAdded = false;
    /**
     * Been-there state from ServerHelper at build time, compared by updateDb in the same way as
     * wishlistOnline.
     */
    private boolean beenThereOnline;
    private boolean isTravelTips = false;
    private int upvoteMapIntialLength = 0;
    private int upvoteMapFinalLength = 0;
    /**
     * Taken from the model's poitype, else from the first card's; stays empty when neither has
     * one, and addMetaInfo then never adds the Class entry.
     */
    private String poiType = "";
    /**
     * Web URL of the first card; stays null when the model has no cards. It is sent with the
     * bookmark-added event.
     */
    private String webUrl;
    /**
     * Set by setDetailUrl and passed to the review list, rate-review screen and bookmark event;
     * null unless the setter was called.
     */
    String detailURL;

    /**
     * One-marker list built by mapIconClicked and kept so executeAction can open the map after the
     * location permission result arrives.
     */
    private ArrayList<CustomMapObject> mList;
    /**
     * Keyed by story msid. It holds upvotes made while offline and is null when the view was
     * created online, until the first offline upvote.
     */
    private HashMap<String, Boolean> upvoteMap;
    /**
     * Cast to BaseActivity by the permission, login and listener code, so the view has to be
     * created with a BaseActivity context.
     */
    Context mContext;
    /**
     * Whether the place has a valid phone and, below, coordinates; addMapFunctionality uses the
     * pair to choose between text buttons and a floating icon.
     */
    private boolean isCallVisible;
    private boolean isMapVisible;
    /**
     * Labels for the action icon row from R.array.poi_info, loaded in the constructor and filtered
     * in addPoiInfoScroll.
     */
    private String[] mValues;

    /**
     * Leaves mContext, the model and mValues unset; only the three-argument constructor prepares
     * the fields that initUI reads.
     */
    public PoiInfoView(Context context) {
        super(context);
    }

    /**
     * Resolves identity and metadata once. With a non-empty card list the first card supplies
     * msid, title, web URL and poimetadata; with a null or empty list the model's own values are
     * used and webUrl stays null. A model with two cards, for example, takes all of these from
     * cards.get(0) and ignores the second card here.
     */
    public PoiInfoView(Context context, GuideDetailModel poiDetailModel, boolean isPoiDownloaded) {
        super(context);

        mContext = context;
        mPoiDetailModel = poiDetailModel;

        if (poiDetailModel.getCards() == null || poiDetailModel.getCards().isEmpty()) {
            id = poiDetailModel.getMsid();
            poiTitle = poiDetailModel.getTitle();
        } else {
            id = poiDetailModel.getCards().get(0).getMsid();
            poiTitle = poiDetailModel.getCards().get(0).getTitle();
            webUrl = poiDetailModel.getCards().get(0).getWebUrl();
        }

        // Type lookup falls back separately: the model's own poitype wins when non-empty even if
        // cards exist; otherwise the first card's is used.
        if (!TextUtils.isEmpty(poiDetailModel.getPoitype())) {
            poiType = poiDetailModel.getPoitype();
        } else if (poiDetailModel.getCards() != null && !poiDetailModel.getCards().isEmpty() && !TextUtils.isEmpty(poiDetailModel.getCards().get(0).getPoitype())) {
            poiType = poiDetailModel.getCards().get(0).getPoitype();
        }

        isOfflineAvailable = isPoiDownloaded;

        if (mPoiDetailModel.getCards() == null || mPoiDetailModel.getCards().isEmpty())
            metaData = mPoiDetailModel.getPoimetadata();
        else
            metaData = mPoiDetailModel.getCards().get(0).getPoimetadata();

        mValues = mContext.getResources().getStringArray(R.array.poi_info);
    }

    /**
     * Must be called before getNewView to have any effect; initUI also sets the flag when the
     * model's own poitype is Travel tips, whatever value was passed here.
     */
    public void setIsTravelTips(boolean value) {
        isTravelTips = value;
    }

    public void setDetailUrl(String detailUrl) {
        detailURL = detailUrl;
    }

    /**
     * Required before getNewView whenever the place has a valid phone but no coordinates, since
     * addMapFunctionality then shows this icon and attaches its listener.
     */
    public void setCallIcon(ImageView callIcon) {
        this.callIcon = callIcon;
    }

    /**
     * Required before getNewView whenever the place has coordinates, no valid phone and the layout
     * has a divider, since addMapFunctionality then shows this icon and attaches its listener.
     */
    public void setMapIcon(ImageView mapIcon) {
        this.mapIcon = mapIcon;
    }

    /**
     * Inflates through BaseView and then binds everything in initUI, so each inflation gets
     * listeners tied to this instance's state.
     */
    @Override
    public View getNewView(int layout, ViewGroup parentView) {
        View rootView = super.getNewView(layout, parentView);
        initUI(rootView);
        return rootView;
    }

    /**
     * Binds views and builds the panel in a fixed order. Offline, the stored upvote map is loaded
     * first so story cards can mark stories already upvoted. Travel-tips places skip meta info,
     * flags, action icons, call and map entirely; reviews and the stories or overview are set up
     * for every place.
     */
    private void initUI(View view) {

        view_map = (TextView) view.findViewById(R.id.view_map);
        call = (TextView) view.findViewById(R.id.call);
        more = (TextView) view.findViewById(R.id.more);
        write_review = (TextView) view.findViewById(R.id.write_review);
        submit_rating = (TextView) view.findViewById(R.id.submit_rating);

        meta_scroll = (CustomHScrollView) view.findViewById(R.id.meta_info_scroll);
        poi_info_scroll = (CustomHScrollView) view.findViewById(R.id.poi_info_scroll);

        review = (TextView) view.findViewById(R.id.review);
        story = (TextView) view.findViewById(R.id.story);

        map_call_container = (LinearLayout) view.findViewById(R.id.map_call_container);
        rateReviewContainer = (LinearLayout) view.findViewById(R.id.rate_review_container);

        divider = view.findViewById(R.id.divider);
        ll_overView = (LinearLayout) view.findViewById(R.id.ll_overView);
        ll_overView.setVisibility(View.GONE);

        mDetailHelper = HTDetailHelper.getInstance(mContext);

        // upvoteMap is created when the view is built offline or on an offline upvote. Later code null-checks it, and
        // updateDb uses its presence to decide the last argument.
        if (!NetworkStateManager.getInstance().isNetworkAvailable()) {
            upvoteMap = loadUpvoteMap();
            // Records how many offline upvotes were stored when the view was built; updateDb
            // records the size again when it runs.
            upvoteMapIntialLength = upvoteMap.size();
        }

        write_review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openReviewFragment();
            }
        });

        // Case-insensitive match on the model's own poitype only; a type taken from the first card
        // does not turn on travel-tips mode.
        if (mPoiDetailModel != null && !TextUtils.isEmpty(mPoiDetailModel.getPoitype()) && mPoiDetailModel.getPoitype().equalsIgnoreCase("Travel tips")) {
            isTravelTips = true;
        }

        if (!isTravelTips) {

            map_call_container.setVisibility(View.VISIBLE);

            // getModelFlags and addFacilityScroll have to run before addPoiInfoScroll binds icons,
            // because the icon drawables read wishList, bookMark, beenThere and mFacilityList.
            addMetaInfo();
            getModelFlags();
            addFacilityScroll();
            addPoiInfoScroll();

            // Call listeners are attached before addMapFunctionality, which may then hide the call
            // text and use the floating call icon instead.
            addCallFunctionality();
            addMapFunctionality();
        }

        addReviewFunctionality();

        // With cards, the overview container holds story cards; without them, the heading switches
        // to the overview string and the model's HTML story, when present, fills the story text.
        if (mPoiDetailModel.getCards() != null && mPoiDetailModel != null && mPoiDetailModel.getCards().size() > 0) {
            ll_overView.setVisibility(View.VISIBLE);
            addStories();
        } else if (mPoiDetailModel != null) {
            ll_overView.setVisibility(View.VISIBLE);
            review.setText(mContext.getResources().getString(R.string.overview));
            if (!TextUtils.isEmpty(mPoiDetailModel.getStory())) {
                story.setVisibility(View.VISIBLE);
                story.setText(Html.fromHtml(mPoiDetailModel.getStory()));
            }
        }
    }

    /**
     * Chooses one of four layouts. Coordinates and phone: text buttons with the divider.
     * Coordinates only: the floating map icon replaces the map text and the rating row gains
     * bottom padding equal to the floating image height. Phone only: the same with the call icon.
     * Neither: no button is made visible here.
     */
    private void addMapFunctionality() {
        ((BaseActivity) mContext).setRuntimePermissionInterface(PoiInfoView.this);

        if (metaData != null && !TextUtils.isEmpty(metaData.getLatitude()) && !TextUtils.isEmpty(metaData.getLongitude())) {
            view_map.setVisibility(View.VISIBLE);
            isMapVisible = true;
        }

        // A phone counts only when non-empty and accepted by ConstantFunction.isValueValid;
        // executeAction applies the same check again before dialling.
        if (metaData != null && !TextUtils.isEmpty(metaData.getPhone()) && ConstantFunction.isValueValid(metaData.getPhone())) {
            call.setVisibility(View.VISIBLE);
            isCallVisible = true;
        }

        if (isMapVisible && isCallVisible && divider != null) {
            divider.setVisibility(View.VISIBLE);
        }

        if (isMapVisible && !isCallVisible && divider != null) {
            divider.setVisibility(View.GONE);
            mapIcon.setVisibility(View.VISIBLE);
            view_map.setVisibility(View.GONE);
            int padding = (int) getResources().getDimension(R.dimen.review_padding);
            int paddingBottom = (int) getResources().getDimension(R.dimen.floating_image_height);
            rateReviewContainer.setPadding(padding, padding, padding, paddingBottom);

            mapIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mapIconClicked();
                }
            });
        } else {
            // In every other case the map text carries the click; when coordinates are missing it
            // was never made visible, and mapIconClicked repeats the coordinate check before
            // acting.
            view_map.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mapIconClicked();
                }
            });
        }

        // Phone without coordinates: the divider check is separate here, so the floating call icon
        // is used even when the layout has no divider.
        if (!isMapVisible && isCallVisible) {
            if (divider != null) {
                divider.setVisibility(View.GONE);
            }
            callIcon.setVisibility(View.VISIBLE);
            call.setVisibility(View.GONE);
            int padding = (int) getResources().getDimension(R.dimen.review_padding);
            int paddingBottom = (int) getResources().getDimension(R.dimen.floating_image_height);
            rateReviewContainer.setPadding(padding, padding, padding, paddingBottom);

            callIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same permission flow as the call text: request code 100 when the permission
                    // is missing, otherwise dial straight through executeAction as if the
                    // permission had just been granted.
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        ((BaseActivity) mContext).setRuntimePermissionInterface(PoiInfoView.this);
                        ActivityCompat.requestPermissions((BaseActivity) mContext,
                                new String[]{Manifest.permission.CALL_PHONE},
                                100);
                    } else {
                        executeAction(true, 100);
                    }
                }
            });
        }
    }

    /**
     * Builds a one-marker list from the metadata, tagged POI, with the first card's detail URL
     * when cards exist. Without location permission it requests code 101 and the map opens later
     * from executeAction; with permission it logs the analytics event and opens the map at once.
     * Missing coordinates only show a toast.
     */
    final void mapIconClicked() {
        if (metaData != null && !TextUtils.isEmpty(metaData.getLatitude()) && !TextUtils.isEmpty(metaData.getLongitude())) {
            mList = new ArrayList<>();

            CustomMapObject mapObj = new CustomMapObject();
            mapObj.setLatitude(metaData.getLatitude());
            mapObj.setLongitude(metaData.getLongitude());
            mapObj.setTitle(poiTitle);
            mapObj.setMsid(id);
            mapObj.setPrimarytag("POI");

            if (mPoiDetailModel.getCards() != null && !mPoiDetailModel.getCards().isEmpty()) {
                mapObj.setDetailUrl(mPoiDetailModel.getCards().get(0).getDetailurl());
            } else {
                mapObj.setDetailUrl(mPoiDetailModel.getDetailurl());
            }

            mapObj.setAddress(metaData.getAddress());

            mList.add(mapObj);

            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ((BaseActivity) mContext).setRuntimePermissionInterface(PoiInfoView.this);
                ActivityCompat.requestPermissions((BaseActivity) mContext,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        101);
            } else {
                GoogleAnalyticsManager.getInstance().setGoogleAnalyticsEvent("Map",  "POI");
                ConstantFunction.openMapFragment(mContext, mList, true, true, true);
            }
        } else {
            Toast.makeText(mContext, "Location information not avaliable", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads persistent flags for id. A missing row is inserted with the serialized model and
     * counts as not bookmarked; an existing row gets its stored model filled in when absent and
     * its Synced flag set. Wishlist and been-there come from the model's own strings only when
     * offline and the model has a value; otherwise ServerHelper decides.
     */
    private void getModelFlags() {
        String json = Serializer.serialize(mPoiDetailModel);

        if (!mDetailHelper.checkIfExist(id)) {
            if (mPoiDetailModel.getCards() != null && !mPoiDetailModel.getCards().isEmpty()) {
                mDetailHelper.insert(json, id, mPoiDetailModel.getCards().get(0).getTitle(), 0, 0, 0, 1);
            } else {
                mDetailHelper.insert(json, id, mPoiDetailModel.getTitle(), 0, 0, 0, 1);
            }
            bookMark = false;
        } else {
            if (mDetailHelper.getDetailData(id) == null) {
                mDetailHelper.updateDetailModel(mPoiDetailModel, id);
            }
            mDetailHelper.updateModelFlag("Synced", id, true);
            bookMark = mDetailHelper.isModelFlagged("Bookmark", id);
        }

        // Offline with getWishlist "1" gives true and "0" gives false; online, or offline with a
        // null value, the ServerHelper status decides.
        if (!NetworkStateManager.getInstance().isNetworkAvailable() && mPoiDetailModel.getWishlist() != null) {
            wishList = mPoiDetailModel.getWishlist().equalsIgnoreCase("1");
        } else {
            wishList = ServerHelper.checkServerStatus(mContext, id, "Wishlist");
        }

        // Read from ServerHelper in both network states, so updateDb can detect a toggle made
        // while offline.
        wishlistOnline = (ServerHelper.checkServerStatus(mContext, id, "Wishlist"));

        if (!NetworkStateManager.getInstance().isNetworkAvailable() && mPoiDetailModel.getBeenThere() != null) {
            beenThere = mPoiDetailModel.getBeenThere().equalsIgnoreCase("1");
        } else {
            beenThere = ServerHelper.checkServerStatus(mContext, id, "Been There");
        }

        beenThereOnline = (ServerHelper.checkServerStatus(mContext, id, "Been There"));
    }

    private void addCallFunctionality() {
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ((BaseActivity) mContext).setRuntimePermissionInterface(PoiInfoView.this);
                    ActivityCompat.requestPermissions((BaseActivity) mContext,
                            new String[]{Manifest.permission.CALL_PHONE},
                            100);
                } else {
                    executeAction(true, 100);
                }
            }
        });
    }

    /**
     * The rating screen opens when online or when the download status is set; otherwise a toast
     * shows the offline rating message.
     */
    private void addReviewFunctionality() {
        submit_rating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkStateManager.getInstance().isNetworkAvailable() || Utils.getDownloadStatus(mContext)) {
                    ConstantFunction.openRateReviewFragment(mContext, mPoiDetailModel, isOfflineAvailable, detailURL);
                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.rating_offline_message), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Lists every entry of a comma-split phone string; picking an empty entry, such as the middle
     * one of "111,,222", only closes the dialog.
     */
    private void showCallDialog(final String[] phones) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("Pick a number")
                .setItems(phones, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (!TextUtils.isEmpty(phones[which])) {
                            Utils.makeCall(mContext, phones[which]);
                        }
                        dialog.dismiss();
                    }
                });
        builder.setCancelable(true);

        AlertDialog alert = builder.create();
        alert.show();
    }

    private void addFacilityScroll() {
        if (metaData != null)
            mFacilityList = Utils.getFacilityList(mContext, metaData);
    }

    /**
     * Builds the meta row from R.array.meta_info_list_hotel: each label in that array is matched
     * case-insensitively to one metadata field and added when the field is non-empty, so the row
     * follows the array's order. Yes/no fields appear, with the value "Yes", only when their
     * stored value is "1".
     */
    private void addMetaInfo() {
        if (metaData != null) {
            final String[] mItems = mContext.getResources().getStringArray(R.array.meta_info_list_hotel);
            final List<MetaObject> list = new ArrayList<>();
            for (int i = 0; i < mItems.length; i++) {

                if (mItems[i].equalsIgnoreCase("Hotel Type") && !TextUtils.isEmpty(metaData.getHotelType())) {
                    list.add(new MetaObject(mItems[i], metaData.getHotelType()));
                }

                if (mItems[i].equalsIgnoreCase("Check-in") && !TextUtils.isEmpty(metaData.getCheckin())) {
                    list.add(new MetaObject(mItems[i], metaData.getCheckin()));
                }

                if (mItems[i].equalsIgnoreCase("Check-out") && !TextUtils.isEmpty(metaData.getCheckout())) {
                    list.add(new MetaObject(mItems[i], metaData.getCheckout()));
                }

                if (mItems[i].equalsIgnoreCase("Average price of beer") && !TextUtils.isEmpty(metaData.getAveragePriceOfBeer())) {
                    list.add(new MetaObject(mItems[i], metaData.getAveragePriceOfBeer()));
                }
                if (mItems[i].equalsIgnoreCase("Closed on") && !TextUtils.isEmpty(metaData.getWeeklyclosing())) {
                    list.add(new MetaObject(mItems[i], metaData.getWeeklyclosing()));
                }

                // Category prefers the sightseeing type and falls back to the shopping type; with
                // neither, no Category entry is added.
                if (mItems[i].equalsIgnoreCase("Category") ) {
                    if(!TextUtils.isEmpty(metaData.getSightseeingtype())) {
                        list.add(new MetaObject(mItems[i], metaData.getSightseeingtype()));
                    }else if(!TextUtils.isEmpty(metaData.getShoppingtype())){
                        list.add(new MetaObject(mItems[i], metaData.getShoppingtype()));
                    }
                }

                if (mItems[i].equalsIgnoreCase("Live Music") && !TextUtils.isEmpty(metaData.getLivemusic()) && metaData.getLivemusic().equalsIgnoreCase("1")) {
                    list.add(new MetaObject(mItems[i], "Yes"));
                }

                if (mItems[i].equalsIgnoreCase("Karaoke") && !TextUtils.isEmpty(metaData.getKaraoke()) && metaData.getKaraoke().equalsIgnoreCase("1")) {
                    list.add(new MetaObject(mItems[i], "Yes"));
                }

                if (mItems[i].equalsIgnoreCase("Dance Floor") && !TextUtils.isEmpty(metaData.getDancefloor()) && metaData.getDancefloor().equalsIgnoreCase("1")) {
                    list.add(new MetaObject(mItems[i], "Yes"));
                }

                if (mItems[i].equalsIgnoreCase("Smoking Section") && !TextUtils.isEmpty(metaData.getSmokingsection()) && metaData.getSmokingsection().equalsIgnoreCase("1")) {
                    list.add(new MetaObject(mItems[i], "Yes"));
                }

                if (mItems[i].equalsIgnoreCase("Air Conditioned") && !TextUtils.isEmpty(metaData.getAirconditioned()) && metaData.getAirconditioned().equalsIgnoreCase("1")) {
                    list.add(new MetaObject(mItems[i], "Yes"));
                }

                if (mItems[i].equalsIgnoreCase("DJ") && !TextUtils.isEmpty(metaData.getDj()) && metaData.getDj().equalsIgnoreCase("1")) {
                    list.add(new MetaObject(mItems[i], "Yes"));
                }

                if (mItems[i].equalsIgnoreCase("Cover Charge") && !TextUtils.isEmpty(metaData.getCovercharge()) && metaData.getCovercharge().equalsIgnoreCase("1")) {
                    list.add(new MetaObject(mItems[i], "Yes"));
                }

                if (mItems[i].equalsIgnoreCase("Cuisine") && !TextUtils.isEmpty(metaData.getCuisine())) {
                    list.add(new MetaObject(mItems[i], metaData.getCuisine()));
                }
                if (mItems[i].equalsIgnoreCase("Timings") && !TextUtils.isEmpty(metaData.getOpeninghours())) {
                    list.add(new MetaObject(mItems[i], metaData.getOpeninghours()));
                }
                if (mItems[i].equalsIgnoreCase("Price Range")) {

                }
                if (mItems[i].equalsIgnoreCase("Email") && !TextUtils.isEmpty(metaData.getEmail())) {
                    list.add(new MetaObject(mItems[i], metaData.getEmail()));
                }
                // Class needs a non-empty poiType that is not in PoiMappings.RESTAURANTS after
                // lower-casing; with an empty poiType it is never shown.
                if (mItems[i].equalsIgnoreCase("Class") && !TextUtils.isEmpty(metaData.getRoomType())) {
                    MetaObject obj = new MetaObject(mItems[i], metaData.getRoomType());
                    if (!TextUtils.isEmpty(poiType) && !PoiMappings.RESTAURANTS.contains(poiType.toLowerCase())) {
                        list.add(obj);
                    }
                }
                if (mItems[i].equalsIgnoreCase("Parking") && !TextUtils.isEmpty(metaData.getParking()) && metaData.getParking().equalsIgnoreCase("1")) {
                    list.add(new MetaObject(mItems[i], "Yes"));
                }
            }

            // Screen width and density are read once and captured by the recycle callback for
            // sizing each cell.
            DeviceResourceManager drm = new DeviceResourceManager(mContext);
            final int screenWidth = drm.getScreenWidth() ;
            final float screenDensity = drm.getScreenDensity();

            // CustomHScrollView asks for each cell by position up to list.size(); the callback
            // reuses convertView when one is supplied.
            meta_scroll.setViewRecycleListner(list.size(),
                    new ViewRecycleListner() {
                        public View getCompatibleView(final int position, View convertView) {
                            if (convertView == null) {
                                convertView = mInflater.inflate(R.layout.meta_layout, meta_scroll, false);
                            }

                            // Cell width depends on how many entries exist. One entry takes the
                            // full screen width; two take at least half; three or more take at
                            // least a third plus 15 dp. On a 1080 px screen at density 3 that last
                            // case gives 360 + 45 = 405 px.
                            if (list.size() == 1) {
                                ViewGroup.LayoutParams param = convertView.getLayoutParams();
                                param.width = screenWidth;
                                convertView.setLayoutParams(param);
                            } else if (list.size() == 2) {
                                convertView.setMinimumWidth((screenWidth / 2));
                            } else if(list.size() >= 3){
                                convertView.setMinimumWidth((screenWidth / 3) + (int)(15*screenDensity));
                            }

                            TextView title = (TextView) convertView.findViewById(R.id.text1);
                            TextView titleText = (TextView) convertView.findViewById(R.id.text2);

                            title.setText(list.get(position).getMetaTitle());

                            // Long emails widen the cell to three quarters of the screen: more
                            // than 20 characters with other entries present gives 540 + 270 = 810
                            // px on a 1080 px screen. All-caps is turned off so the address shows
                            // as written.
                            if (list.get(position).getMetaTitle().equalsIgnoreCase("Email")) {
                                if (list.get(position).getMetaText().length() > 20 && list.size() != 1) {
                                    ViewGroup.LayoutParams param = convertView.getLayoutParams();
                                    param.width = (screenWidth / 2) + (screenWidth / 4);
                                    convertView.setLayoutParams(param);
                                }
                                titleText.setAllCaps(false);
                            }

                            // Timings, Opening Hours and Ticket Price follow the same
                            // three-quarter width rule as long emails when their text exceeds 20
                            // characters.
                            if (list.get(position).getMetaTitle().equalsIgnoreCase("Opening Hours") || list.get(position).getMetaTitle().equalsIgnoreCase("Timings")) {
                                if (list.get(position).getMetaText().length() > 20 && list.size() != 1) {
                                    ViewGroup.LayoutParams param = convertView.getLayoutParams();
                                    param.width = (screenWidth / 2) + (screenWidth / 4);
                                    convertView.setLayoutParams(param);
                                }
                            }

                            if (list.get(position).getMetaTitle().equalsIgnoreCase("Ticket Price")) {
                                if (list.get(position).getMetaText().length() > 20 && list.size() != 1) {
                                    ViewGroup.LayoutParams param = convertView.getLayoutParams();
                                    param.width = (screenWidth / 2) + (screenWidth / 4);
                                    convertView.setLayoutParams(param);
                                }
                            }

                            // Email text is underlined and, on tap, the comma-split addresses go
                            // to Utils.enquiryPois; every other value is rendered as HTML.
                            if (list.get(position).getMetaTitle().equalsIgnoreCase("Email")) {
                                titleText.setText(Html.fromHtml("<u>" + list.get(position).getMetaText() + "</u>"));
                                final String[] emails = list.get(position).getMetaText().split(",");
                                titleText.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Utils.enquiryPois(mContext, emails);
                                    }
                                });
                            } else {
                                titleText.setText(Html.fromHtml(list.get(position).getMetaText()));
                            }

                            return convertView;
                        }
                    });
        }
    }

    /**
     * Pairs each label in mValues with the drawable at the same index of R.array.poi_info_icons,
     * skipping empty labels. handleClicks switches on positions in this filtered list, so labels
     * and icons have to stay in the order that switch expects.
     */
    private void addPoiInfoScroll() {
        TypedArray drawbleImages = mContext.getResources().obtainTypedArray(R.array.poi_info_icons);
        final List<FacilityObject> list = new ArrayList<>();
        for (int i = 0; i < mValues.length; i++) {
            if (drawbleImages != null && !TextUtils.isEmpty(mValues[i])) {
                list.add(new FacilityObject(mValues[i], drawbleImages.getDrawable(i)));
            }
        }
        // Recycled once drawables are extracted; the list holds the Drawable objects, not the
        // typed array.
        drawbleImages.recycle();

        poi_info_scroll.setViewRecycleListner(list.size(),
                new ViewRecycleListner() {
                    public View getCompatibleView(final int position,
                                                  View convertView) {
                        if (convertView == null) {
                            convertView = mInflater.inflate(R.layout.poi_info_layout, poi_info_scroll, false);
                        }

                        final ImageView icon = (ImageView) convertView.findViewById(R.id.extra_icon);
                        convertView.findViewById(R.id.poi_info_container);
                        TextView titleText = (TextView) convertView.findViewById(R.id.extra_text);
                        TextView rating = (TextView) convertView.findViewById(R.id.rating);

                        String menuItem = list.get(position).getMenuItem();
                        // Visibility is reset on each bind because convertView can be a recycled
                        // cell from another position.
                        icon.setVisibility(View.VISIBLE);
                        rating.setVisibility(View.GONE);
                        titleText.setText(menuItem);

                        if (menuItem.equalsIgnoreCase("Rating & Reviews")) {
                            icon.setVisibility(View.VISIBLE);
                        } else if (menuItem.equalsIgnoreCase("Wishlist")) {
                            // Drawable pairing matches modifyWishListStatus: wishList true shows
                            // R.drawable.wishlist and false shows wishlist_selected, so the icon
                            // looks the same after a toggle and after a rebind. Bookmark and
                            // been-there follow the same pattern with their own methods.
                            if (wishList)
                                icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.wishlist));
                            else
                                icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.wishlist_selected));
                        } else if (menuItem.equalsIgnoreCase("Bookmark")) {
                            if (bookMark)
                                icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bookmark));
                            else
                                icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bookmark_selected));
                        } else if (menuItem.equalsIgnoreCase("Been There")) {
                            if (beenThere)
                                icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.beenthere));
                            else
                                icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.beenthere_selected));
                        } else if (menuItem.equalsIgnoreCase("WWW")) {
                            // Website and Facilities icons only reflect availability, using the
                            // same checks that handleClicks applies before acting.
                            if (metaData != null && !TextUtils.isEmpty(metaData.getWebsite()))
                                icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.website));
                            else
                                icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.website_selected));
                        } else if (menuItem.equalsIgnoreCase("Facilities")) {
                            if(mFacilityList != null && mFacilityList.size() > 0)
                                icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.facilities));
                            else
                                icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.facilities_selected));
                        }

                        // The captured position is the list position, which handleClicks maps to
                        // an action.
                        icon.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                handleClicks(position, icon);
                            }
                        });

                        return convertView;
                    }
                });
    }

    /**
     * Position 0 opens the website, 1 the facilities popup, 2 toggles been-there, 3 wishlist, 4
     * bookmark and 5 shares; other positions do nothing. Been-there and wishlist refuse to run
     * when offline unless the download status is set. Analytics labels each toggle from the state
     * before it flips.
     */
    final void handleClicks(int position, ImageView icon) {
        switch (position) {
            case 0:
                if (metaData != null && !TextUtils.isEmpty(metaData.getWebsite())) {
                    Utils.openWebUrl(mContext, metaData.getWebsite());
                } else {
                    Toast.makeText(mContext, "Website link not available", Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                if(mFacilityList != null && mFacilityList.size() > 0)
                    showFacilitiesPopup();
                else
                    Toast.makeText(mContext, "Facility list not available", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                if (!NetworkStateManager.getInstance().isNetworkAvailable() && !Utils.getDownloadStatus(mContext)) {
                    Toast.makeText(mContext, "Please check your network connection.", Toast.LENGTH_SHORT).show();
                    return;
                }

                if(beenThere){
                    GoogleAnalyticsManager.getInstance().setGoogleAnalyticsEvent("Been There", "Removed",  poiTitle);
                }else{
                    GoogleAnalyticsManager.getInstance().setGoogleAnalyticsEvent("Been There", "Added",  poiTitle);
                }

                modifyServerBeenThere(icon);
                ConstantFunction.incrementActivityCount(mContext);
                break;
            case 3:
                if (!NetworkStateManager.getInstance().isNetworkAvailable() && !Utils.getDownloadStatus(mContext)) {
                    Toast.makeText(mContext, "Please check your network connection.", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(wishList){
                    GoogleAnalyticsManager.getInstance().setGoogleAnalyticsEvent("WishList", "Removed",  poiTitle);
                }else {
                    GoogleAnalyticsManager.getInstance().setGoogleAnalyticsEvent("WishList", "Added",  poiTitle);
                }

                modifyServerWishList(icon);
                ConstantFunction.incrementActivityCount(mContext);
                break;
            // Bookmark needs no network: modifyBookmark stores it locally, and the extra tracking
            // event is sent only when a bookmark is being added.
            case 4:
                if(bookMark){
                    GoogleAnalyticsManager.getInstance().setGoogleAnalyticsEvent("BookMark", "Removed",  poiTitle);
                }else {
                    GoogleAnalyticsManager.getInstance().setGoogleAnalyticsEvent("BookMark", "Added",  poiTitle);
                    // Track event only when added
                    ConstantFunction.sendEventToCoke(mContext, "bookmarked", webUrl, detailURL);
                }
                modifyBookmark(icon);
                ConstantFunction.incrementActivityCount(mContext);
                break;
            // Sharing is logged under the place title, or a fixed label when the title is empty,
            // and needs a model to run.
            case 5:
                if (mPoiDetailModel != null) {
                    if(!TextUtils.isEmpty(poiTitle)){
                        GoogleAnalyticsManager.getInstance().setGoogleAnalyticsEvent("Share", "POI" ,poiTitle);
                    }else{
                        GoogleAnalyticsManager.getInstance().setGoogleAnalyticsEvent("Share", "POI" ,"poi");
                    }
                    Utils.sharePoiWithUtmTags(mContext, mPoiDetailModel);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Title-less dialog whose content is filled by addFacilities before it is shown.
     */
    private void showFacilitiesPopup() {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.facilities_popup);

        addFacilities(dialog);
        dialog.show();
    }

    /**
     * Lays facilities out two per row: row k shows items 2k and 2k+1. With five facilities the
     * rows hold (0,1), (2,3) and (4, none), the missing slot hidden by setLayoutData.
     */
    private void addFacilities(final Dialog dialog) {
        if(mFacilityList != null) {
            LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.ll_facility_data);
            for (int i = 0; i < mFacilityList.size(); i += 2) {
                if(i < mFacilityList.size()) {
                    View rootView = mInflater.inflate(R.layout.facility_grid_item, layout, false);
                    LinearLayout linearLayout1 = (LinearLayout) rootView.findViewById(R.id.linearLayout1);
                    LinearLayout linearLayout2 = (LinearLayout) rootView.findViewById(R.id.linearLayout2);

                    ImageView imageView1 = (ImageView) rootView.findViewById(R.id.icon1);
                    ImageView imageView2 = (ImageView) rootView.findViewById(R.id.icon2);

                    TextView textView1 = (TextView) rootView.findViewById(R.id.value1);
                    TextView textView2 = (TextView) rootView.findViewById(R.id.value2);

                    setLayoutData(linearLayout1, imageView1, textView1, i);
                    setLayoutData(linearLayout2, imageView2, textView2, i+1);

                    layout.addView(rootView);
                }
            }
        }
    }

    /**
     * Starts hidden and becomes visible only for an in-range, non-null facility, so null entries
     * and an odd trailing slot leave empty space.
     */
    private void setLayoutData(LinearLayout linearLayout, ImageView imageView, TextView textView, int j) {
        linearLayout.setVisibility(View.GONE);
        if(j < mFacilityList.size()) {
            FacilityObject obj = mFacilityList.get(j);
            if (obj != null) {
                linearLayout.setVisibility(View.VISIBLE);
                imageView.setImageDrawable(obj.getDrawbleID());
                textView.setText(obj.getMenuItem());
            }
        }
    }

    /**
     * Flips and stores the Bookmark flag immediately; the icon uses the same drawable pairing as
     * the icon row.
     */
    private void modifyBookmark(ImageView icon) {
        bookMark = !bookMark;
        mDetailHelper.updateModelFlag("Bookmark", id, bookMark);
        if (bookMark) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.place_bookmark_added), Toast.LENGTH_SHORT).show();
            icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bookmark));
        } else {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.place_bookmark_removed), Toast.LENGTH_SHORT).show();
            icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bookmark_selected));
        }
    }

    /**
     * Runs only after checkLoginStatus reports a user; failure, cancel or a null user leave the
     * wishlist unchanged. The in-progress call flips wishList and disables the icon before any
     * request. Online, the completion call re-enables it once ServerHelper calls back; offline it
     * completes at once, leaving updateDb to record the change.
     */
    private void modifyServerWishList(final ImageView icon) {
        ((BaseActivity) mContext).checkLoginStatus("", new OnSSOProcessed() {
            @Override
            public void onSSOSuccess(User user) {
                if (user != null) {
                    if (!wishList) {
                        modifyWishListStatus(icon, true);

                        if(NetworkStateManager.getInstance().isNetworkAvailable()){
                            ServerHelper.addToServer(mContext, "Wishlist", id, poiTitle, new ServerHelper.OnDataDownloaded() {
                                @Override
                                public void onDataDownloaded() {
                                    modifyWishListStatus(icon, false);
                                }
                            });
                        } else{
                            modifyWishListStatus(icon, false);
                        }
                    } else {
                        modifyWishListStatus(icon, true);

                        if(NetworkStateManager.getInstance().isNetworkAvailable()) {
                            ServerHelper.removeFromServer(mContext, "Wishlist", id, new ServerHelper.OnDataDownloaded() {
                                @Override
                                public void onDataDownloaded() {
                                    modifyWishListStatus(icon, false);
                                }
                            });
                        } else{
                            modifyWishListStatus(icon, false);
                        }
                    }
                }
            }

            @Override
            public void onSSOFailure(SSOResponse ssoResponse) {
            }

            @Override
            public void onSSOCancel() {
            }
        });
    }

    /**
     * Same two-phase flow as modifyServerWishList, applied to the Been There list and the
     * beenThere field.
     */
    private void modifyServerBeenThere(final ImageView icon) {
        ((BaseActivity) mContext).checkLoginStatus("", new OnSSOProcessed() {
            @Override
            public void onSSOSuccess(User user) {
                if (user != null) {
                    if (!beenThere) {
                        modifyBeenThereStatus(icon, true);

                        if(NetworkStateManager.getInstance().isNetworkAvailable()) {
                            ServerHelper.addToServer(mContext, "Been There", id, poiTitle, new ServerHelper.OnDataDownloaded() {
                                @Override
                                public void onDataDownloaded() {
                                    modifyBeenThereStatus(icon, false);
                                }
                            });
                        } else{
                            modifyBeenThereStatus(icon, false);
                        }
                    } else {
                        modifyBeenThereStatus(icon, true);

                        if(NetworkStateManager.getInstance().isNetworkAvailable()) {
                            ServerHelper.removeFromServer(mContext, "Been There", id, new ServerHelper.OnDataDownloaded() {
                                @Override
                                public void onDataDownloaded() {
                                    modifyBeenThereStatus(icon, false);
                                }
                            });
                        } else{
                            modifyBeenThereStatus(icon, false);
                        }
                    }
                }
            }

            @Override
            public void onSSOFailure(SSOResponse ssoResponse) {
            }

            @Override
            public void onSSOCancel() {
            }
        });
    }

    /**
     * Two phases around one toggle. With inprogress true it flips beenThere, disables the icon and
     * swaps its drawable; with inprogress false it re-enables the icon, shows the result and, when
     * the download status is set, writes "1" or "0" into the model. The flip happens only in the
     * first phase, so each toggle calls both, in that order.
     */
    final void modifyBeenThereStatus(ImageView icon, boolean inprogress) {
        if (!inprogress) {
            icon.setClickable(true);
            icon.setEnabled(true);

            if (beenThere) {
                if (Utils.getDownloadStatus(mContext))
                    mPoiDetailModel.setBeenThere("1");
                Toast.makeText(mContext, "Place added to Been There", Toast.LENGTH_SHORT).show();
            } else {
                if (Utils.getDownloadStatus(mContext))
                    mPoiDetailModel.setBeenThere("0");
                Toast.makeText(mContext, "Place removed from Been There", Toast.LENGTH_SHORT).show();
            }
        } else {
            icon.setClickable(false);
            icon.setEnabled(false);

            beenThere = !beenThere;

            if (beenThere) {
                icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.beenthere));
            } else {
                icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.beenthere_selected));
            }
        }
    }

    /**
     * Mirror of modifyBeenThereStatus for wishList, with the same two phases and model write when
     * downloaded.
     */
    final void modifyWishListStatus(ImageView icon, boolean inprogress) {
        if (!inprogress) {
            icon.setClickable(true);
            icon.setEnabled(true);

            if (wishList) {
                if (Utils.getDownloadStatus(mContext))
                    mPoiDetailModel.setWishlist("1");
                Toast.makeText(mContext, "Place added to Wishlist", Toast.LENGTH_SHORT).show();
            } else {
                if (Utils.getDownloadStatus(mContext))
                    mPoiDetailModel.setWishlist("0");
                Toast.makeText(mContext, "Place removed from Wishlist", Toast.LENGTH_SHORT).show();
            }
        } else {
            wishList = !wishList;

            icon.setClickable(false);
            icon.setEnabled(false);

            if (wishList) {
                icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.wishlist));
            } else {
                icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.wishlist_selected));
            }
        }
    }

    /**
     * Needs at least one card: a null or empty card list, or a non-numeric count, lands in the
     * catch and shows the not-available toast. When downloaded the list always opens, with true
     * only for a positive count, so "12" gives true and "0" false. Otherwise it opens only when
     * the first card has a non-empty reviewshow and a review count.
     */
    final void openReviewFragment() {
        try {
            if (Utils.getDownloadStatus(mContext)) {
                if (mPoiDetailModel.getCards().get(0).getReviewcount() != null) {
                    if (!TextUtils.isEmpty(mPoiDetailModel.getCards().get(0).getReviewcount().getCount()) && Integer.parseInt(mPoiDetailModel.getCards().get(0).getReviewcount().getCount()) > 0) {
                        ConstantFunction.openReviewListFragment(mContext, mPoiDetailModel, true, detailURL);
                    } else {
                        ConstantFunction.openReviewListFragment(mContext, mPoiDetailModel, false, detailURL);
                    }
                } else {
                    ConstantFunction.openReviewListFragment(mContext, mPoiDetailModel, false, detailURL);
                }

            } else {
                if (!TextUtils.isEmpty(mPoiDetailModel.getCards().get(0).getReviewshow()) && mPoiDetailModel.getCards().get(0).getReviewcount() != null) {
                    if (!TextUtils.isEmpty(mPoiDetailModel.getCards().get(0).getReviewcount().getCount()) && Integer.parseInt(mPoiDetailModel.getCards().get(0).getReviewcount().getCount()) > 0) {
                        ConstantFunction.openReviewListFragment(mContext, mPoiDetailModel, true, detailURL);
                    } else {
                        ConstantFunction.openReviewListFragment(mContext, mPoiDetailModel, false, detailURL);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(mContext, "Reviews not available.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Code 101 opens the map from mList whether or not the permission was granted, passing the
     * grant flag along. Code 100 dials: a comma-split phone string with several entries opens the
     * picker, so "111,222" shows two choices, while a single number is read again from the card or
     * model metadata and called directly. Other codes are ignored.
     */
    @Override
    public void executeAction(boolean isPermissionGranted, int requestCode) {
        if(requestCode == 101){
            GoogleAnalyticsManager.getInstance().setGoogleAnalyticsEvent("Map",  "POI");
            ConstantFunction.openMapFragment(mContext, mList, true, isPermissionGranted, true);
        } else if (requestCode == 100){
            if (isPermissionGranted) {
                String phoneNumber = "";
                if(metaData != null){
                    phoneNumber = metaData.getPhone();
                }
                if (ConstantFunction.isValueValid(phoneNumber)) {
                    final String[] phones = phoneNumber.split(",");
                    if (phones.length > 1) {
                        showCallDialog(phones);
                    } else {
                        if (mPoiDetailModel.getCards() == null || mPoiDetailModel.getCards().isEmpty())
                            Utils.makeCall(mContext, mPoiDetailModel.getPoimetadata().getPhone());
                        else
                            Utils.makeCall(mContext, mPoiDetailModel.getCards().get(0).getPoimetadata().getPhone());
                    }
                } else {
                    Toast.makeText(mContext, "Contact Information is not available", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, "Please grant CALL permission.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Clones each non-null card, skipping ones whose clone fails, adjusts upvote counts, sorts in
     * the model's natural order and adds the first ARTICLE_THRESHOLD cards. The more button
     * appears only above that threshold and toggles between appending the rest and removing them.
     */
    private void addStories() {
        if (mPoiDetailModel.getCards() != null) {
            storiesSize = mPoiDetailModel.getCards().size();
            stories = new ArrayList<>();
            for (int i = 0; i < storiesSize; i++) {
                GuideDetailModel gdm = mPoiDetailModel.getCards().get(i);
                if (gdm != null) {
                    try {
                        stories.add((GuideDetailModel) gdm.clone());
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Recounted after cloning so later loops index only the copies that exist.
            storiesSize = stories.size();

            modifyUpvoteCount(stories, storiesSize);

            if (storiesSize > 1)
                Collections.sort(stories);

            if (storiesSize > ARTICLE_THRESHOLD) {
                more.setVisibility(View.VISIBLE);
                more.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!moreStoriesAdded) {
                            addMoreStories();
                            more.setText(mContext.getResources().getString(R.string.less));
                        } else {
                            more.setText(mContext.getResources().getString(R.string.more));
                            removeExtraStories();
                        }
                        moreStoriesAdded = !moreStoriesAdded;
                    }
                });
            }

            // Each card receives the total count, which addStoryCard uses to choose single-story
            // or multi-story presentation.
            for (int i = 0; i < storiesSize && i < ARTICLE_THRESHOLD; i++) {
                addStoryCard(stories.get(i), storiesSize);
            }
        }
    }

    /**
     * Adds one to the count of every story ServerHelper marks as upvoted, so "7" becomes "8"; a
     * blank or non-numeric count is left as it was.
     */
    private void modifyUpvoteCount(ArrayList<GuideDetailModel> stories, int size) {
        if (stories != null && size > 0) {
            for (int i = 0; i < size; i++) {
                GuideDetailModel gdl = stories.get(i);
                if (gdl != null && !TextUtils.isEmpty(gdl.getMsid())) {
                    if (ServerHelper.checkServerStatus(mContext, gdl.getMsid(), "Upvote_DB")) {
                        if (!TextUtils.isEmpty(gdl.getUpvotecount())) {
                            try {
                                int num;
                                String upvoteCount = gdl.getUpvotecount().trim();
                                if (!TextUtils.isEmpty(upvoteCount)) {
                                    num = Integer.parseInt(upvoteCount);
                                    gdl.setUpvotecount(String.valueOf((num + 1)));
                                }
                            } catch (Exception nfe) {
                                nfe.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Appends cards from index ARTICLE_THRESHOLD to the end, after those already added by
     * addStories.
     */
    final void addMoreStories() {
        for (int i = ARTICLE_THRESHOLD; i < storiesSize; i++) {
            addStoryCard(stories.get(i), storiesSize);
        }
    }

    /**
     * Removes children of ll_overView from index storiesSize down to ARTICLE_THRESHOLD + 1,
     * skipping indices with no child; with five stories it tries indices 5 and then 4.
     */
    final void removeExtraStories() {
        for (int i = storiesSize; i > ARTICLE_THRESHOLD; i--) {
            if (ll_overView.getChildAt(i) != null) {
                ll_overView.removeViewAt(i);
            }
        }
    }

    /**
     * Inflates one agency story card and appends it to ll_overView. count is the total number of
     * stories: with exactly one the story shows in full without collapse and the link goes into
     * agency_link; with more it uses agency_link1 and the collapsible text.
     */
    private void addStoryCard(final GuideDetailModel model, int count) {
        View itemview = mInflater.inflate(R.layout.agency_story, ll_overView, false);
        TextView agencyName = (TextView) itemview.findViewById(R.id.agency_name);

        TextView upvoteCount = (TextView) itemview.findViewById(R.id.upvote_count);
        ImageView thumb = (ImageView) itemview.findViewById(R.id.thumb);

        final boolean isUpvoteDone;
        // A story counts as upvoted when ServerHelper reports it or an offline vote for it is in
        // upvoteMap; the flag also supplies the fallback count further down.
        if (ServerHelper.checkServerStatus(mContext, model.getMsid(), "Upvote_DB") || (upvoteMap != null && upvoteMap.containsKey(model.getMsid()))) {
            isUpvoteDone = true;
            thumb.setImageDrawable(mContext.getResources().getDrawable(R.drawable.like_selected));
        } else {
            isUpvoteDone = false;
        }

        final CollapseableTextView expandTextView = (CollapseableTextView) itemview.findViewById(R.id.expand_text_view);
        expandTextView.setmMaxCollapsedLines(7);

        final CrossFadeImageView agencyImage = (CrossFadeImageView) itemview.findViewById(R.id.agency_image);
        RelativeLayout upvote = (RelativeLayout) itemview.findViewById(R.id.upvote_container);
        // The click passes the card view so the upvote handlers can find this card's button, thumb
        // and count.
        upvote.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submitStoryUpvote(model.getMsid(), v);
            }
        });

        if ((count == 1)) {
            TextView singleStory = (TextView) itemview.findViewById(R.id.single_story);
            if (!TextUtils.isEmpty(model.getStory())) {
                expandTextView.setVisibility(View.GONE);
                singleStory.setVisibility(View.VISIBLE);
                singleStory.setText(Html.fromHtml(HtmlStringParser.removeImgTag(model.getStory())));
            }
        }

        // A canonical URL adds a full-review link and shows the story cut to seven lines with an
        // ellipsis; such a card with no story is hidden entirely. This overrides the single-story
        // text set just above.
        if (model.getCanonicalurl() != null && !TextUtils.isEmpty(model.getCanonicalurl())) {
            final TextView singleStory = (TextView) itemview.findViewById(R.id.single_story);
            LinearLayout full_review_container = (LinearLayout) itemview.findViewById(R.id.full_review_container);
            full_review_container.setVisibility(View.VISIBLE);
            full_review_container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.openWebUrl(mContext, model.getCanonicalurl());
                }
            });

            if (!TextUtils.isEmpty(model.getStory())) {
                expandTextView.setVisibility(View.GONE);
                singleStory.setVisibility(View.VISIBLE);
                singleStory.setText(Html.fromHtml(HtmlStringParser.removeImgTag(model.getStory())));
                singleStory.setMaxLines(7);
                singleStory.setEllipsize(TextUtils.TruncateAt.END);
            } else {
                itemview.setVisibility(View.GONE);
            }
        }

        // The logo is requested at 560 px square when the download status is set and 120 px
        // otherwise; without a logo the agency name tile replaces the image when a name exists.
        if (!TextUtils.isEmpty(model.getAgencysquarelogo())) {
            String resizedUrl;
            if (Utils.getDownloadStatus(mContext)) {
                resizedUrl = ConstantFunction.getResizedUrl(model.getAgencysquarelogo(), 560, 560, 5);
            } else {
                resizedUrl = ConstantFunction.getResizedUrl(model.getAgencysquarelogo(), 120, 120, 5);
            }

            Utils.bindImage(mContext, agencyImage, resizedUrl, null, ImageView.ScaleType.FIT_XY);
        } else {
            AgencySquareLogo agencyTitle = (AgencySquareLogo) itemview.findViewById(R.id.agency_title);
            if (!TextUtils.isEmpty(model.getAgencyname())) {
                agencyTitle.setTitle(model.getAgencyname());
                agencyTitle.setVisibility(View.VISIBLE);
                agencyImage.setVisibility(View.INVISIBLE);
            }
        }

        if (!TextUtils.isEmpty(model.getAgencyname())) {
            agencyName.setText(model.getAgencyname());
            // Guest Contributor cards show the author's name, when present, in both the name line
            // and the tile, and use the tile instead of the image in every case.
            if (model.getAgencyname().equalsIgnoreCase("Guest Contributor")) {
                AgencySquareLogo agencyTitle = (AgencySquareLogo) itemview.findViewById(R.id.agency_title);

                if (!TextUtils.isEmpty(model.getAuthorname())) {
                    agencyName.setText(model.getAuthorname());
                    agencyTitle.setTitle(model.getAuthorname());
                } else {
                    agencyTitle.setTitle(model.getAgencyname());
                }
                agencyTitle.setVisibility(View.VISIBLE);
                agencyImage.setVisibility(View.INVISIBLE);
            }

            // Only one of the two link views is filled, chosen by whether this is the single
            // story; the app URL is rendered as HTML with clickable links.
            if (count == 1 && !TextUtils.isEmpty(model.getAgencyappurl())) {
                TextView agencyLink = (TextView) itemview.findViewById(R.id.agency_link);
                agencyLink.setText(Html.fromHtml(model.getAgencyappurl()));
                agencyLink.setMovementMethod(new LinkMovementMethod());
                agencyLink.setVisibility(View.VISIBLE);
            } else if (count > 1 && !TextUtils.isEmpty(model.getAgencyappurl())) {
                TextView agencyLink = (TextView) itemview.findViewById(R.id.agency_link1);
                agencyLink.setText(Html.fromHtml(model.getAgencyappurl()));
                agencyLink.setMovementMethod(new LinkMovementMethod());
                agencyLink.setVisibility(View.VISIBLE);
            }
        }

        // The collapsible text is filled only for multi-story cards without a canonical URL, the
        // one case the blocks above leave to it.
        if (!TextUtils.isEmpty(model.getStory()) && count != 1 && TextUtils.isEmpty(model.getCanonicalurl())) {
            expandTextView.setText(Html.fromHtml(HtmlStringParser.removeImgTag(model.getStory())));
        }

        // Count source in order of preference: the model's upvote count, a network lookup when
        // online and the msid is known, or 1 or 0 from isUpvoteDone.
        if (!TextUtils.isEmpty(model.getUpvotecount())) {
            upvoteCount.setText(model.getUpvotecount());
        } else if (!TextUtils.isEmpty(model.getMsid()) && NetworkStateManager.getInstance().isNetworkAvailable()) {
            getUpvoteCount(model.getMsid(), upvoteCount);
        } else {
            upvoteCount.setText(isUpvoteDone ? "1" : "0");
        }

        // Tapping the logo opens the agency's link-back URL only when the card has one.
        if (!TextUtils.isEmpty(model.getAgencylinkbackurl()))
            agencyImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.openWebUrl(mContext, model.getAgencylinkbackurl());
                }
            });

        ll_overView.addView(itemview);
    }

    /**
     * Fetches a story's vote count without caching and with refresh forced; the response is
     * pipe-separated and its second field becomes the count, so "a|42" shows 42. A response with
     * fewer than two fields leaves the text unchanged; a failed request shows the feed error
     * message.
     */
    private void getUpvoteCount(String msid, final TextView upvoteCount) {
        String upvoteListUrlForMsid = ConstantFunction.getEncodedUrl("http://www.portal.example/feeds/update_user_vote.cms?msid=" + msid);

        FeedParamBuilder feedBuilder = new GetParamBuilder(upvoteListUrlForMsid, new OnDataProcessed() {
            @Override
            public void onDataProcessed(Response response) {
                final FeedResponse metaResponse = (FeedResponse) response;
                if (metaResponse.hasSucceeded()) {
                    String responseString = metaResponse.getResonseString();
                    String[] strings = responseString.split("\\|");

                    if (strings.length >= 2 && !TextUtils.isEmpty(strings[1])) {
                        upvoteCount.setText(strings[1]);
                    }
                } else {
                    ConstantFunction.showFeedErrorMsg(mContext, metaResponse);
                }
            }
        }).setActivityTaskId(hashCode())
                .setModelClassForJson(null)
                .isToBeRefreshed(true)
                .isToBeCached(false);

        FeedManager.getInstance().executeRequest(feedBuilder.build());
    }

    /**
     * Login gate for upvoting; only a returned user proceeds, and failure or cancel do nothing.
     */
    final void submitStoryUpvote(final String storyId, final View item) {
        // check for login
        ((BaseActivity) mContext).checkLoginStatus("", new OnSSOProcessed() {
            @Override
            public void onSSOSuccess(User user) {
                if (user != null) {
                    // Do upvote here
                    isUpvoteAlreadySubmitted(user, storyId, item);
                }
            }

            @Override
            public void onSSOFailure(SSOResponse ssoResponse) {
            }

            @Override
            public void onSSOCancel() {
            }
        });
    }

    final void isUpvoteAlreadySubmitted(final User userDetails, final String storyId, final View item) {
        if (NetworkStateManager.getInstance().isNetworkAvailable()) {
            // check if upvote is already submitted for current story or not
            RelativeLayout upvote = (RelativeLayout) item.findViewById(R.id.upvote_container);
            upvote.setClickable(false);

            CityMenuModel menuModel = ConstantFunction.getCityData(getContext());
            UserApiListModel userApiListModel = null;
            if (menuModel != null && menuModel.getSsoapis() != null) {
                userApiListModel = menuModel.getSsoapis();
            }

            if (userApiListModel != null && !TextUtils.isEmpty(userApiListModel.getIsuseralreadyvoted())) {
                String userInfoUrl = userApiListModel.getIsuseralreadyvoted();

                if (!TextUtils.isEmpty(storyId)) {
                    userInfoUrl = userInfoUrl.replaceAll("@msId", storyId);
                }
                if (!TextUtils.isEmpty(userDetails.getUserId())) {
                    userInfoUrl = userInfoUrl.replaceAll("@uuId", userDetails.getUserId());
                }

                userInfoUrl = userInfoUrl.replaceAll("callback=jQuery", "");

                String userCheckUrl = ConstantFunction.getEncodedUrl(userInfoUrl);

                if (ServerHelper.checkServerStatus(mContext, storyId, "Upvote_DB")) {
                    Toast.makeText(mContext, "Upvote already submitted with this id.", Toast.LENGTH_SHORT).show();
                    upvote.setClickable(true);
                } else {
                    FeedParamBuilder feedBuilder = new GetParamBuilder(userCheckUrl, new OnDataProcessed() {
                        @Override
                        public void onDataProcessed(Response response) {
                            final FeedResponse metaResponse = (FeedResponse) response;
                            if (metaResponse.hasSucceeded()) {
                                String strJson = metaResponse.getResonseString();

                                if (!TextUtils.isEmpty(strJson)) {
                                    try {
                                        // Wraps the response under an items key, so a response
                                        // [...] becomes {items:[...]} and the parser can map it
                                        // onto MyActivityListModel; a first item with an msid
                                        // means the user already voted.
                                        strJson = "{items:" + strJson + "}";
                                        JsonParser parser = new JsonParser();
                                        MyActivityListModel objActivityList = parser.fromJson(strJson, MyActivityListModel.class);

                                        if (objActivityList != null && objActivityList.getItems() != null && objActivityList.getItems().size() > 0 && objActivityList.getItems().get(0) != null && objActivityList.getItems().get(0).getMsid() != null) {
                                            Toast.makeText(mContext, "Upvote already submitted with this id.", Toast.LENGTH_SHORT).show();

                                            RelativeLayout upvote = (RelativeLayout) item.findViewById(R.id.upvote_container);
                                            upvote.setClickable(true);
                                        } else {
                                            Toast.makeText(mContext, "Review upvoted.", Toast.LENGTH_SHORT).show();
                                            // The activity count and success toast come before the
                                            // vote is posted; the displayed count, thumb and
                                            // button are updated once postStoryUpvote calls back.
                                            ConstantFunction.incrementActivityCount(mContext);

                                            ServerHelper.postStoryUpvote(mContext, storyId, userDetails, new OnDataProcessed() {
                                                @Override
                                                public void onDataProcessed(Response response) {

                                                    // Adds one to the shown count, so 4 becomes 5, then
                                                    // re-enables the button and marks the thumb as
                                                    // liked.
                                                    TextView upvoteCount = (TextView) item.findViewById(R.id.upvote_count);
                                                    if (upvoteCount != null) {
                                                        try {
                                                            int num;
                                                            String upvoteCountStr = upvoteCount.getText().toString().trim();
                                                            if (!TextUtils.isEmpty(upvoteCountStr)) {
                                                                num = Integer.parseInt(upvoteCountStr);
                                                                upvoteCount.setText(String.valueOf((num + 1)));
                                                            }

                                                            RelativeLayout upvote = (RelativeLayout) item.findViewById(R.id.upvote_container);
                                                            upvote.setClickable(true);

                                                            ImageView thumb = (ImageView) item.findViewById(R.id.thumb);
                                                            thumb.setImageDrawable(mContext.getResources().getDrawable(R.drawable.like_selected));
                                                        } catch (NumberFormatException nfe) {
                                                            nfe.printStackTrace();
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        // A parse failure of the check response re-enables the
                                        // button so the user can try again.
                                        item.findViewById(R.id.upvote_container).setClickable(true);
                                    }
                                } else {
                                    item.findViewById(R.id.upvote_container).setClickable(true);
                                }
                            } else {
                                // A failed check request shows the feed error and re-enables the
                                // button so the user can retry.
                                ConstantFunction.showFeedErrorMsg(mContext, metaResponse);
                                item.findViewById(R.id.upvote_container).setClickable(true);
                            }
                        }
                    }).setActivityTaskId(hashCode())
                            .setModelClassForJson(null)
                            .isToBeRefreshed(true)
                            .isToBeCached(false);

                    FeedManager.getInstance().executeRequest(feedBuilder.build());
                }
            } else {
                upvote.setClickable(true);
            }
        } else {
            // Offline votes are recorded in upvoteMap, which is loaded here if this view was
            // created online. updateDb persists them later. A story already in the map or in the
            // server status is refused, so one story takes at most one offline vote.
            if (upvoteMap == null) {
                upvoteMap = loadUpvoteMap();
            }
            // A story is refused if it already has an offline vote or a server-recorded one;
            // otherwise the vote is kept only in upvoteMap and the card updated, so a count of 3
            // becomes 4. updateDb later writes the map to the local store.
            if (upvoteMap.containsKey(storyId) || ServerHelper.checkServerStatus(mContext, storyId, "Upvote_DB")) {
                Toast.makeText(mContext, "Upvote already submitted with this id.", Toast.LENGTH_SHORT).show();
            } else {
                upvoteMap.put(storyId, true);

                ImageView thumb = (ImageView) item.findViewById(R.id.thumb);
                thumb.setImageDrawable(mContext.getResources().getDrawable(R.drawable.like_selected));

                TextView upvoteCount = (TextView) item.findViewById(R.id.upvote_count);

                String upvoteCountStr = upvoteCount.getText().toString().trim();
                if (!TextUtils.isEmpty(upvoteCountStr)) {
                    int num = Integer.parseInt(upvoteCountStr);
                    upvoteCount.setText(String.valueOf((num + 1)));
                }

                Toast.makeText(mContext, "Review upvoted.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** The offline upvotes stored for this place, or an empty map when none are. */
    private HashMap<String, Boolean> loadUpvoteMap() {
        HashMap<String, Boolean> stored = mDetailHelper.getUserUpvoteDetails(id);
        return stored != null ? stored : new HashMap<String, Boolean>();
    }

    /**
     * Persists flags when a row exists for id. Online, it writes wishlist and been-there with the
     * other flags set to 1 and no upvote map. Offline, it writes only when wishList or beenThere
     * differs from the ServerHelper value read at build time, or offline upvotes exist. The
     * argument after each flag is 1 when it still matches that value and 0 when it differs, so an
     * offline wishlist add passes 1, 0; the last argument is 0 whenever upvoteMap exists.
     */
    public void updateDb() {
        if (upvoteMap != null)
            upvoteMapFinalLength = upvoteMap.size();

        if (mDetailHelper.checkIfExist(id)) {
            if (NetworkStateManager.getInstance().isNetworkAvailable()) {
                mDetailHelper.update(id, wishList ? 1 : 0, 1, beenThere ? 1 : 0, 1, 1, null, 1);
            } else {
                if (wishList != wishlistOnline || beenThere != beenThereOnline || (upvoteMap != null && upvoteMap.size() > 0)) {
                    mDetailHelper.update(id, wishList ? 1 : 0, (wishList == wishlistOnline) ? 1 : 0, beenThere ? 1 : 0, (beenThere == beenThereOnline) ? 1 : 0, 0, upvoteMap, (upvoteMap != null) ? 0 : 1);
                }
            }
        }
    }
}
