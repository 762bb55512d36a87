/*
 * Builds a city's fast-facts screen by inflating one row per fact into a vertical layout. It reads
 * the facts from offline JSON when the download flag is set and the stored text looks usable;
 * otherwise it fetches them with a GET feed request, and both paths end in addFastFactViews.
 * setMenuItem must run before onCreateView, because the screen-name call and the retrieval use
 * menuItem and mUrl. initUIFirstTime relies on mView from onCreateView to find the container and
 * progress bar.
 */
package com.ixvevel.happytrips.fragments;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.library.basemodels.Response;
import com.library.helpers.FeedParams.FeedParamBuilder;
import com.library.helpers.FeedParams.GetParamBuilder;
import com.library.helpers.FeedResponse;
import com.library.managers.FeedManager;
import com.ixvevel.happytrips.activity.BaseActivity;
import com.ixvevel.happytrips.models.CityMenuItem;
import com.ixvevel.happytrips.models.FastFactModel;
import com.ixvevel.happytrips.models.FastFactModel.FastFactData;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.happytrips.utils.GAScreenName;
import com.ixvevel.happytrips.utils.HtmlStringParser;
import com.ixvevel.happytrips.utils.Utils;
import com.ixvevel.pattaya_guide.R;

import java.util.ArrayList;

import unnamed.JsonParser;

public class FastFactsFragment extends BaseFragment {

	private LinearLayout ll_fastfacts;

	/**
	 * Feed URL taken from the menu item; downloadFastFactData replaces it with its encoded form,
	 * so later reads see the encoded value.
	 */
	private String mUrl;
	private ArrayList<FastFactData> mFastFactList;

	LayoutInflater mInflater;

	private View dummyView;

	/**
	 * Passed to setActionBarBackground on resume, but that override always applies full opacity
	 * whatever this holds.
	 */
	private int prevAlpha = 0;
	private CityMenuItem menuItem;

	private ProgressBar mProgressBar;
	
	/**
	 * Refreshed on every retrieval from the stored download status.
	 */
	private boolean isOfflineAvailable;

	public void setMenuItem(CityMenuItem menuItem) {
		this.menuItem = menuItem;
		this.mUrl = menuItem.getGuidepoilist();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		GAScreenName.getInstance().setScreenName("FastFacts", true, "", mUrl);
		mInflater = inflater;
		mView = inflater.inflate(R.layout.fast_fact_fragment, null);

		dummyView = mView.findViewById(R.id.dummyview);

		// Sizes the spacer view to the top margin from ConstantFunction; setActionBarBackground
		// later paints it with the same drawable as the action bar.
		LinearLayout.LayoutParams lparamins = (LinearLayout.LayoutParams) dummyView.getLayoutParams();
		lparamins.height=ConstantFunction.getTopMargin(getContext());
		dummyView.setLayoutParams(lparamins);

		return mView;
	}

	@Override
	protected void initUIFirstTime() {
		ll_fastfacts = (LinearLayout) mView.findViewById(R.id.ll_fastfacts);
		mProgressBar = (ProgressBar) mView.findViewById(R.id.progressbar);
		Utils.customizeProgressBar(mProgressBar);
		retrieveFastFactData();
	}

	private void retrieveFastFactData() {

		isOfflineAvailable = Utils.getDownloadStatus(mContext);

		if (isOfflineAvailable) {
			JsonParser gson = new JsonParser();
			String fastfactsFile = ConstantFunction.getCityMenuListItemData(mContext,
					menuItem.getName());

			// Stored text that is empty or shorter than 20 characters counts as not downloaded, so
			// the user is warned and the network path is used instead.
			if (!TextUtils.isEmpty(fastfactsFile) && fastfactsFile.length() >= 20) {
				FastFactModel fastFactModel = gson.fromJson(fastfactsFile,
						FastFactModel.class);
				addFastFactViews(fastFactModel);
			} else {
				Toast.makeText(
						mContext,
						"Data not downloaded successfully. Please download data offline."
								+ "Fetching data from server.",
						Toast.LENGTH_LONG).show();
				downloadFastFactData();
			}
		} else
			downloadFastFactData();

	}

	private void downloadFastFactData() {
		mUrl = ConstantFunction.getEncodedUrl(mUrl);
		// The callback casts the result to FeedResponse and, on success, takes the parsed
		// FastFactModel from it; on failure it only shows the feed error message, leaving no rows
		// added.
		FeedParamBuilder feedParamBuilder = new GetParamBuilder(
				mUrl, new FeedManager.OnDataProcessed() {
					@Override
					public void onDataProcessed(Response result) {
						FeedResponse response = (FeedResponse) result;
						if (response.hasSucceeded()) {
							FastFactModel fastfactModel = (FastFactModel) response
									.getBusinessObj();
							addFastFactViews(fastfactModel);
						} else {
							ConstantFunction.showFeedErrorMsg(mContext,
									response);
						}
					}
				}).setActivityTaskId(this.hashCode())
				.setModelClassForJson(FastFactModel.class)
				.isToBeRefreshed(false);
		FeedManager.getInstance().executeRequest(feedParamBuilder.build());
	}

	final void addFastFactViews(FastFactModel fastFactModel) {
		// The progress bar is hidden before the empty check, so it disappears even when there are
		// no facts to show.
		mProgressBar.setVisibility(View.GONE);
		if (fastFactModel == null || fastFactModel.getItems() == null
				|| fastFactModel.getItems().size() <= 0)
			return;

		mFastFactList = fastFactModel.getItems();

		// Null entries are skipped; each other entry adds exactly one row, in list order.
		for (int i = 0; i < mFastFactList.size(); i++) {
			FastFactData ffdata = mFastFactList.get(i);
			if (ffdata == null)
				continue;
			View view = mInflater.inflate(R.layout.fast_fact_item, ll_fastfacts,
					false);
			TextView fact_name = (TextView) view.findViewById(R.id.fact_name);
			TextView fact_value = (TextView) view
					.findViewById(R.id.fact_value);
			LinearLayout story_view = (LinearLayout) view
					.findViewById(R.id.story_view);
			// Both text views start invisible, which keeps their space, and the story container
			// starts gone; only non-empty name or value parts are then revealed.
			fact_name.setVisibility(View.INVISIBLE);
			fact_value.setVisibility(View.INVISIBLE);
			story_view.setVisibility(View.GONE);

			String fact = ffdata.getName();
			if (!TextUtils.isEmpty(fact)) {
				fact_name.setVisibility(View.VISIBLE);
				fact_name.setText(Html.fromHtml(fact));
			}
			String value = ffdata.getValue();
			if (!TextUtils.isEmpty(value)) {

				// A value containing "<img" is split by HtmlStringParser, whose callback builds an
				// image view for each tag containing "img". Any other value is set as text through
				// setTextWithImage.
				if (value.contains("<img")) {
					fact_value.setVisibility(View.GONE);
					story_view.setVisibility(View.VISIBLE);
					ArrayList<View> listView = HtmlStringParser.getHtmlView(
							mContext,
							"fast facts",
							value,
							new HtmlStringParser.OnTagEncountered() {

								@Override
								public View getView(String tag) {
									View view = null;
									if (tag.contains("img"))
										view = HtmlStringParser.getImageView(
												mInflater, mContext, tag, null);

									return view;
								}
							}, "img");

					// The parsed views are appended in the order the parser returned them.
					for (int j = 0; j < listView.size(); j++) {
						story_view.addView(listView.get(j));
					}
				} else {
					fact_value.setVisibility(View.VISIBLE);
					Utils.setTextWithImage(mContext, fact_value, ffdata.getValue());
				}
			}
			ll_fastfacts.addView(view);
		}
	}

	@Override
	public void actionBarItemClickEvent(MenuItem item) {
	}

	@Override
	protected void setActionBar() {
		((BaseActivity) mContext).getmDrawerToggle()
				.setDrawerIndicatorEnabled(false);
		((BaseActivity) mContext)
				.getSupportActionBar()
				.setTitle(
						Utils.getSpannableString(mContext.getResources()
								.getString(R.string.fast_facts)));

	}

	@Override
	public void optionMenuCreated(Menu menu) {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reapplies the action bar background whenever the fragment returns to the foreground.
		setActionBarBackground(prevAlpha);
	}

	@Override
	protected void setActionBarBackground(int alpha) {
		Drawable background = new ColorDrawable(mContext.getResources().getColor(
				R.color.green_new));
		// Alpha is fixed at 255, ignoring the argument, so the green background is fully opaque.
		background.setAlpha(255);

		((BaseActivity) mContext).getSupportActionBar().setBackgroundDrawable(
				background);

		// dummyView is null until onCreateView has run, hence the check.
		if (dummyView != null)
			dummyView.setBackgroundDrawable(background);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Pops the screen name that onCreateView registered.
		GAScreenName.getInstance().removeLastScreen();

	}

}
