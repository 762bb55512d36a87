/*
 * The caller sets the review URL, detail model, handed-in reviews and availability flag before the
 * screen is shown. initUIFirstTime then binds the views and calls loadReviews, which picks one
 * source. An online fetch goes through FeedManager and ends in showReviews from its callback,
 * while the offline paths call showReviews directly. showReviews rebuilds the whole list on every
 * call and reads the unsent comment by the row id that setDetailData derives, so setDetailData
 * must run before the first load.
 */
package com.ixvevel.happytrips.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melmenix.library.MultiItemListView;
import com.melmenix.library.adapters.MultiItemRowAdapter;
import com.melmenix.library.helpers.AdapterParams;
import com.library.basemodels.Response;
import com.library.helpers.FeedParams;
import com.library.helpers.FeedResponse;
import com.library.managers.FeedManager;
import com.ixvevel.happytrips.db.helper.HTDetailHelper;
import com.ixvevel.happytrips.manager.NetworkStateManager;
import com.ixvevel.happytrips.models.GuideDetailModel;
import com.ixvevel.happytrips.models.ReviewCommentModel;
import com.ixvevel.happytrips.models.UserCommentModel;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.happytrips.utils.Utils;
import com.ixvevel.happytrips.views.OfflineCommentView;
import com.ixvevel.happytrips.views.ReviewView;
import com.ixvevel.pattaya_guide.R;

import java.util.ArrayList;

/**
 * Reviews of a place, article or itinerary. The user's own comment that is not yet sent (kept in
 * ht_detail_table) comes first, then the reviews: those fetched from the review URL while online,
 * or else those handed in with setmReviewCommentModel. "Write a review" opens PoiReviewFragment
 * after login, which reloads this list when it goes back to it.
 */
public class PoiReviewListFragment extends SolidActionBarFragment {

	private String mDetailURL;
	private String mReviewUrl;
	private ReviewCommentModel mReviewCommentModel;
	private GuideDetailModel mDetailModel;
	private boolean mReviewsAvailable;
	/**
	 * Row key into the detail table that showReviews looks the unsent comment up by; it is set
	 * only through setDetailData.
	 */
	private String id;

	private ProgressBar mProgressBar;
	private LinearLayout mReviewContainer;
	private TextView mNoReviews;

	public void setDetailURL(String detailURL) {
		mDetailURL = detailURL;
	}

	public void setReviewUrl(String reviewUrl) {
		mReviewUrl = reviewUrl;
	}

	public void setmReviewCommentModel(ReviewCommentModel reviewCommentModel) {
		mReviewCommentModel = reviewCommentModel;
	}

	public void setDetailData(GuideDetailModel detailModel) {
		mDetailModel = detailModel;
		// Derived here from the model, so the id and mDetailModel always describe the same item.
		id = ConstantFunction.getDetailRowId(detailModel);
	}

	public void setReviewsAvailable(boolean reviewsAvailable) {
		mReviewsAvailable = reviewsAvailable;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mView = inflater.inflate(R.layout.poi_review_list_fragment, container, false);
		return mView;
	}

	@Override
	protected void initUIFirstTime() {
		mProgressBar = (ProgressBar) mView.findViewById(R.id.progressbar);
		mReviewContainer = (LinearLayout) mView.findViewById(R.id.ll_review_list);
		mNoReviews = (TextView) mView.findViewById(R.id.no_reviews);
		setUpDummyView(R.id.dummyView);
		Utils.customizeProgressBar(mProgressBar);
		mView.findViewById(R.id.write_review).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The model, flag and URL are read when the button is tapped, so setter calls made
				// after the UI was built still take effect.
				ConstantFunction.openReviewFragment(mContext, mDetailModel, mReviewsAvailable, mDetailURL);
			}
		});
		// The first load runs only after the views are bound, because showReviews uses
		// mProgressBar, mReviewContainer and mNoReviews.
		loadReviews();
	}

	final void loadReviews() {
		// The network wins whenever a review URL is set and a connection exists. The handed-in
		// model is used only when mReviewsAvailable is true, so a model set with the flag false is
		// ignored, and only the unsent comment or the empty text shows.
		if (!TextUtils.isEmpty(mReviewUrl) && NetworkStateManager.getInstance().isNetworkAvailable()) {
			fetchReviews();
		} else if (mReviewsAvailable && mReviewCommentModel != null) {
			showReviews(mReviewCommentModel);
		} else {
			showReviews(null);
		}
	}

	private void fetchReviews() {
		// The spinner stays up until showReviews hides it, which happens on both success and
		// failure.
		mProgressBar.setVisibility(View.VISIBLE);
		// The request carries this fragment's hashCode as its task id and is parsed as
		// ReviewCommentModel, which is the type the success branch casts getBusinessObj to.
		FeedParams.FeedParamBuilder builder = new FeedParams.GetParamBuilder(ConstantFunction.getEncodedUrl(mReviewUrl),
				new FeedManager.OnDataProcessed() {
					@Override
					public void onDataProcessed(Response response) {
						FeedResponse feedResponse = (FeedResponse) response;
						if (feedResponse.hasSucceeded()) {
							showReviews((ReviewCommentModel) feedResponse.getBusinessObj());
						} else {
							// After the error message, showReviews(null) still runs, so the
							// spinner goes away and an unsent comment still appears.
							ConstantFunction.showFeedErrorMsg(mContext, feedResponse);
							showReviews(null);
						}
					}
				}).setActivityTaskId(hashCode())
				.setModelClassForJson(ReviewCommentModel.class)
				.isToBeRefreshed(true);
		FeedManager.getInstance().executeRequest(builder.build());
	}

	/**
	 * One row for the unsent comment, if any, then one row per review; with neither, the empty
	 * text shows instead.
	 */
	final void showReviews(ReviewCommentModel reviewCommentModel) {
		mProgressBar.setVisibility(View.GONE);
		// Clearing first keeps repeated loads, such as the reload after a review is written, from
		// stacking lists.
		mReviewContainer.removeAllViews();
		ArrayList<AdapterParams> adapterParams = new ArrayList<AdapterParams>();
		// Read on every call, so a comment saved since the last load shows at once.
		UserCommentModel offlineComment = HTDetailHelper.getInstance(mContext).getUserPOIDetails(id, "user_comment");
		// A stored comment with empty text counts as no comment.
		if (offlineComment != null && !TextUtils.isEmpty(offlineComment.getCommentText())) {
			adapterParams.add(new AdapterParams("offlinecomment", new OfflineCommentView(mContext, offlineComment)));
		}
		if (reviewCommentModel != null && reviewCommentModel.getComments() != null && reviewCommentModel.getComments().size() > 0) {
			// One entry holds all the comments, drawn by ReviewView one per row in a single
			// column.
			AdapterParams reviewParams = new AdapterParams(reviewCommentModel.getComments(), new ReviewView(mContext));
			reviewParams.setNumOfColumn(1);
			adapterParams.add(reviewParams);
		}
		// For example, with no unsent comment and a null or empty model, only the empty text shows
		// and no list is built.
		if (adapterParams.size() == 0) {
			mNoReviews.setVisibility(View.VISIBLE);
			return;
		}
		// Hides empty text that a previous load may have left visible.
		mNoReviews.setVisibility(View.GONE);
		MultiItemListView multiItemListView = new MultiItemListView(mContext);
		multiItemListView.getListView().setDividerHeight(0);
		MultiItemRowAdapter multiItemRowAdapter = new MultiItemRowAdapter(mContext);
		multiItemRowAdapter.setAdapterParams(adapterParams);
		multiItemListView.setAdapter(multiItemRowAdapter);
		multiItemListView.getListView().setBackgroundColor(Color.TRANSPARENT);
		// Pull-to-refresh is turned off, so the list reloads only through loadReviews.
		multiItemListView.getPullToRefreshListView().setPullToRefreshEnabled(false);
		mReviewContainer.addView(multiItemListView.getPopulatedView());
	}

	@Override
	protected String getActionBarTitle() {
		return "Reviews";
	}
}
