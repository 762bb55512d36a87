/*
 * Takes the item to review and the user through setters before the view is built, shows the item's
 * title and submits the review text from either the button or the done menu item. On submit, a
 * network check picks the path: online it is posted with a progress dialog and, on success,
 * closed; offline it is saved locally as a UserCommentModel under the item's row id. Both
 * successful paths go back and ask the review list, if it is the screen now on top, to reload.
 */
package com.ixvevel.happytrips.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.library.basemodels.Response;
import com.library.helpers.FeedResponse;
import com.library.managers.FeedManager;
import com.melrodor.library.models.User;
import com.ixvevel.happytrips.activity.BaseActivity;
import com.ixvevel.happytrips.db.helper.HTDetailHelper;
import com.ixvevel.happytrips.manager.NetworkStateManager;
import com.ixvevel.happytrips.models.GuideDetailModel;
import com.ixvevel.happytrips.models.UserCommentModel;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.happytrips.utils.ServerHelper;
import com.ixvevel.pattaya_guide.R;

/**
 * Write a review of a place, article or itinerary as the logged-in user. Online it is posted with
 * ServerHelper.PostCommentOnline; offline it is kept in ht_detail_table as the user's unsent
 * comment, and the review list shows it until it is sent.
 */
public class PoiReviewFragment extends SolidActionBarFragment {

	private String mDetailURL;
	private User mUser;
	private GuideDetailModel mDetailModel;
	/**
	 * Row id of the item in local storage, worked out once when the detail data is set and used
	 * only by the offline save.
	 */
	private String id;
	private EditText mReviewText;

	public void setDetailURL(String detailURL) {
		mDetailURL = detailURL;
	}

	public void setUser(User user) {
		mUser = user;
	}

	/**
	 * Must be called before the view is built: initUIFirstTime reads mDetailModel without a null
	 * check.
	 */
	public void setDetailData(GuideDetailModel detailModel) {
		mDetailModel = detailModel;
		id = ConstantFunction.getDetailRowId(detailModel);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mView = inflater.inflate(R.layout.poi_review_fragment, container, false);
		return mView;
	}

	@Override
	protected void initUIFirstTime() {
		setUpDummyView(R.id.dummyView);
		TextView title = (TextView) mView.findViewById(R.id.review_title);
		mReviewText = (EditText) mView.findViewById(R.id.review_text);
		// Title choice: the first card's title, otherwise the model's own title, otherwise the
		// title view is hidden.
		if (mDetailModel.getCards() != null && mDetailModel.getCards().size() > 0
				&& !TextUtils.isEmpty(mDetailModel.getCards().get(0).getTitle())) {
			title.setText(mDetailModel.getCards().get(0).getTitle());
		} else if (!TextUtils.isEmpty(mDetailModel.getTitle())) {
			title.setText(mDetailModel.getTitle());
		} else {
			title.setVisibility(View.GONE);
		}
		mView.findViewById(R.id.submit_review).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitReview();
			}
		});
	}

	final void submitReview() {
		// Without a user nothing is sent or saved.
		if (mUser == null) {
			return;
		}
		// Trimmed before the empty check, so text of only spaces is refused with the prompt.
		final String review = mReviewText.getText().toString().trim();
		if (TextUtils.isEmpty(review)) {
			Toast.makeText(mContext, "Please write your review.", Toast.LENGTH_SHORT).show();
			return;
		}
		ConstantFunction.hideSoftKeyboard(mContext, mReviewText);
		// Counted before the network branch, so a review counts online and offline alike, even
		// when the post later fails.
		ConstantFunction.incrementActivityCount(mContext);
		if (NetworkStateManager.getInstance().isNetworkAvailable()) {
			// The post names the item by the model's msid, or the first card's when the model has
			// none.
			GuideDetailModel commentModel = mDetailModel;
			if (TextUtils.isEmpty(mDetailModel.getMsid()) && mDetailModel.getCards() != null && mDetailModel.getCards().size() > 0) {
				commentModel = mDetailModel.getCards().get(0);
			}
			((BaseActivity) mContext).showProgressDialog(false, "Posting your review...");
			// The dialog opened just before is dismissed first in the callback, whatever the
			// outcome.
			ServerHelper.PostCommentOnline(mContext, "Review", review, mUser, commentModel, new FeedManager.OnDataProcessed() {
				@Override
				public void onDataProcessed(Response response) {
					((BaseActivity) mContext).dismissProgressDialog();
					FeedResponse feedResponse = (FeedResponse) response;
					if (feedResponse != null && feedResponse.hasSucceeded()) {
						Toast.makeText(mContext, "Review submitted successfully.", Toast.LENGTH_SHORT).show();
						goBackToReviews();
					} else {
						// On failure the screen stays open with the text still in place, so the
						// user can submit again.
						ConstantFunction.showFeedErrorMsg(mContext, feedResponse);
					}
				}
			});
		} else {
			UserCommentModel userComment = new UserCommentModel();
			userComment.setCommentText(review);
			userComment.setCommentTime(System.currentTimeMillis());
			// Name shown for the saved comment: the first name, else the email through splitEmail,
			// else null.
			userComment.setUsername(!TextUtils.isEmpty(mUser.getFirstName()) ? mUser.getFirstName()
					: (!TextUtils.isEmpty(mUser.getEmailId()) ? ConstantFunction.splitEmail(mUser.getEmailId()) : null));
			// Flags 0, 0: the comment and its row are stored as not synced.
			HTDetailHelper.getInstance(mContext).updateUserComment(id, userComment, 0, 0);
			Toast.makeText(mContext, "Review saved successfully.", Toast.LENGTH_SHORT).show();
			goBackToReviews();
		}
	}

	/** Goes back; the review list this screen was opened from then loads the reviews again. */
	private void goBackToReviews() {
		((BaseActivity) mContext).onBackPressed();
		// Checked after onBackPressed, so it inspects the screen now on top; if that is not the
		// review list, nothing reloads.
		if (((BaseActivity) mContext).getCurrentFragment() instanceof PoiReviewListFragment) {
			((PoiReviewListFragment) ((BaseActivity) mContext).getCurrentFragment()).loadReviews();
		}
	}

	@Override
	protected String getActionBarTitle() {
		return "Write a review";
	}

	@Override
	public void actionBarItemClickEvent(MenuItem menuItem) {
		// The done action does the same as the submit button, with the same checks.
		if (menuItem.getItemId() == R.id.done) {
			submitReview();
		}
	}
}
