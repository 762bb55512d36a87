/*
 * Keeps a filtered, sorted list of other cities' guides and redraws a RecyclerView from it on
 * every change of the search text. The guides come from the master feed: from storage when a
 * non-empty copy is there, otherwise from a request to the city feed's master feed URL whose
 * result is stored again. setGuides rebuilds the shared guide list and showGuides turns it and the
 * query into rows. Filtering is local and needs no network, so each keystroke only rebuilds the
 * rows and rebinds the adapter.
 */
package com.ixvevel.happytrips.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.library.basemodels.Response;
import com.library.controls.CrossFadeImageView;
import com.library.helpers.FeedParams;
import com.library.helpers.FeedResponse;
import com.library.managers.FeedManager;
import com.ixvevel.happytrips.models.CityGuideItemModel;
import com.ixvevel.happytrips.models.CityGuideListModel;
import com.ixvevel.happytrips.models.CityMenuModel;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.happytrips.utils.Utils;
import com.ixvevel.happytrips.viewHolders.BaseViewHolder;
import com.ixvevel.happytrips.viewHolders.GuideViewHolder;
import com.ixvevel.happytrips.viewHolders.SearchGuideViewHolder;
import com.ixvevel.happytrips.viewHolders.TextViewHolder;
import com.ixvevel.pattaya_guide.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Finds a city among the guides of the master feed. With no query every other city's guide is
 * listed; typing narrows the list to the cities whose name contains the text. A tap opens that
 * city's guide app, or its store page when it is not installed.
 */
public class GuideSearchFragment extends SolidActionBarFragment {

	/**
	 * View types of the adapter: String rows are titles, and guide rows are plain or search cards
	 * depending on the mode of the whole list.
	 */
	private static final int TYPE_TITLE = 0;
	private static final int TYPE_GUIDE = 1;
	private static final int TYPE_SEARCH_GUIDE = 2;

	private EditText mSearchText;
	private RecyclerView mRecyclerView;
	private ProgressBar mProgressBar;
	/**
	 * Filled only by setGuides, which guarantees every entry is non-null with a non-empty city;
	 * showGuides relies on that when it lower-cases names without checks.
	 */
	private ArrayList<CityGuideItemModel> mGuideList = new ArrayList<CityGuideItemModel>();
	private GuideSearchAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mView = inflater.inflate(R.layout.guide_search_fragment, container, false);
		return mView;
	}

	@Override
	protected void initUIFirstTime() {
		mSearchText = (EditText) mView.findViewById(R.id.guide_search_text);
		mRecyclerView = (RecyclerView) mView.findViewById(R.id.guide_search_list);
		mProgressBar = (ProgressBar) mView.findViewById(R.id.progressBar);
		setUpDummyView(R.id.dummyview);
		Utils.customizeProgressBar(mProgressBar);

		mAdapter = new GuideSearchAdapter();
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		mRecyclerView.setAdapter(mAdapter);
		mSearchText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, including deletions, so clearing the box brings back the
				// full list.
				showGuides(s.toString());
			}
		});
		loadGuides();
	}

	/**
	 * The master feed as AllGuideFragment last stored it; when none is stored and the network is
	 * there, it is fetched and stored.
	 */
	private void loadGuides() {
		// A stored feed with an empty item list counts as missing, so a fetch is tried.
		CityGuideListModel cityGuideListModel = ConstantFunction.getMasterFeedData(mContext);
		if (cityGuideListModel != null && cityGuideListModel.getItems() != null && cityGuideListModel.getItems().size() > 0) {
			setGuides(cityGuideListModel);
			return;
		}
		CityMenuModel cityMenuModel = ConstantFunction.getCityData(mContext);
		// When Utils.getDownloadStatus is true or no master feed URL is known, no request is made
		// and the empty list is shown, which is just the "All city guides" title row.
		if (Utils.getDownloadStatus(mContext) || cityMenuModel == null || TextUtils.isEmpty(cityMenuModel.getMasterfeed())) {
			showGuides(mSearchText.getText().toString());
			return;
		}
		mProgressBar.setVisibility(View.VISIBLE);
		// The master feed URL is passed through getEncodedUrl before the request;
		// isToBeRefreshed(false) is set on this request, unlike the splash screen's city feed.
		FeedParams.FeedParamBuilder builder = new FeedParams.GetParamBuilder(ConstantFunction.getEncodedUrl(cityMenuModel.getMasterfeed()),
				new FeedManager.OnDataProcessed() {
					@Override
					public void onDataProcessed(Response response) {
						mProgressBar.setVisibility(View.GONE);
						FeedResponse feedResponse = (FeedResponse) response;
						if (feedResponse.hasSucceeded()) {
							CityGuideListModel model = (CityGuideListModel) feedResponse.getBusinessObj();
							// Stored before display, so later openings of this screen take the
							// stored copy and skip the request.
							ConstantFunction.setMasterFeedData(mContext, model);
							setGuides(model);
						} else {
							ConstantFunction.showFeedErrorMsg(mContext, feedResponse);
						}
					}
				}).setActivityTaskId(hashCode()).setModelClassForJson(CityGuideListModel.class).isToBeRefreshed(false);
		FeedManager.getInstance().executeRequest(builder.build());
	}

	/**
	 * Keeps every guide except this app's own city, sorted by city.
	 */
	final void setGuides(CityGuideListModel model) {
		mGuideList.clear();
		CityMenuModel cityMenuModel = ConstantFunction.getCityData(mContext);
		// With no city data, ownCity is null and equalsIgnoreCase(null) is false, so no guide is
		// filtered out as the own city.
		String ownCity = cityMenuModel != null ? cityMenuModel.getCity() : null;
		if (model != null && model.getItems() != null) {
			for (CityGuideItemModel item : model.getItems()) {
				if (item != null && !TextUtils.isEmpty(item.getCity()) && !item.getCity().equalsIgnoreCase(ownCity)) {
					mGuideList.add(item);
				}
			}
		}
		// Collections.sort uses CityGuideItemModel's own ordering; because it runs once here,
		// filtered lists keep that order too.
		Collections.sort(mGuideList);
		showGuides(mSearchText.getText().toString());
	}

	/**
	 * Rows are a title, then the guides: all of them as plain cards when the query is empty, else
	 * the matches as result cards that say whether the app is installed.
	 */
	final void showGuides(String query) {
		ArrayList<Object> rows = new ArrayList<Object>();
		// The query is trimmed and lower-cased before a substring test, so " bang " matches
		// "Bangkok".
		String trimmedQuery = query.trim().toLowerCase();
		if (TextUtils.isEmpty(trimmedQuery)) {
			rows.add("All city guides");
			rows.addAll(mGuideList);
			mAdapter.setRows(rows, false);
			return;
		}
		ArrayList<CityGuideItemModel> matches = new ArrayList<CityGuideItemModel>();
		for (CityGuideItemModel item : mGuideList) {
			// Matching is on the city name only and anywhere in it, so "kok" also matches
			// "Bangkok".
			if (item.getCity().toLowerCase().contains(trimmedQuery)) {
				matches.add(item);
			}
		}
		if (matches.size() == 0) {
			// The message quotes the trimmed query in the user's own case, not the lower-cased one
			// used for matching.
			rows.add("No city guide found for \"" + query.trim() + "\"");
		} else {
			// For example 1 match gives "1 city guide found" and 3 give "3 city guides found"; a
			// title row always comes first, so the list is never empty.
			rows.add(matches.size() == 1 ? "1 city guide found" : matches.size() + " city guides found");
			rows.addAll(matches);
		}
		mAdapter.setRows(rows, true);
	}

	private class GuideSearchAdapter extends RecyclerView.Adapter<BaseViewHolder> {

		private ArrayList<Object> mRows = new ArrayList<Object>();
		private boolean mIsSearchResult;

		void setRows(ArrayList<Object> rows, boolean isSearchResult) {
			// The list is replaced by reference and fully rebound; the mode flag applies to every
			// guide row of this list.
			mRows = rows;
			mIsSearchResult = isSearchResult;
			notifyDataSetChanged();
		}

		@Override
		public int getItemViewType(int position) {
			// Type depends on the row's class and on the list-wide mode, so one list never mixes
			// plain and search cards.
			if (mRows.get(position) instanceof String) {
				return TYPE_TITLE;
			}
			return mIsSearchResult ? TYPE_SEARCH_GUIDE : TYPE_GUIDE;
		}

		@Override
		public int getItemCount() {
			return mRows.size();
		}

		@Override
		public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			if (viewType == TYPE_TITLE) {
				return new TextViewHolder(inflater.inflate(R.layout.guide_search_title_row, parent, false));
			} else if (viewType == TYPE_SEARCH_GUIDE) {
				// Search and plain cards share one layout but use different holder classes, which
				// is how onBindViewHolder tells them apart.
				return new SearchGuideViewHolder(inflater.inflate(R.layout.guide_search_row, parent, false));
			}
			return new GuideViewHolder(inflater.inflate(R.layout.guide_search_row, parent, false));
		}

		@Override
		public void onBindViewHolder(BaseViewHolder holder, int position) {
			Object row = mRows.get(position);
			// The holder's class picks the binding, so each branch can cast the row to the type
			// that its view type guarantees.
			if (holder instanceof TextViewHolder) {
				((TextViewHolder) holder).title.setText((String) row);
			} else if (holder instanceof SearchGuideViewHolder) {
				SearchGuideViewHolder searchHolder = (SearchGuideViewHolder) holder;
				CityGuideItemModel item = (CityGuideItemModel) row;
				bindGuide(item, searchHolder.city_image, searchHolder.city_check, searchHolder.delete);
				searchHolder.city_name.setText(item.getCity());
				// Installed state is checked at bind time, so it reflects the device whenever a
				// row scrolls into view.
				searchHolder.available.setText(Utils.checkAppExist(mContext, item.getPackagename()) ? "Installed" : "Available on Play Store");
				searchHolder.available.setVisibility(View.VISIBLE);
				setGuideClick(searchHolder.container, item);
			} else if (holder instanceof GuideViewHolder) {
				GuideViewHolder guideHolder = (GuideViewHolder) holder;
				CityGuideItemModel item = (CityGuideItemModel) row;
				bindGuide(item, guideHolder.city_image, guideHolder.city_check, guideHolder.delete);
				guideHolder.city_name.setText(item.getCity());
				setGuideClick(guideHolder.container, item);
			}
		}

		private void bindGuide(CityGuideItemModel item, CrossFadeImageView cityImage, ImageView cityCheck, ImageView delete) {
			// Rows are recycled, so the check and delete icons are hidden and the placeholder is
			// set on every bind; without this, a guide with no thumbnail would show the previous
			// row's image.
			cityCheck.setVisibility(View.GONE);
			delete.setVisibility(View.GONE);
			cityImage.setImageResource(ConstantFunction.getdefaultplaceholder(""));
			if (!TextUtils.isEmpty(item.getThumb())) {
				Utils.bindImage(mContext, cityImage, item.getThumb(), null, ImageView.ScaleType.CENTER_CROP);
			}
		}

		private void setGuideClick(View container, final CityGuideItemModel item) {
			container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The keyboard is hidden before leaving for the other app or store page, so it
					// is not left open over this screen.
					ConstantFunction.hideSoftKeyboard(mContext, mSearchText);
					Utils.onAppIconClick(mContext, item.getPackagename());
				}
			});
		}
	}

	@Override
	protected String getActionBarTitle() {
		return "Search city guides";
	}

	@Override
	protected int getActionBarColor() {
		return R.color.green_new;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Also hidden when the screen stops, for example on back navigation with the box still
		// focused.
		ConstantFunction.hideSoftKeyboard(mContext, mSearchText);
	}
}
