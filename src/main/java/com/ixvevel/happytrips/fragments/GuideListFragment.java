/*
 * Shows the guide entries for one city menu item, read either from JSON stored on the device when
 * offline data is marked as downloaded or from a paged remote feed. setMenuItem has to run before
 * the view is set up, because initUIFirstTime calls retrieveGuideList, which reads menuItem. Each
 * loaded item is sorted by its type code into a guide group or a POI group, and the guide group is
 * shown as single-column blocks in a MultiItemListView. The fields currentPage and totalpage are
 * shared by getFeedUrl, setLoadMoreListners and the load-more listener, which appends one adapter
 * block for each later page.
 */
package com.ixvevel.happytrips.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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
import android.widget.Toast;

import com.melmenix.library.MultiItemListView;
import com.melmenix.library.adapters.MultiItemRowAdapter;
import com.melmenix.library.adapters.SingleItemListAdapter;
import com.melmenix.library.helpers.AdapterParams;
import com.library.basemodels.Response;
import com.library.helpers.FeedParams;
import com.library.helpers.FeedResponse;
import com.library.managers.FeedManager;
import com.library.util.ImageDownloaderCrossFade;
import com.ixvevel.happytrips.DownloadService;
import com.ixvevel.happytrips.activity.BaseActivity;
import com.ixvevel.happytrips.db.helper.HTDetailHelper;
import com.ixvevel.happytrips.models.CityMenuItem;
import com.ixvevel.happytrips.models.GuidePoiData;
import com.ixvevel.happytrips.models.GuidePoiListModel;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.happytrips.utils.GAScreenName;
import com.ixvevel.happytrips.utils.Utils;
import com.ixvevel.happytrips.views.GuideListItemView;
import com.ixvevel.pattaya_guide.R;

import java.util.ArrayList;

import unnamed.JsonParser;

public class GuideListFragment extends com.ixvevel.happytrips.fragments.BaseFragment {
	CityMenuItem menuItem;
	ProgressBar progressBar;
	GuidePoiListModel listModel;
	LinearLayout list_data;
	AdapterParams mAdapterParam;
	private MultiItemListView multiItemListView;
	MultiItemRowAdapter mMultiItemRowAdapter;
	ArrayList<AdapterParams> mArrListAdapterParam;
	GuideListItemView mGuideListItemView;
	private ArrayList<GuidePoiData> mGuideList;
	private ArrayList<GuidePoiData> mPoiList;
	private View dummyView;
	/**
	 * True only when the menu item's name is "All Guides" in any letter case; it changes URL
	 * building and which type codes count as guides.
	 */
	private boolean isFeaturedGuide;
	/**
	 * When true, data comes from stored JSON and paging is turned off.
	 */
	private boolean isOfflineAvailable;
	/**
	 * Last alpha given to setActionBarBackground, starting fully opaque, so resume and the delayed
	 * title update can reapply it.
	 */
	int prevAlpha = 255;

	/**
	 * Resets the featured flag on every call, so a new item that is not "All Guides" clears a flag
	 * left by the previous one; a null item leaves the flag false and registers no screen name.
	 */
	public void setMenuItem(CityMenuItem menuItem) {
		this.menuItem = menuItem;
		isFeaturedGuide = false;
		if (menuItem != null) {
			String menuItemName = menuItem.getName();
			GAScreenName.getInstance().setScreenName(menuItemName, true, "", "");
			if (!TextUtils.isEmpty(menuItemName) && menuItemName.equalsIgnoreCase("All Guides"))
				isFeaturedGuide = true;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mView = inflater.inflate(R.layout.list_fragment, null);
		return mView;
	}

	@Override
	protected void initUIFirstTime() {
		// Gives the dummy view the height from getTopMargin; setActionBarBackground later tints it
		// with the same drawable as the action bar.
		progressBar = (ProgressBar) mView.findViewById(R.id.progressbar);
		list_data = (LinearLayout) mView.findViewById(R.id.list_data);
		dummyView = mView.findViewById(R.id.dummyview);
		LinearLayout.LayoutParams dummyViewParams = (LinearLayout.LayoutParams) dummyView.getLayoutParams();
		dummyViewParams.height = ConstantFunction.getTopMargin(getContext());
		dummyView.setLayoutParams(dummyViewParams);
		Utils.customizeProgressBar(progressBar);
		retrieveGuideList();
	}

	private void retrieveGuideList() {
		// The options menu is invalidated so optionMenuCreated runs again once the offline state
		// is known.
		isOfflineAvailable = Utils.getDownloadStatus(mContext);
		getActivity().invalidateOptionsMenu();
		if (isOfflineAvailable) {
			JsonParser parser = new JsonParser();
			// Looks up the stored JSON by the menu item's name; an empty result means the offline
			// copy is unusable.
			String data = ConstantFunction.getCityMenuListItemData(mContext, menuItem.getName());
			if (!TextUtils.isEmpty(data)) {
				listModel = parser.fromJson(data, GuidePoiListModel.class);
				getGuidePoiList();
			} else {
				// Clearing the flag lets setLoadMoreListners allow paging for the network
				// fallback.
				isOfflineAvailable = false;
				currentPage = 1;
				totalpage = 0;
				Toast.makeText(mContext,
						"Data not downloaded successfully. Please download data offline. Fetching data from server.",
						Toast.LENGTH_LONG).show();
				downloadGuideList();
			}
		} else {
			// Paging restarts at page 1, and totalpage stays 0 until a response reports a page
			// count.
			currentPage = 1;
			totalpage = 0;
			downloadGuideList();
		}
	}

	private void downloadGuideList() {
		// With no item or no list URL, no request is made and the progress bar stays visible.
		if (menuItem != null && !TextUtils.isEmpty(menuItem.getGuidepoilist())) {
			String url = getFeedUrl();
			FeedParams.FeedParamBuilder builder = new FeedParams.GetParamBuilder(ConstantFunction.getEncodedUrl(url),
					new FeedManager.OnDataProcessed() {
						@Override
						public void onDataProcessed(Response resultResponse) {
							progressBar.setVisibility(View.GONE);
							list_data.removeAllViews();
							FeedResponse response = (FeedResponse) resultResponse;
							if (response.hasSucceeded()) {
								listModel = (GuidePoiListModel) response.getBusinessObj();
								if (listModel != null) {
									if (listModel.getPagination() != null) {
										// A non-numeric page count makes Integer.parseInt throw
										// NumberFormatException; an empty one leaves totalpage
										// unchanged.
										String totalPg = listModel.getPagination().getTotalpages();
										if (!TextUtils.isEmpty(totalPg))
											totalpage = Integer.parseInt(totalPg);
									}
									getGuidePoiList();
								}
							} else
								ConstantFunction.showFeedErrorMsg(mContext, response);
						}
					}).setActivityTaskId(hashCode()).setModelClassForJson(GuidePoiListModel.class)
							.isToBeRefreshed(false);
			FeedManager.getInstance().executeRequest(builder.build());
		}
	}

	/**
	 * For a normal item, the URL "…?city=x" with currentPage 2 becomes "…?city=x&ppg=20&pg=2". For
	 * the featured item, every "city" is replaced by "query" and no paging parameters are
	 * appended, so the placeholders are filled only if the URL already has them.
	 */
	final String getFeedUrl() {
		String url = menuItem.getGuidepoilist();
		if (isFeaturedGuide) {
			if (url.contains("city")) {
				url = url.replace("city", "query");
			}
		} else {
			url = url + "&ppg=<ppg>&pg=<curpg>";
		}
		if (url.contains("<ppg>")) {
			url = url.replace("<ppg>", "20");
		}
		if (url.contains("<curpg>")) {
			url = url.replace("<curpg>", String.valueOf(currentPage));
		}
		return url;
	}

	/**
	 * Rebuilds all three lists from scratch, reading cards, cardlist, items and guidesList in that
	 * order; an item that appears in several sources is kept once, based on ArrayList.contains and
	 * therefore GuidePoiData.equals.
	 */
	final void getGuidePoiList() {
		progressBar.setVisibility(View.GONE);
		list_data.removeAllViews();
		if (listModel != null) {
			totalGuideList = new ArrayList<GuidePoiData>();
			mGuideList = new ArrayList<GuidePoiData>();
			mPoiList = new ArrayList<GuidePoiData>();
			addGuidePoiList(listModel.getCards());
			addGuidePoiList(listModel.getCardlist());
			addGuidePoiList(listModel.getItems());
			addGuidePoiList(listModel.getGuidesList());
			inflateGuidePoiList();
		}
	}

	/**
	 * Type codes "as", "gs" and "wg" always count as guides, and "is" counts as a guide only when
	 * the item is not featured; for the featured item an "is" entry falls through to the POI
	 * group. Entries of type "cs" and entries with no type are dropped.
	 */
	private void addGuidePoiList(ArrayList<GuidePoiData> guidePoiList) {
		if (guidePoiList != null && guidePoiList.size() > 0) {
			for (int j = 0; j < guidePoiList.size(); j++) {
				GuidePoiData guideObject = guidePoiList.get(j);
				// The download status is read again for every entry. While it is true, an entry is
				// kept only if its msid already exists in the detail database.
				boolean isDownload = Utils.getDownloadStatus(mContext);
				if (!isDownload
						|| (guideObject != null
								&& HTDetailHelper.getInstance(mContext).checkIfExist(guideObject.getMsid())))
					if (guideObject != null && !TextUtils.isEmpty(guideObject.getType())) {
						String guideType = guideObject.getType();
						if (guideType.equalsIgnoreCase("as") || guideType.equalsIgnoreCase("gs")
								|| (guideType.equalsIgnoreCase("is") && !isFeaturedGuide)
								|| guideType.equalsIgnoreCase("wg")) {
							if (!mGuideList.contains(guideObject)) {
								mGuideList.add(guideObject);
								totalGuideList.add(guideObject);
							}
						} else if (!guideType.equalsIgnoreCase("cs") && !mPoiList.contains(guideObject)) {
							mPoiList.add(guideObject);
						}
					}
			}
		}

	}

	ArrayList<GuidePoiData> moreGuideList;
	ArrayList<GuidePoiData> morePoiList;

	/**
	 * Used for later pages and applies different rules from addGuidePoiList: "gs" and "is" are
	 * always guides, "as" is a guide only when not featured, and "wg" goes to the POI group.
	 * moreGuideList and morePoiList must already be created by the caller.
	 */
	final void getMoreGuidePoiList(ArrayList<GuidePoiData> guidePoiList) {
		if (guidePoiList != null && guidePoiList.size() > 0) {
			for (int j = 0; j < guidePoiList.size(); j++) {
				GuidePoiData guideObject = guidePoiList.get(j);
				if (guideObject != null && !TextUtils.isEmpty(guideObject.getType())) {
					String guideType = guideObject.getType();
					if (guideType.equalsIgnoreCase("gs") || guideType.equalsIgnoreCase("is")
							|| (guideType.equalsIgnoreCase("as") && !isFeaturedGuide)) {
						// Checking totalGuideList rather than moreGuideList skips guides already
						// shown on any earlier page.
						if (!totalGuideList.contains(guideObject)) {
							moreGuideList.add(guideObject);
							totalGuideList.add(guideObject);
						}
					} else if (!guideType.equalsIgnoreCase("cs") && !mPoiList.contains(guideObject)
							&& !morePoiList.contains(guideObject)) {
						morePoiList.add(guideObject);
					}
				}
			}
		}
	}

	/**
	 * Creates a new adapter and list view on every call, so a reload replaces the previous list
	 * instead of adding to it.
	 */
	private void inflateGuidePoiList() {
		initAdapterParams();
		multiItemListView = new MultiItemListView(mContext);
		multiItemListView.getListView().setDividerHeight(0);
		if (mGuideList != null && mGuideList.size() > 0) {
			mAdapterParam = new AdapterParams(mGuideList, mGuideListItemView);
			mAdapterParam.setNumOfColumn(1);
			mArrListAdapterParam.add(mAdapterParam);
		}
		if (mArrListAdapterParam != null && mArrListAdapterParam.size() > 0) {
			setLoadMoreListners(mMultiItemRowAdapter);
			mMultiItemRowAdapter.setAdapterParams(mArrListAdapterParam);
			multiItemListView.setAdapter(mMultiItemRowAdapter);
			multiItemListView.getListView().setBackgroundColor(Color.TRANSPARENT);
			multiItemListView.getPullToRefreshListView().setPullToRefreshEnabled(false);
			list_data.setVisibility(View.VISIBLE);
			list_data.addView(multiItemListView.getPopulatedView());
		}
		// The footer login container is shown only while contact permission is missing and the
		// "key_footer_shown" switch is off.
		if (!isContactPermissionGranted()) {
			if (!ConstantFunction.getSwitchStatus(mContext, "key_footer_shown"))
				setFooterLoginContainerVisibility(View.VISIBLE, false);
		}

	}

	/**
	 * With totalpage 3 and currentPage 1, the listener is attached; with totalpage 0 (no count
	 * received) or when offline, the list gets no load-more listener.
	 */
	private void setLoadMoreListners(MultiItemRowAdapter adapter) {
		if (isOfflineAvailable) {
			mMultiItemRowAdapter.setOnLoadMoreListner(null);
		} else if (totalpage <= currentPage) {
			mMultiItemRowAdapter.setOnLoadMoreListner(null);
		} else {
			mMultiItemRowAdapter.setOnLoadMoreListner(moreCalledListner);
		}
	}

	SingleItemListAdapter.MultiListLoadMoreListner moreCalledListner = new SingleItemListAdapter.MultiListLoadMoreListner() {
		@Override
		public void loadMoreData(final int presentPage) {
			// If presentPage is 3 and totalpage is 3, newPage 4 exceeds the total and the listener
			// is removed instead of sending a request.
			final int newPage = presentPage + 1;
			if (newPage > totalpage) {
				mMultiItemRowAdapter.removeLoadMoreListner();
			} else {
				// currentPage is advanced before getFeedUrl is called, so the URL carries the new
				// page number.
				currentPage = newPage;
				String url = getFeedUrl();
				FeedParams.FeedParamBuilder builder = new FeedParams.GetParamBuilder(
						ConstantFunction.getEncodedUrl(url), new FeedManager.OnDataProcessed() {
							@Override
							public void onDataProcessed(Response resultResponse) {
								FeedResponse response = (FeedResponse) resultResponse;
								if (response.hasSucceeded()) {
									GuidePoiListModel businessobj = (GuidePoiListModel) response.getBusinessObj();
									// Both lists are created before parsing, because
									// getMoreGuidePoiList adds to them without checking for null.
									moreGuideList = new ArrayList<GuidePoiData>();
									morePoiList = new ArrayList<GuidePoiData>();
									if (businessobj != null) {
										getMoreGuidePoiList(businessobj.getCards());
										getMoreGuidePoiList(businessobj.getCardlist());
										getMoreGuidePoiList(businessobj.getItems());
										getMoreGuidePoiList(businessobj.getGuidesList());
									}
									// Each page with new guides becomes its own one-column
									// AdapterParams block added after the existing ones; a page
									// with no new guides leaves the adapter as it is.
									if (moreGuideList != null && moreGuideList.size() > 0) {
										mAdapterParam = new AdapterParams(moreGuideList, mGuideListItemView);
										mAdapterParam.setNumOfColumn(1);
										mArrListAdapterParam.add(mAdapterParam);
										mMultiItemRowAdapter.notifyDataSetChanged();
									}
								} else {
									ConstantFunction.showFeedErrorMsg(mContext, response);
								}
							}
						}).setActivityTaskId(hashCode()).setModelClassForJson(GuidePoiListModel.class)
								.isToBeRefreshed(false);
				FeedManager.getInstance().executeRequest(builder.build());
			}
		}
	};

	/**
	 * Must run before any block is added, because inflateGuidePoiList and the load-more callback
	 * add to these objects.
	 */
	private void initAdapterParams() {
		mMultiItemRowAdapter = new MultiItemRowAdapter(mContext);
		mArrListAdapterParam = new ArrayList<AdapterParams>();
		mGuideListItemView = new GuideListItemView(mContext);
	}

	@Override
	public void actionBarItemClickEvent(MenuItem mItem) {
	}

	@Override
	public void optionMenuCreated(Menu menu) {
		menu.findItem(R.id.search).setVisible(true);
		menu.findItem(R.id.refine).setVisible(false);
		if (menuItem != null && !TextUtils.isEmpty(menuItem.getName()) && mContext != null) {
			// The title and background are applied on a Handler created on the calling thread, 200
			// ms after the menu is created.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					((BaseActivity) mContext).getSupportActionBar()
							.setTitle(Utils.getSpannableString(menuItem.getName()));
					setActionBarBackground(prevAlpha);
				}
			}, 200);
		}
	}

	@Override
	protected void setActionBar() {
		((BaseActivity) mContext).getmDrawerToggle().setDrawerIndicatorEnabled(false);
		if (menuItem != null && !TextUtils.isEmpty(menuItem.getName())) {
			((BaseActivity) mContext).getSupportActionBar().setTitle(menuItem.getName());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reapplies the stored alpha, because the activity's action bar may have been changed
		// while this fragment was not visible.
		setActionBarBackground(prevAlpha);
	}

	@Override
	protected void setActionBarBackground(int alpha) {
		prevAlpha = alpha;
		// The same drawable is given to the action bar and the dummy view so both show the same
		// tint.
		Drawable colorDrawable = new ColorDrawable(mContext.getResources().getColor(R.color.green));
		colorDrawable.setAlpha(alpha);
		((BaseActivity) mContext).getSupportActionBar().setBackgroundDrawable(colorDrawable);
		if (dummyView != null)
			dummyView.setBackgroundDrawable(colorDrawable);
	}

	/**
	 * currentPage starts at 1; totalpage is 0 until a feed response sets it.
	 */
	int currentPage = 1;
	int totalpage = 0;

	@Override
	public void onStop() {
		super.onStop();
		// Pending image requests are cancelled only when no offline download is running.
		if (!DownloadService.getDownloadInProgress())
			ImageDownloaderCrossFade.getInstance().cancelAllRequests();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removes the screen name that setMenuItem registered.
		GAScreenName.getInstance().removeLastScreen();
	}

	/**
	 * Holds every guide shown so far across all pages, used to drop repeats from later pages;
	 * getGuidePoiList replaces it on each full reload.
	 */
	private ArrayList<GuidePoiData> totalGuideList;
}
