/*
 * Shows the detail page for one point of interest. The GuideDetailModel comes from setDetailModel,
 * from the local detail database (looked up by msid when offline content is downloaded), or from a
 * feed request built from detailUrl. Each route ends in addPoiViews, which fills the address line,
 * records the analytics screen name and appends an image view and an info view. The setters are
 * read when initUIFirstTime runs, so they only affect the load if called before it. A scroll
 * listener moves the header image with the content, and the options menu drives reviews and
 * sharing.
 */
package com.ixvevel.happytrips.fragments;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Build;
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
import com.library.controls.CrossFadeImageView;
import com.library.helpers.FeedParams.FeedParamBuilder;
import com.library.helpers.FeedParams.GetParamBuilder;
import com.library.helpers.FeedResponse;
import com.library.managers.FeedManager;
import com.library.managers.FeedManager.OnDataProcessed;
import com.library.managers.GoogleAnalyticsManager;
import com.library.util.DeviceResourceManager;
import com.ixvevel.happytrips.activity.BaseActivity;
import com.ixvevel.happytrips.adapters.CustomScrollView;
import com.ixvevel.happytrips.adapters.CustomScrollView.ScrollViewListener;
import com.ixvevel.happytrips.db.helper.HTDetailHelper;
import com.ixvevel.happytrips.models.GuideDetailModel;
import com.ixvevel.happytrips.models.PoiMetaData;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.happytrips.utils.GAScreenName;
import com.ixvevel.happytrips.utils.Utils;
import com.ixvevel.happytrips.views.PoiImageView;
import com.ixvevel.happytrips.views.PoiInfoView;
import com.ixvevel.pattaya_guide.R;

public class PoiDetailFragment extends BaseFragment {

	TextView poi_data;
	private TextView dummy_poi_name, dummy_poi_text;
	RelativeLayout poi_image;
	LinearLayout poi_image_container;
	private LinearLayout poi_detail_ll;
	/**
	 * Null until supplied by setDetailModel, the database or the download; a non-null value set
	 * before initUIFirstTime skips both lookups.
	 */
	GuideDetailModel mPoiDetailModel;
	CustomScrollView mCustomScrollView;
	PoiImageView mImageView;
	private PoiInfoView mInfoView;
	private DeviceResourceManager mDeviceResourceManager;
	private String mTitle;
	private ImageView callIcon, mapIcon;
	/**
	 * Forced to false below KitKat in updateFlag; the scroll listener sets it to true after a
	 * downward content scroll step (t above oldTop) and to false after an upward one.
	 */
	boolean actionBarFlag;
	String detailUrl;
	private String webUrl;
	/**
	 * Set in addPoiViews when the first card's poitype equals "Travel Tips" ignoring case; it
	 * makes the share item visible and is passed to the info view.
	 */
	private boolean isTravelTips;
	private String msid;
	private String poitype;
	ProgressBar mProgress;
	/**
	 * Refreshed from Utils.getDownloadStatus on each retrieveDetailModel and handed to
	 * PoiInfoView.
	 */
	private boolean isOfflineAvailable;
	private CrossFadeImageView dummy_image;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mView = inflater.inflate(R.layout.poi_detail_fragment, null);

		updateFlag();
		return mView;
	}

	private void updateFlag() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			actionBarFlag = false;
		}
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	public void setDetailUrl(String url) {
		this.detailUrl = url;
	}

	public void setDetailModel(GuideDetailModel Model) {
		this.mPoiDetailModel = Model;
	}

	public void setPoitype(String poitype) {
		this.poitype = poitype;
	}

	public void setMsid(String msid) {
		this.msid = msid;
	}

	@Override
	protected void initUIFirstTime() {

		poi_image_container = (LinearLayout) mView
				.findViewById(R.id.poi_image_container);
		mProgress = (ProgressBar) mView.findViewById(R.id.progressbar);
		mCustomScrollView = (CustomScrollView) mView
				.findViewById(R.id.poi_detail_scroll);
		poi_detail_ll = (LinearLayout) mView.findViewById(R.id.poi_detail_ll);
		dummy_image = (CrossFadeImageView) mView.findViewById(R.id.dummy_image);
		dummy_poi_text = (TextView) mView.findViewById(R.id.dummy_poi_text);
		callIcon = (ImageView) mView.findViewById(R.id.call_icon);
		mapIcon = (ImageView) mView.findViewById(R.id.map_icon);

		mDeviceResourceManager = new DeviceResourceManager(mContext);
		ViewGroup.LayoutParams layoutParams = dummy_image.getLayoutParams();
		// The placeholder image is sized to a 3:2 box, e.g. a 1080 px wide screen gives 1080 * 2 /
		// 3 = 720 px height.
		layoutParams.height = mDeviceResourceManager.getScreenWidth() * 2 / 3;
		dummy_image.setLayoutParams(layoutParams);
		Utils.customizeProgressBar(mProgress);
		// Runs after every findViewById above, because addPoiViews and the download callback touch
		// these views.
		retrieveDetailModel();

	}

	private void retrieveDetailModel() {
		isOfflineAvailable = Utils.getDownloadStatus(mContext);

		// Rebuilds the menu so optionMenuCreated sees the current state.
		getActivity().invalidateOptionsMenu();
		// Only a missing model triggers a lookup: the database is tried first when content is
		// downloaded, and the network is used when that returns null or nothing is downloaded.
		// Both download branches return early because addPoiViews then runs from the callback
		// instead.
		if (mPoiDetailModel == null) {
			if (isOfflineAvailable) {
				mPoiDetailModel = HTDetailHelper.getInstance(mContext)
						.getDetailData(msid);
				if (mPoiDetailModel == null) {
					downloadPoiDetailData();
					return;
				}

			} else {
				downloadPoiDetailData();
				return;
			}
		}

		addPoiViews();
	}

	private void downloadPoiDetailData() {
		String concatUrl = ConstantFunction.getEncodedUrl(detailUrl);
		FeedParamBuilder pDetailBuilder = new GetParamBuilder(
				concatUrl, new OnDataProcessed() {

					@Override
					public void onDataProcessed(Response feedResponse) {
						// The views are revealed and the spinner hidden before the result is
						// checked, so loading stops on failure too.
						poi_image_container.setVisibility(View.VISIBLE);
						mCustomScrollView.setVisibility(View.VISIBLE);
						((BaseActivity) mContext).dismissProgressDialog();
						mProgress.setVisibility(View.GONE);
						FeedResponse response = (FeedResponse) feedResponse;
						if (response.hasSucceeded()) {
							mPoiDetailModel = (GuideDetailModel) response
									.getBusinessObj();
							if (mPoiDetailModel != null) {
								// Stamps the fetched model with the URL it came from.
								mPoiDetailModel.setDetailurl(detailUrl);
								addPoiViews();
							} else
								Toast.makeText(mContext,
										"No search result found.",
										Toast.LENGTH_SHORT).show();
						} else {
							// On failure the model stays null, so no views are added and share and
							// comment find no model.
							ConstantFunction.showFeedErrorMsg(mContext,
									response);
						}

					}
				}).setActivityTaskId(this.hashCode())
				.setModelClassForJson(GuideDetailModel.class)
				.isToBeRefreshed(false);
		// The request is tagged with this fragment's hashCode as its task id.
		FeedManager.getInstance().executeRequest(pDetailBuilder.build());

	}

	/**
	 * Reached from both the local path and the download callback, so it repeats the visibility and
	 * progress changes itself.
	 */
	final void addPoiViews() {
		poi_image_container.setVisibility(View.VISIBLE);
		mCustomScrollView.setVisibility(View.VISIBLE);
		((BaseActivity) mContext).dismissProgressDialog();
		mProgress.setVisibility(View.GONE);
		if (mPoiDetailModel != null) {
			// Type is always overwritten with "ps"; poitype replaces the model's own value only
			// when non-empty.
			mPoiDetailModel.setType("ps");
			if (!TextUtils.isEmpty(poitype)) {
				mPoiDetailModel.setPoitype(poitype);
			}
			PoiMetaData metaDataObj;
			// Metadata comes from the first card when cards exist, otherwise from the model's
			// top-level poimetadata.
			if (mPoiDetailModel.getCards() == null
					|| mPoiDetailModel.getCards().size() == 0)
				metaDataObj = mPoiDetailModel.getPoimetadata();
			else
				metaDataObj = mPoiDetailModel.getCards().get(0)
						.getPoimetadata();

			if (metaDataObj != null
					&& !TextUtils.isEmpty(metaDataObj.getAddress())) {
				// The address is rendered as HTML; with no metadata or an empty address the line
				// is hidden.
				dummy_poi_text.setText(Html.fromHtml(metaDataObj.getAddress()));
			} else {
				dummy_poi_text.setVisibility(View.GONE);
			}

			// With no cards, neither the travel-tips check nor the screen name runs.
			if (mPoiDetailModel.getCards()!=null
					&& mPoiDetailModel.getCards().size() > 0) {
				if (mPoiDetailModel.getCards()
						.get(0).getPoitype() != null
						&& !TextUtils.isEmpty(mPoiDetailModel.getCards()
								.get(0).getPoitype())
						&& mPoiDetailModel.getCards()
								.get(0).getPoitype()
								.equalsIgnoreCase("Travel Tips")) {
					isTravelTips = true;
					getActivity().invalidateOptionsMenu();
				}

				if (mPoiDetailModel.getCards().size() > 0
						&& mPoiDetailModel.getCards().get(0) != null) {
					webUrl = mPoiDetailModel.getCards().get(0)
							.getWebUrl();
					// The screen name is the first card's title, or "POI" when that title is
					// empty.
					if (!TextUtils.isEmpty(mPoiDetailModel
							.getCards().get(0).getTitle()))
						GAScreenName.getInstance().setScreenName(
								mPoiDetailModel.getCards().get(0)
										.getTitle(), true, webUrl, detailUrl);
					else
						GAScreenName.getInstance().setScreenName("POI", true,
								webUrl, detailUrl);
				}
			}
			// Order matters: the info view's scroll listener reads mImageView, so the image view
			// must exist first.
			addPoiImageView();
			addPoiInfoView();

		}
	}

	private void addPoiImageView() {

		// Inflates poi_image_view into the container and appends it.
		mImageView = new PoiImageView(mContext, mPoiDetailModel);
		poi_image_container.addView(mImageView.getNewView(
				R.layout.poi_image_view, poi_image_container));
	}

	private void addPoiInfoView() {
		// The info view receives the call and map icons from this fragment's layout, plus the
		// offline flag, the travel-tips flag and the detail URL.
		mInfoView = new PoiInfoView(mContext, mPoiDetailModel, isOfflineAvailable);
		mInfoView.setIsTravelTips(isTravelTips);
		mInfoView.setCallIcon(callIcon);
		mInfoView.setMapIcon(mapIcon);
		mInfoView.setDetailUrl(detailUrl);
		poi_detail_ll.addView(mInfoView.getNewView(R.layout.poi_info_view,
				poi_detail_ll));

		mCustomScrollView.setScrollViewListener(new ScrollViewListener() {
			@Override
			@SuppressLint("NewApi")
			public void onScrollChanged(int l, int t, int oldLeft, int oldTop) {
				// Runs only on API 17 and above; the header image is shifted up by the scroll,
				// e.g. scrollY 150 gives translationY -150, and only when the image view reports a
				// poi_data view.
				int scrollY = mCustomScrollView.getScrollY();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					poi_image = mImageView.getPoi_image();
					poi_data = mImageView.getPoi_data();
					if (poi_data != null) {
						poi_image.setTranslationY(-scrollY);
					}

					// A step from oldTop 100 to t 115 sets the flag to true, while a step to 105
					// leaves it as it was.
					if ((t - oldTop > 10 || oldTop - t > 10)) { // Only change
																// the value
																// when more
																// than ten
																// pixels are
																// scrolled
						actionBarFlag = (t - oldTop > 0) ? true : false;
					}
				}

			}
		});

	}

	private void modifyActionBar(boolean flag) {

		// True hides the support action bar and false shows it.
		if (flag) {
			((BaseActivity) mContext).getSupportActionBar().hide();
		} else {
			((BaseActivity) mContext).getSupportActionBar().show();
		}

	}

	@Override
	public void optionMenuCreated(Menu menu) {
		// Search and comment are always shown; share only appears for travel tips.
		menu.findItem(R.id.search).setVisible(true);
		if (isTravelTips) {
			menu.findItem(R.id.share).setVisible(true);
		}

		menu.findItem(R.id.comment).setVisible(true);
		if (mContext != null) {
			// The title and background are applied 200 ms later on a Handler bound to the current
			// thread's looper; the null check guards the BaseActivity cast.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					((BaseActivity) mContext).setActionBarTitle("");
					setActionBarBackground(255);
				}
			}, 200);

		}
	}

	@Override
	public void actionBarItemClickEvent(MenuItem item) {
		// Share logs a "Share"/"POI" event labelled with the first card's title, or the model
		// title when that is empty, and shares whenever the model exists, even with no cards.
		if (item.getItemId() == R.id.comment) {
			openRateReviewFragment();
		} else if (item.getItemId() == R.id.share) {
			if (mPoiDetailModel != null) {
				if (mPoiDetailModel.getCards()
						.size() > 0
						&& mPoiDetailModel.getCards()
								.get(0) != null) {
					if (!TextUtils
							.isEmpty(mPoiDetailModel
									.getCards().get(0)
									.getTitle()))
						GoogleAnalyticsManager
								.getInstance()
								.setGoogleAnalyticsEvent(
										"Share",
										"POI",
										mPoiDetailModel
												.getCards()
												.get(0)
												.getTitle());
					else
						GoogleAnalyticsManager
								.getInstance()
								.setGoogleAnalyticsEvent(
										"Share",
										"POI",
										mPoiDetailModel
												.getTitle());
				}
				Utils.sharePoiWithUtmTags(mContext, mPoiDetailModel);
			}

		}
	}

	/**
	 * With downloaded content the review list always opens, and the flag is true only when the
	 * first card's count parses above zero (e.g. "3" gives true, "0" or empty gives false). Online
	 * it opens only when reviewshow is non-empty and reviewcount exists. Any exception, such as an
	 * empty card list or a count like "abc", is caught and shown as a toast.
	 */
	private void openRateReviewFragment() {
		try {
			if (Utils.getDownloadStatus(getContext()) ) {
				if (mPoiDetailModel
						.getCards().get(0)
						.getReviewcount() != null) {
					if (!TextUtils.isEmpty(mPoiDetailModel
							.getCards().get(0)
							.getReviewcount().getCount())
							&& Integer
									.parseInt(mPoiDetailModel
											.getCards()
											.get(0)
											.getReviewcount()
											.getCount()) > 0)
						ConstantFunction.openReviewListFragment(
								mContext, mPoiDetailModel, true, detailUrl);
					else
						ConstantFunction.openReviewListFragment(
								mContext, mPoiDetailModel, false, detailUrl);
				} else {
					ConstantFunction.openReviewListFragment(mContext,
							mPoiDetailModel, false, detailUrl);
				}

			} else {
				if (!TextUtils.isEmpty(mPoiDetailModel
						.getCards().get(0).getReviewshow())) {
					if (mPoiDetailModel
							.getCards().get(0)
							.getReviewcount() != null) {
						if (!TextUtils.isEmpty(mPoiDetailModel
								.getCards().get(0)
								.getReviewcount().getCount())
								&& Integer
										.parseInt(mPoiDetailModel
												.getCards()
												.get(0)
												.getReviewcount()
												.getCount()) > 0)
							ConstantFunction
									.openReviewListFragment(mContext,
											mPoiDetailModel, true, detailUrl);
						else
							ConstantFunction.openReviewListFragment(mContext,
									mPoiDetailModel, false, detailUrl);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

			Toast.makeText(mContext, "Reviews not available.",
					Toast.LENGTH_SHORT).show();

		}
	}

	@Override
	protected void setActionBar() {
		((BaseActivity) mContext).getmDrawerToggle()
				.setDrawerIndicatorEnabled(false);
		((BaseActivity) mContext).getSupportActionBar().setTitle("");

	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume returns the scroll to the top and shows the action bar again.
		mCustomScrollView.smoothScrollTo(0, 0);
		setActionBarBackground(0);
		modifyActionBar(false);

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		// The info view writes its state to the database, but only once a model has loaded and the
		// view exists.
		if(mInfoView !=null)
			mInfoView.updateDb();
	}

	@Override
	protected void setActionBarBackground(int alpha) {
		Drawable mDrawable;
		// The same shadow drawable is set whatever alpha is passed, so the 0 from onResume and the
		// 255 from the menu give the same background.
		mDrawable = mContext.getResources().getDrawable(
				R.drawable.actionbar_background_shadow);

		((BaseActivity) mContext).getSupportActionBar().setBackgroundDrawable(
				mDrawable);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pops the screen name that addPoiViews pushed through setScreenName.
		GAScreenName.getInstance().removeLastScreen();
	}

}
