/*
 * Shows one itinerary as a scrolling page: a photo header with a bookmark toggle, a description
 * block, then named sections whose cards sit two to a row. The host sets the msid, detail URL and
 * optionally a ready model before the view is built, because initUIFirstTime calls
 * retrieveDetailModel, which reads them. When offline downloads are enabled the model and its
 * sections come from the local database; otherwise a preset model is used or the feed is fetched.
 * Every path ends in addItineraryViews, which records the itinerary in HTDetailHelper, pushes an
 * analytics screen name that onDestroyView later pops, and rebuilds the layout.
 */
package com.ixvevel.happytrips.fragments;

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
import android.widget.TextView;
import android.widget.Toast;

import com.library.basemodels.Response;
import com.library.controls.CrossFadeImageView;
import com.library.helpers.FeedParams;
import com.library.helpers.FeedResponse;
import com.library.managers.FeedManager;
import com.library.managers.GoogleAnalyticsManager;
import com.library.util.Serializer;
import com.ixvevel.happytrips.activity.BaseActivity;
import com.ixvevel.happytrips.db.helper.GuideMappingHelper;
import com.ixvevel.happytrips.db.helper.HTDetailHelper;
import com.ixvevel.happytrips.db.helper.ImageMappingHelper;
import com.ixvevel.happytrips.manager.NetworkStateManager;
import com.ixvevel.happytrips.models.AgencyInformationModel;
import com.ixvevel.happytrips.models.GuideDetailModel;
import com.ixvevel.happytrips.models.ReviewCommentModel;
import com.ixvevel.happytrips.models.SectionModel;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.happytrips.utils.GAScreenName;
import com.ixvevel.happytrips.utils.Utils;
import com.ixvevel.happytrips.views.DescriptionTextView;
import com.ixvevel.happytrips.views.GuidePagerItemView;
import com.ixvevel.pattaya_guide.R;

import java.util.ArrayList;

public class ItineraryDetailFragment extends BaseFragment {
	/**
	 * Container that receives the header, the description and one view per section; it is cleared
	 * before each rebuild.
	 */
	LinearLayout ll_add_views;
	private LayoutInflater mInflater;
	/**
	 * Local store for itinerary JSON and its flags, such as Bookmark and Synced, keyed by msid.
	 */
	private HTDetailHelper mDetailHelper;
	/**
	 * Current bookmark state, read from the store in getModelFlags and flipped in modifyBookmark.
	 */
	private boolean bookMark;
	private ImageView bookmark_icon;
	private String msid;
	/**
	 * True once a screen name has been pushed, so onDestroyView pops it exactly once.
	 */
	private boolean screenNamePushed;

	ProgressBar mProgress;
	String detailUrl;
	GuideDetailModel mDetailModel;
	/**
	 * Download status captured in retrieveDetailModel and later passed to the review list screen.
	 */
	boolean isOfflineAvailable;

	/**
	 * The URL is fetched only when no offline copy and no preset model exist; it is also sent with
	 * analytics and to the review list.
	 */
	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	/**
	 * Key for the local database lookups and the bookmark flag, so it must be set before the view
	 * is initialized.
	 */
	public void setMsid(String msid) {
		this.msid = msid;
	}

	/**
	 * A model set here skips the network fetch when offline mode is off; in offline mode it is
	 * replaced by the stored copy.
	 */
	public void setmDetailModel(GuideDetailModel model) {
		this.mDetailModel = model;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated without a parent, so the root's layout params come from whatever container
		// later holds it.
		mView = inflater.inflate(R.layout.itinerary_detail, null);
		this.mInflater = inflater;
		return mView;

	}

	@Override
	protected void initUIFirstTime() {

		mProgress = (ProgressBar) mView.findViewById(R.id.progressbar);
		ll_add_views = (LinearLayout) mView.findViewById(R.id.ll_add_views);
		mDetailHelper = HTDetailHelper.getInstance(mContext);
		Utils.customizeProgressBar(mProgress);
		// Runs after the views and helper are bound, because both the offline and the download
		// paths write into them.
		retrieveDetailModel();

	}

	private void retrieveDetailModel() {
		// Refreshes the menu so it matches the current download status before any content is
		// shown.
		isOfflineAvailable = Utils.getDownloadStatus(mContext);
		getActivity().invalidateOptionsMenu();
		if (isOfflineAvailable == true) {
			// Offline: load the stored model by msid, then attach its sections from the mapping
			// table, since they are read separately from the detail row.
			mDetailModel = HTDetailHelper.getInstance(mContext).getDetailData(msid);
			GuideMappingHelper guideMappingHelper = GuideMappingHelper.getInstance(mContext);
			if (mDetailModel != null) {
				mDetailModel.setSections(guideMappingHelper.getItinerarySectionList(mDetailModel.getMsid()));
			}
			// Called even when no stored model was found; addItineraryViews then does nothing and
			// the progress bar stays.
			addItineraryViews();
		} else {
			// Online: fetch only when the host supplied no model.
			if (mDetailModel == null) {
				downloadItineraryDetailData();
			} else {
				addItineraryViews();
			}
		}
	}

	private void downloadItineraryDetailData() {
		String url = ConstantFunction.getEncodedUrl(detailUrl);
		FeedParams.FeedParamBuilder feedParamBuilder = new FeedParams.GetParamBuilder(url, new FeedManager.OnDataProcessed() {

			@Override
			public void onDataProcessed(Response response) {
				// The progress UI is cleared before the result is checked, so it also disappears
				// on failure.
				mProgress.setVisibility(View.GONE);
				ll_add_views.setVisibility(View.VISIBLE);
				((BaseActivity) mContext).dismissProgressDialog();
				ll_add_views.removeAllViews();
				FeedResponse feedResponse = (FeedResponse) response;
				if (feedResponse.hasSucceeded()) {
					mDetailModel = (GuideDetailModel) feedResponse
							.getBusinessObj();

					if (mDetailModel != null) {
						addItineraryViews();
					} else {

						// A successful response with no parsable model leaves the container
						// visible but empty.
						Toast.makeText(mContext, "No search result found.", Toast.LENGTH_SHORT).show();
					}
				} else {
					ConstantFunction.showFeedErrorMsg(mContext, feedResponse);

				}
			}
		}).setActivityTaskId(hashCode())
				.setModelClassForJson(GuideDetailModel.class)
				.isToBeRefreshed(false);
		FeedManager.getInstance().executeRequest(feedParamBuilder.build());

	}

	/**
	 * Builds the page once a model exists; with a null model every step is skipped.
	 */
	final void addItineraryViews() {
		if (mDetailModel != null) {
			// Runs first so that bookMark holds the stored flag before addPhotoView picks the
			// icon.
			getModelFlags();

			/************************
			 * Sent data to google analytics
			 ********************************************************************************/
			if( !TextUtils.isEmpty(mDetailModel.getTitle()) ){
				// The screen is named after the title, or "Itinerary" when it is empty; a missing
				// web URL is sent as an empty string.
				GAScreenName.getInstance().setScreenName(mDetailModel.getTitle() , true , mDetailModel.getWebUrl() != null ? mDetailModel.getWebUrl() : "" , detailUrl);
			}else{
				GAScreenName.getInstance().setScreenName( "Itinerary" , true , mDetailModel.getWebUrl() != null ? mDetailModel.getWebUrl() : "" , detailUrl);
			}
			screenNamePushed = true;

			// Also set inside getModelFlags before serializing; setting it again keeps the type on
			// the model the views receive.
			mDetailModel.setType("is");
			mProgress.setVisibility(View.GONE);
			ll_add_views.setVisibility(View.VISIBLE);
			((BaseActivity) mContext).dismissProgressDialog();
			// Clears old content so a second call does not stack duplicate views.
			ll_add_views.removeAllViews();

			/*************************************
			 * add title(Pagging of Image + Title)
			 ********************************************/
			addPhotoView();

			/******************************************
			 * add story
			 *********************************************************/
			addDescriptionTextView();

			/******************
			 * add sections
			 *************************************************************/
			addSectionViews();

		}
	}

	/**
	 * Adds the itinerary to the local store on first sight, or marks it synced and loads its
	 * bookmark flag. For example, a first visit inserts the row and sets bookMark to false, while
	 * a later visit to a bookmarked msid sets it to true.
	 */
	private void getModelFlags() {
		if (mDetailModel != null) {
			mDetailModel.setType("is");
			// Serialized after the type is set, so the stored JSON carries the "is" type.
			String jsonString = Serializer.serialize(mDetailModel);

			if (!mDetailHelper.checkIfExist(msid)) {

				// The first nested card's title is preferred as the stored title, with the
				// itinerary's own title used when it has no cards.
				if (mDetailModel.getCards() != null && !mDetailModel.getCards().isEmpty()) {
					mDetailHelper.insert(jsonString, msid, mDetailModel
							.getCards().get(0).getTitle(), 0, 0, 0, 1);
				} else {
					mDetailHelper.insert(jsonString, msid,
							mDetailModel.getTitle(), 0, 0, 0, 1);
				}

				bookMark = false;
			} else {
				GuideDetailModel saved = mDetailHelper.getDetailData(msid);
				// When a row exists but its stored model can't be read, it is overwritten with the
				// current model.
				if (saved == null) {
					mDetailHelper.updateDetailModel(mDetailModel, msid);
				}
				mDetailHelper.updateModelFlag("Synced", msid, true);
				
				bookMark = mDetailHelper.isModelFlagged("Bookmark", msid);
			}
		}
	}

	/**
	 * Builds the image-and-title header and wires the bookmark button, so it must run after
	 * getModelFlags has set bookMark.
	 */
	private void addPhotoView() {
		GuidePagerItemView itemView = new GuidePagerItemView(mContext,
				mDetailModel);
		itemView.setDetailURL(detailUrl);
		View view = itemView
				.getPopulatedView(null, ll_add_views,
						mDetailModel.getthumb(), mDetailModel.getTitle());

		bookmark_icon = (ImageView) view.findViewById(R.id.bookmark);
		bookmark_icon.setVisibility(View.VISIBLE);

		// A bookmarked item shows the bookmark drawable; an unbookmarked one shows
		// bookmark_selected. modifyBookmark uses the same mapping.
		if (bookMark == true) {
			bookmark_icon.setImageDrawable(getResources().getDrawable(
					R.drawable.bookmark));
		} else {
			bookmark_icon.setImageDrawable(getResources().getDrawable(
					R.drawable.bookmark_selected));
		}

		bookmark_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				modifyBookmark();
			}
		});
		ll_add_views.addView(view);

	}

	private boolean getModelFlags(GuideDetailModel model) {
		boolean flagged = false;

		if (model != null) {
			String msid;
			if (model.getCards() == null) {
				msid = model.getMsid();
			} else {
				msid = model.getCards().get(0).getMsid();
			}
			if (TextUtils.isEmpty(model.getType())) {
				model.setType("gs");
			}
			String jsonString = Serializer.serialize(model);

			if (!mDetailHelper.checkIfExist(msid)) {

				if (model.getCards() != null) {
					mDetailHelper.insert(jsonString, msid, model.getCards()
							.get(0).getTitle(), 0, 0, 0, 1);
				} else {
					mDetailHelper.insert(jsonString, msid, model.getTitle(), 0,
							0, 0, 1);
				}

				bookMark = false;
			} else {

				GuideDetailModel saved = mDetailHelper.getDetailData(msid);
				if (saved == null) {
					mDetailHelper.updateDetailModel(model, msid);
				}
				mDetailHelper.updateModelFlag("Synced", msid, true);
				bookMark = mDetailHelper.isModelFlagged("Bookmark", msid);
			}
			flagged = bookMark;
		}
		return flagged;
	}

	/**
	 * Flips the flag, then updates the toast, the icon and the stored Bookmark flag for this msid.
	 * bookmark_icon must already exist, which holds once addPhotoView has run.
	 */
	final void modifyBookmark() {
		bookMark = !bookMark;
		if (bookMark == true) {
			Toast.makeText(mContext,
					mContext.getResources().getString(R.string.itinerary_bookmark_added),
					Toast.LENGTH_SHORT).show();
			bookmark_icon.setImageDrawable(getResources().getDrawable(
					R.drawable.bookmark));

		} else {
			Toast.makeText(mContext,
					mContext.getResources().getString(R.string.itinerary_bookmark_removed),	Toast.LENGTH_SHORT).show();
			bookmark_icon.setImageDrawable(getResources().getDrawable(
					R.drawable.bookmark_selected));
		}
		
		mDetailHelper.updateModelFlag("Bookmark", msid, bookMark);
		
	}

	/**
	 * Adds the story text under the header, passing the title along to DescriptionTextView.
	 */
	private void addDescriptionTextView() {
		DescriptionTextView descriptionTextView = new DescriptionTextView(
				mContext, mDetailModel.getStory() ,mDetailModel.getTitle());
		View view = descriptionTextView.onGetViewCalled(null, ll_add_views,
				null, false);
		ll_add_views.addView(view);

	}

	/**
	 * Inflates one block per section and fills it with that section's cards. A null section entry
	 * is skipped entirely, and a section with no cards still shows its name.
	 */
	private void addSectionViews() {
		if (mDetailModel.getSections() != null
				&& mDetailModel.getSections().size() > 0) {
			for (int sectionIndex = 0; sectionIndex < mDetailModel.getSections()
					.size(); sectionIndex++) {

				View view = mInflater.inflate(R.layout.itinerary_section,
						ll_add_views, false);
				TextView tvSectionName = (TextView) view
						.findViewById(R.id.section_name);
				LinearLayout llSectionViews = (LinearLayout) view
						.findViewById(R.id.section_views);
				SectionModel sectionModel = mDetailModel.getSections().get(
						sectionIndex);
				if (sectionModel != null) {

					// Set Section Name
					if (!TextUtils.isEmpty(sectionModel.getName())) {
						tvSectionName.setText(sectionModel.getName());
					} else {
						// Remove Section Title View, if no Section Title found
						// in the feed
						tvSectionName.setVisibility(View.GONE);
					}

					// Populating Section Views with Section Cards
					if (sectionModel.getCardList() != null
							&& sectionModel.getCardList().size() > 0) {
						addCardsInSections(llSectionViews,
								sectionModel.getCardList());
					}

					ll_add_views.addView(view);
				}

			}
		}

	}

	/**
	 * Packs the cards into rows of two. With three cards: at index 0, card 0 goes left and card 1
	 * right, and the index jumps to 1; the loop then moves to 2, so card 2 goes left with the
	 * right slot empty. That gives two rows.
	 */
	private void addCardsInSections(
			LinearLayout llSectionViews,
			ArrayList<GuideDetailModel> cardList) {
		int totalCards = cardList.size();

		/************************
		 * Cards are laid out two per row, side by side
		 ********************************************************************************/
		for (int cardIndex = 0; cardIndex < totalCards; cardIndex++) {
			View sectionSideBySideView = mInflater.inflate(
					R.layout.itinerary_horizontal_row, llSectionViews, false);

			LinearLayout llLeftCard = (LinearLayout) sectionSideBySideView
					.findViewById(R.id.left_section);
			LinearLayout llRightCard = (LinearLayout) sectionSideBySideView
					.findViewById(R.id.right_section);

			/************************
			 * If position is even, or current Card Index is zero, add card in
			 * the lEFT section
			 ********************************************************************************/

			if (cardIndex % 2 == 0) {
				GuideDetailModel cardModel = cardList.get(cardIndex);
				addCardDetails(cardModel, llLeftCard);

			}

			/************************
			 * If a next card exists, add it in the RIGHT section and move the
			 * card index past it
			 ********************************************************************************/

			int nextCardPosition = cardIndex + 1;
			// Bounds check so an odd-sized list leaves the last row's right half empty.
			if (nextCardPosition < totalCards) {
				if (nextCardPosition % 2 == 1) {
					GuideDetailModel cardModel = cardList
							.get(nextCardPosition);
					addCardDetails(cardModel, llRightCard);
					// Update Card Index
					cardIndex = nextCardPosition;
				}
			}
			// Each row is added even when its right half is empty.
			llSectionViews.addView(sectionSideBySideView);

		}

	}

	/**
	 * Inflates one card with its image, title, tag and agency logos, adds it to the given
	 * half-row, and opens the card's own detail screen on tap. A null model adds nothing.
	 */
	private void addCardDetails(final GuideDetailModel model,
			LinearLayout parentView) {
		String imgUrl = "";
		String zoneName = "";
		View itineraryCardView = mInflater.inflate(
				R.layout.itinerary_section_item, parentView, false);
		CrossFadeImageView ivCard = (CrossFadeImageView) itineraryCardView
				.findViewById(R.id.item_image);
		TextView tvTag = (TextView) itineraryCardView
				.findViewById(R.id.item_type);
		LinearLayout ll_agency = (LinearLayout) itineraryCardView
				.findViewById(R.id.agency_container);
		// Hidden while keeping its space, so cards without logos still line up with their
		// neighbours; setReviewers shows it when there are logos.
		ll_agency.setVisibility(View.INVISIBLE);

		TextView tvItemName = (TextView) itineraryCardView
				.findViewById(R.id.item_name);

		if (model != null) {

			// Set image
			ivCard.setImageResource(ConstantFunction.getdefaultplaceholder(""));
			// The title falls back to the first nested card's title, and the view is removed when
			// neither is set.
			if (!TextUtils.isEmpty(model.getTitle())) {
				tvItemName.setText(model.getTitle());
			}else if(model.getCards() != null && !model.getCards().isEmpty() && !TextUtils.isEmpty(model.getCards().get(0).getTitle())){
				tvItemName.setText(model.getCards().get(0).getTitle());
			} else {
				tvItemName.setVisibility(View.GONE);
			}

			if (model.getthumb() != null) {
				imgUrl = model.getthumb();
			}

			// Offline: prefer the stored image url and collect agency logos
			ArrayList<AgencyInformationModel> logoList;
			// Offline: the URL stored for this msid takes precedence over the thumb, with the
			// thumb and then an empty string as fallbacks.
			if (Utils.getDownloadStatus(mContext)) {
				imgUrl = ImageMappingHelper.getInstance(mContext).getImageUrl(
						model.getMsid());
				if (imgUrl == null) {
					if (model.getthumb() != null) {
						imgUrl = model.getthumb();
					} else {
						imgUrl = "";
					}
				}
				
				// Logos are gathered only when the card has two or more nested cards. The list is
				// set on the model even when it is empty, which replaces any logos already there.
				logoList = new ArrayList<AgencyInformationModel>(5);
				if (model.getCards() != null && model.getCards().size() > 1) {
					for (int index = 0; index < model.getCards().size(); index++) {
						AgencyInformationModel ai = new AgencyInformationModel();
						ai.setAgencyId(model.getCards().get(index)
								.getAgencyid());
						ai.setAgencyLogo(model.getCards().get(index)
								.getAgencysquarelogo());
						logoList.add(ai);

					}

				}
				model.setAgencyInformationModel(logoList);

			} 
			
			// Take the primary tag from the first nested card when it has a poi type
			if(model.getCards() != null && !model.getCards().isEmpty() && model.getCards().get(0) != null && !TextUtils.isEmpty(model.getCards().get(0).getPoitype())){
				model.setPrimarytag(model.getCards().get(0).getPoitype());
				
			}

			if (!TextUtils.isEmpty(imgUrl)) {
				// Only a non-empty URL is resized and bound, so an empty one leaves the
				// placeholder.
				imgUrl = ConstantFunction.getResizedUrl(imgUrl, 240, 360, 5);
				Utils.bindImage(mContext, ivCard, imgUrl, null, ImageView.ScaleType.FIT_XY);
			}

			// Set zoneName
			if (!TextUtils.isEmpty(model.getPrimarytag())) {
				zoneName = model.getPrimarytag();
				tvTag.setText(zoneName);
			} else {
				// Hidden but kept in the layout, so card heights stay the same.
				tvTag.setVisibility(View.INVISIBLE);
			}

			// Set Reviewer Logos
			if (model.getAgencyInformationModel() != null) {
				setReviewers(ll_agency, model);
			} 

			// Added listener to launch next screen
			itineraryCardView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ConstantFunction.hideSoftKeyboard(mContext, v);
					ConstantFunction.openDetailFragment(mContext, model, false);

				}
			});

			parentView.addView(itineraryCardView);
		}
	}
	
	
	
	/**
	 * Rebuilds the logo strip from the model's agency list, drawing at most five logos. An entry
	 * without a logo still adds an item view; an empty list hides the strip.
	 */
	private void setReviewers(LinearLayout parent, GuideDetailModel model) {
		parent.removeAllViews();
		if (model != null) {
			ArrayList<AgencyInformationModel> agencyfeed = model.getAgencyInformationModel();
			if(agencyfeed != null && agencyfeed.size()>0){
				parent.setVisibility(View.VISIBLE);
				int totalReviewer = agencyfeed.size();
				
				for (int index = 0; index < totalReviewer && index < 5; index++) {
					
					View parentView = mInflater.inflate(
							R.layout.agency_item, null, false);
					
					String thumbUrl = "";
	
					CrossFadeImageView logoImage = (CrossFadeImageView) parentView
							.findViewById(R.id.agency_logo);
	
									
					if (!TextUtils.isEmpty(agencyfeed.get(index).getAgencyLogo())) {
						logoImage.setVisibility(View.VISIBLE);
						thumbUrl = ConstantFunction.getResizedUrl(agencyfeed.get(index).getAgencyLogo(), 45,45, 5);
						Utils.bindImage(mContext,  logoImage, thumbUrl, null, ImageView.ScaleType.FIT_XY);
					}
					
					
					parent.addView(parentView);
				}
			}else{
				parent.setVisibility(View.INVISIBLE);
			}
		}
	}



	@Override
	public void optionMenuCreated(Menu menu) {
		MenuItem refineItem = menu.findItem(R.id.refine);
		refineItem.setVisible(false);

		MenuItem searchItem = menu.findItem(R.id.search);
		searchItem.setVisible(true);

		MenuItem shareItem = menu.findItem(R.id.share);
		shareItem.setVisible(true);

		MenuItem commentItem = menu.findItem(R.id.comment);
		commentItem.setVisible(true);

		if (mContext != null) {
			((BaseActivity) mContext).getSupportActionBar().show();
			// After 200 ms the title is cleared and the background is reapplied, so these run
			// after the action bar has been shown.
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
	protected void setActionBar() {
		// hide the drawer indicator and clear the title
		((BaseActivity) mContext).getmDrawerToggle()
				.setDrawerIndicatorEnabled(false);
		((BaseActivity) mContext).getSupportActionBar().setTitle("");
	}

	@Override
	protected void setActionBarBackground(int alpha) {
		Drawable myDrawable = mContext.getResources().getDrawable(
				R.drawable.actionbar_background_shadow);
		((BaseActivity) mContext).getSupportActionBar().setBackgroundDrawable(
				myDrawable);
	}

	@Override
	public void actionBarItemClickEvent(MenuItem item) {
		// Share logs an analytics event, using the title or "Itinerary" as the label, and then
		// shares the model; it does nothing while no model is loaded.
		if (item.getItemId() == R.id.share) {
/************************
 * Sent data to google analytics
 ********************************************************************************/

			if (mDetailModel != null) {
				if( !TextUtils.isEmpty(mDetailModel.getTitle()) ){
					GoogleAnalyticsManager.getInstance().setGoogleAnalyticsEvent("Share","Itinerary",mDetailModel.getTitle());
				}else{
					GoogleAnalyticsManager.getInstance().setGoogleAnalyticsEvent("Share","Itinerary","Itinerary");
				}
					Utils.sharePoiWithUtmTags(mContext, mDetailModel);
			}
		} else if (item.getItemId() == R.id.comment) {
			// Comments open when the network is up or offline downloads are enabled; otherwise a
			// toast asks the user to check the connection.
			if (NetworkStateManager.getInstance().isNetworkAvailable()
					|| Utils.getDownloadStatus(mContext)) {
				openReviewFragment();
			} else {
				Toast.makeText(mContext, "Please check your network connection.", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reapplied on every resume, so the action bar style returns after another screen has
		// changed it.
		setActionBarBackground(255);
	}

	/**
	 * Requests the comment count for this itinerary, then opens the review list. The msid comes
	 * from the model, or else from its first nested card, and with neither nothing happens.
	 */
	private void openReviewFragment() {
		if (mDetailModel != null) {
			String msId = "";
			if (!TextUtils.isEmpty(mDetailModel.getMsid())) {
				msId = mDetailModel.getMsid();

			} else if (mDetailModel.getCards() != null && !mDetailModel.getCards().isEmpty()) {
				msId = mDetailModel.getCards().get(0).getMsid();
			}
			if (!TextUtils.isEmpty(msId)) {
				// The "@msid" placeholder is replaced, and the unencoded URL is stored on the
				// model before it is encoded for the request.
				String url = "http://www.travelfeed.example/comment_count.cms?msid=@msid&type=text&feedtype=sjson".replaceAll(
						"@msid", msId);
				mDetailModel.setReviewshow(url);
				url = ConstantFunction.getEncodedUrl(url);
				FeedParams.FeedParamBuilder feedParamBuilder = new FeedParams.GetParamBuilder(url,
						new FeedManager.OnDataProcessed() {

							@Override
							public void onDataProcessed(Response response) {
								FeedResponse feedResponse = (FeedResponse) response;
								if (feedResponse.hasSucceeded()) {
									ReviewCommentModel reviewModel = (ReviewCommentModel) feedResponse
											.getBusinessObj();
									if (reviewModel != null) {
										getCommentCount(reviewModel);
									} else {

										Toast.makeText(mContext,
												"Something went wrong.Please try again later.", Toast.LENGTH_SHORT).show();
									}

								} else {
									// A failed count request still opens the review list, so a
									// feed error does not stop the user from reaching reviews.
									ConstantFunction.openReviewListFragment(
											mContext, mDetailModel,
											isOfflineAvailable, detailUrl);
								}
							}
						})
						.setActivityTaskId(hashCode())
						.setModelClassForJson(ReviewCommentModel.class)
						.isToBeRefreshed(false);
				FeedManager.getInstance().executeRequest(feedParamBuilder.build());
			}
		}
	}

	/**
	 * Reached after a successful count response, and it opens the same review list as the failure
	 * path.
	 */
	final void getCommentCount(ReviewCommentModel reviewModel) {
		
		ConstantFunction.openReviewListFragment(mContext, mDetailModel,
				isOfflineAvailable, detailUrl);

	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pops only the screen name that addItineraryViews pushed, and resets the flag so a
		// rebuilt view can push again.
		if (screenNamePushed) {
			screenNamePushed = false;
			GAScreenName.getInstance().removeLastScreen();
		}
	}

}
