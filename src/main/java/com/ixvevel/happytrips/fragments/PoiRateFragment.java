/*
 * Shows a point of interest's image and title, loads the signed-in user's earlier star rating, and
 * lets them change it on a circular slider and submit it. setDetailData must run before
 * initUIFirstTime, because the model it stores is read there without a null check. setUser
 * supplies the account that the lookup and submit steps need. When online, the earlier rating
 * comes from a server template URL taken from the city data; when offline, it comes from the local
 * detail helper. Either way, initRatingUi and setOnClick then build the slider from userRating and
 * wire the review link. Submitting sends up to three requests when online, or saves locally and
 * leaves the screen when offline.
 */
package com.ixvevel.happytrips.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.library.basemodels.Response;
import com.library.controls.CrossFadeImageView;
import com.library.helpers.FeedParams;
import com.library.helpers.FeedParams.FeedParamBuilder;
import com.library.helpers.FeedParams.GetReqFeedParam;
import com.library.helpers.FeedResponse;
import com.library.managers.FeedManager;
import com.library.managers.FeedManager.OnDataProcessed;
import com.library.util.DeviceResourceManager;
import com.melrodor.library.models.User;
import com.ixvevel.happytrips.activity.BaseActivity;
import com.ixvevel.happytrips.db.helper.HTDetailHelper;
import com.ixvevel.happytrips.db.helper.ImageMappingHelper;
import com.ixvevel.happytrips.manager.NetworkStateManager;
import com.ixvevel.happytrips.models.CityMenuModel;
import com.ixvevel.happytrips.models.GuideDetailModel;
import com.ixvevel.happytrips.models.MyActivityListModel;
import com.ixvevel.happytrips.models.MyActivityListModel.MyActivityItem;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.happytrips.utils.Utils;
import com.ixvevel.happytrips.views.CircularSeekBar;
import com.ixvevel.pattaya_guide.R;

import unnamed.JsonParser;

/**
 * 
 * 
 * Fragment class which is responsible for rating for a possible POI
 *
 */
public class PoiRateFragment extends  BaseFragment {
	
	
	private CrossFadeImageView poi_image;
	private TextView tv_rating;
	private TextView write_review;
	/**
	 * Passed unchanged to the review screen opened from the write-review link.
	 */
	String detailURL;
	private CircularSeekBar rating_bar;
	private RelativeLayout rl_seekbar;
	GuideDetailModel mPoiDetailModel;
	/**
	 * Value currently shown on the slider, snapped to half steps; this is what gets submitted.
	 */
	String rating="5.0";  // by default 5.0 start
	/**
	 * Earlier rating loaded from the server or the local store; after a successful submit it holds
	 * the new value, for onStop to persist.
	 */
	String userRating="5.0";  // by default 5.0 start
	/**
	 * Template for the main set-rating request; it stays null unless initRatingUi finds the city's
	 * set-user-rating API.
	 */
	private String ratingUrl;
	private boolean isSubmitRatingClicked;
	private User mUser;
	 private HTDetailHelper htDetailHelper ;
	 /**
	  * Msid of the first card when the model has cards, otherwise the model's own msid; used for
	  * the lookup and the local store.
	  */
	 private String id;
	 private String happytripsRating;
	/**
	 * Degrees of slider arc per star: 360 / 5 = 72, so 3.5 stars maps to 252 degrees.
	 */
	private final float CIRCULAR_SEEKBAR_ANGLE_UNIT=360/5.0f;
	TextView current_rating;
	private TextView tv_done;

	private TextView tv_title;
	
	/**
	 * Server id of the user's earlier rating entry; updateUserRating() sends nothing while it is
	 * empty.
	 */
	String activity_ID;
	private int imgSizeWidth;
	private int imgSizeHeight;
	/**
	 * Update template captured during the online lookup; it stays empty offline, which also
	 * disables updateUserRating().
	 */
	private String updateUserRating="";
	
	public PoiRateFragment(){
		
	}
	public void setDetailURL(String detailURL){
		this.detailURL=detailURL;
	}
	
	public void setUser(User user){
		mUser=user;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mView= inflater.inflate(R.layout.poi_rate_review, null);
		return mView;
	}
	/**
	 * A non-null but empty cards list would make get(0) throw IndexOutOfBoundsException.
	 */
	public void setDetailData(GuideDetailModel poiDetailModel){
		mPoiDetailModel=poiDetailModel;
		if(mPoiDetailModel.getCards()!=null)
			id=mPoiDetailModel.getCards().get(0).getMsid();
		else
			id=mPoiDetailModel.getMsid();
	}
	@Override
	protected void initUIFirstTime() {
		DeviceResourceManager deviceResourceManager = new DeviceResourceManager(mContext);
		 // Height is two thirds of the screen width, for example 1080 px wide gives 720 px high.
		 imgSizeWidth = deviceResourceManager.getScreenWidth();
		//adding support to 3:2 ratio scrolls
		imgSizeHeight = imgSizeWidth * 2/3;
		rating_bar=(CircularSeekBar)mView.findViewById(R.id.rating_bar);
		poi_image=(CrossFadeImageView)mView.findViewById(R.id.poi_image_area);
		write_review=(TextView)mView.findViewById(R.id.write_review);
		tv_rating=(TextView)mView.findViewById(R.id.tv_rating);
		tv_title=(TextView)mView.findViewById(R.id.tv_title);
		rl_seekbar=(RelativeLayout)mView.findViewById(R.id.rl_seekbar);
		 current_rating=(TextView)mView.findViewById(R.id.current_rating);
		tv_done=(TextView)mView.findViewById(R.id.done);
		 htDetailHelper = HTDetailHelper.getInstance(mContext);
		tv_done.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				submitRating();
				
			}
		});
		//loading image
		
		String imageUrl = "";
		// Image source priority: the model thumb, then the first card's thumb, then the downloaded
		// mapping for the msid, which wins whenever it exists.
		if(mPoiDetailModel.getthumb()!=null){
		imageUrl=mPoiDetailModel.getthumb();
		}
		else{
			if(mPoiDetailModel.getCards() != null && mPoiDetailModel.getCards().get(0) !=null && !TextUtils.isEmpty(mPoiDetailModel.getCards().get(0).getthumb()))
			{
				imageUrl= mPoiDetailModel.getCards().get(0).getthumb();
			}
		}
		//use the mapped image url if download is active
		 if(Utils.getDownloadStatus(mContext) && mPoiDetailModel.getMsid()!=null)
		 {
			 String mappedImageUrl=
				 ImageMappingHelper.getInstance(mContext).getImageUrl(mPoiDetailModel.getMsid());
			 imageUrl= mappedImageUrl!=null ? mappedImageUrl : imageUrl;
		 }
		 
		 if(!TextUtils.isEmpty(imageUrl))
		 {
				imageUrl= ConstantFunction.getResizedUrl(imageUrl, imgSizeHeight, imgSizeWidth, 5);
			 Utils.bindImage(mContext, poi_image,imageUrl, null,ScaleType.CENTER_CROP);
		 }
			// The title falls back the same way, first card then model; if neither has text, the
			// view is hidden.
			if(mPoiDetailModel.getCards()!=null && !TextUtils.isEmpty(mPoiDetailModel.getCards().get(0).getTitle()))
			tv_title.setText(mPoiDetailModel.getCards().get(0).getTitle());
			else
				if(!TextUtils.isEmpty(mPoiDetailModel.getTitle()))
				tv_title.setText(mPoiDetailModel.getTitle());
				else
					tv_title.setVisibility(View.GONE);
		getUserRating();  // get user star rating
		
	}
	
	/*
	 * method is to get the user last rating
	 */
	private void getUserRating() 
	{
		// If the city data has no get-user-rating API, both branches are skipped and the slider is
		// built with the default 5.0.
		CityMenuModel model=ConstantFunction.getCityData(mContext);
		if(model!=null && model.getSsoapis() != null
				&& !TextUtils.isEmpty(model.getSsoapis().getGetuserrating())){
			
			if(NetworkStateManager.getInstance().isNetworkAvailable())
			{
				//get set user rating
				updateUserRating=model.getSsoapis().getUpdateuserrating();
				String url=model.getSsoapis().getGetuserrating();
				
				if(!TextUtils.isEmpty(url))
				{
					// replaceAll treats its first argument as a regular expression; "@msid" and
					// "@uuId" contain no special characters, so they match literally.
					url=url.replaceAll("@msid", id);
					if((mUser != null && !TextUtils.isEmpty(mUser.getUserId()))) {
						url=url.replaceAll("@uuId", mUser.getUserId());
					}else {
						// Returning here skips initRatingUi and setOnClick, so the slider and
						// review link stay unset on this path.
						Toast.makeText(mContext, "Something went wrong.Please login again and try.", Toast.LENGTH_SHORT).show();
						return;
					}

					url=ConstantFunction.getEncodedUrl(url);
					FeedParamBuilder builder = new FeedParams.GetParamBuilder(url,
							new OnDataProcessed() {

						@Override
						public void onDataProcessed(Response mResponse) {
							FeedResponse feedResponse = (FeedResponse) mResponse;
							((BaseActivity)mContext).dismissProgressDialog();
							if (feedResponse.hasSucceeded()) {
								// Wraps the response, a top-level JSON array, in an object so the
								// parser can fill the model's items list.
								String jsonData ="{items:"+feedResponse.getResonseString()+"}";
								MyActivityListModel mModel = new JsonParser().fromJson(jsonData,MyActivityListModel.class);
								if(mModel != null && mModel.getItems() != null  && mModel.getItems().size() >0)
								{
									MyActivityItem poiUserData = mModel.getItems().get(0);
									// Only the first item is used; a blank CMRA keeps the default,
									// and the activity id is taken only together with a rating.
									if(poiUserData != null && !TextUtils.isEmpty(poiUserData.getCMRA()))
									{
										userRating=poiUserData.getCMRA();
										if(!TextUtils.isEmpty(poiUserData.getActivityID()))
											activity_ID=poiUserData.getActivityID();
									}
									// Every outcome of the response, including failure, still
									// builds the slider and review link, using whatever userRating
									// holds.
									initRatingUi();
									setOnClick();
								}
								else
								{initRatingUi();
								setOnClick();}

							}else
							{ConstantFunction.showFeedErrorMsg(mContext, feedResponse);
							initRatingUi();
							setOnClick();}

						}
					})
					.setActivityTaskId(hashCode())
					.setModelClassForJson(null)
					.isToBeRefreshed(true)
					.isToBeCached(false);
					// The dialog is shown only when the cache entry is stale; the callback
					// dismisses it in every case.
					if (FeedManager.getInstance().isCachedExpired(
							(GetReqFeedParam) builder.build())) {
						((BaseActivity)mContext).showProgressDialog(false,
								"Please wait fetching rating submitted by you ...");
					}
					FeedManager.getInstance().executeRequest(builder.build());
					return;
				}
				else
				{
					Toast.makeText(mContext, "Something went wrong.", Toast.LENGTH_SHORT).show();
					return;
				}
				

			}
			else
			{
				// The offline path reads the locally saved value; an empty result falls back to
				// 5.0 in addCircularSeekBar.
				userRating= htDetailHelper.getUserPOIRating(id, "user_rating");
			}

		}
		initRatingUi();
		setOnClick();
	}

	final void initRatingUi(){

		CityMenuModel model=ConstantFunction.getCityData(mContext);
		if(model!=null && model.getSsoapis() != null
				&& !TextUtils.isEmpty(model.getSsoapis().getSetuserrating()))
		{
			// The happytrips vote template is read only when the set-user-rating API is present,
			// so both templates are set together.
			ratingUrl=model.getSsoapis().getSetuserrating();
			happytripsRating = model.getSsoapis().getSetrating();
		}
		rl_seekbar.setVisibility(View.VISIBLE);
			tv_rating.setText(mContext.getResources().getString(R.string.drag_slider));
			addCircularSeekBar();
	
	}
	final void setOnClick(){
		
		write_review.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ConstantFunction.openReviewFragment(mContext,mPoiDetailModel, false, detailURL);
			}
		});

	}
	private void addCircularSeekBar()
	{
		// Float.parseFloat below throws NumberFormatException on a non-numeric stored value; only
		// emptiness is guarded.
		if(TextUtils.isEmpty(userRating))
			userRating="5.0";
		rating_bar.setMaxProgress(5);
		rating_bar.setAngle(Float.parseFloat(userRating)*CIRCULAR_SEEKBAR_ANGLE_UNIT);
		current_rating.setText(userRating);
		// Submitting without touching the slider sends the loaded rating unchanged.
		rating=userRating;
		rating_bar.invalidate();
	
	
		
		rating_bar.setSeekBarChangeListener(new CircularSeekBar.OnSeekChangeListener() {
			
			@Override
			public void onProgressChange(CircularSeekBar view, float newProgress) {
				// The progress string is cut to three characters before snapping, for example
				// 3.7234 becomes "3.7" and then "3.5".
				String str=String.valueOf(newProgress);
				if(str.length()>3)
				{
					rating=str.substring(0, 3);
				}
					else
					rating=str;
					rating=modifyRating(rating);
					
					current_rating.setText(rating);
				
				
			}
		});
	}
	
	
	/**
	 * method to modify rating to 1.0,1.5,2.0, 2.5,3.0,3.5....
	 * @param ratingText
	 */
	final String modifyRating(String ratingText) {
		if(ratingText.contains(".")){
			
			// The dot is swapped for a dash because split takes a regular expression, where "."
			// would match every character.
			ratingText=ratingText.replace(".", "-");
			String arr[]=ratingText.split("-");
			int front=Integer.parseInt(arr[0]);
			int lastNO=Integer.parseInt(arr[1]);
			// Snapping: "4.2" gives "4.0", "3.7" gives "3.5", and "2.9" rounds up to "3.0"; "0.0"
			// is left as is, and text without a dot is returned unchanged.
			if(lastNO!=0 || front!=0)
			{
				if(lastNO>=5 && lastNO<9)
					lastNO=5;
				else if(lastNO>=9)
				{
					lastNO=0;
					front++;
				}
				else if(lastNO>=5)
					lastNO=5;
				else
					lastNO=0;
			}
			ratingText=front+"."+lastNO;
		}	
		return ratingText;
	}
	
	
	/*
	 * If empty then returning rating of 0
	 */
	
	private String getRating()
	{
		// An empty rating falls back to "0"; getUserRating turns that into a vote of 0.
		if(TextUtils.isEmpty(rating))
			return "0";
		else
		return rating;
	}
	@Override
	public void optionMenuCreated(Menu menu) {
		if(mContext==null)
			return;
		 // The Handler is bound to the calling thread's looper, and the title and background are
		 // applied 200 ms later.
		 Handler handler = new Handler();
		 handler.postDelayed(new Runnable() {
          @Override
          public void run() {
        	  ((BaseActivity)mContext).getSupportActionBar().setTitle(Utils.getSpannableString(mContext.getResources().getString(R.string.rate_review)));
        		setActionBarBackground(0);
        		
          }
          }, 200);
		
		
	
	}

	@Override
	protected void setActionBar() {
		
		((BaseActivity)getActivity()).getSupportActionBar().show();
		((BaseActivity) mContext).getmDrawerToggle().setDrawerIndicatorEnabled(false);
		((BaseActivity)mContext).getSupportActionBar().setTitle(mContext.getResources().getString(R.string.rate_review));

	}
	@Override
	public void onResume()
	{
		super.onResume();
		setActionBarBackground(0);
		
	}
	@Override
	public void onPause() {
		super.onPause();
		((BaseActivity)mContext).getmDrawerToggle().setHomeAsUpIndicator(mContext.getResources().getDrawable(R.drawable.ic_action_back));
	}
	
	@Override
	protected void setActionBarBackground(int alpha) {
		Drawable myDrawable = mContext.getResources().getDrawable(R.drawable.actionbar_background_shadow);
		((BaseActivity)mContext).getSupportActionBar().setBackgroundDrawable(myDrawable);
        ((BaseActivity)mContext).getmDrawerToggle().setDrawerIndicatorEnabled(false);
		((BaseActivity)mContext).getmDrawerToggle().setHomeAsUpIndicator(mContext.getResources().getDrawable(R.drawable.ic_action_cancel));
	}
	
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	   }

	@Override
	public void actionBarItemClickEvent(MenuItem item) {
		
		switch (item.getItemId()) {
			case R.id.done:
			    // The menu item and the done text view lead to the same submitRating().
			    submitRating();
				break;
		
		}
		
	}
	
	final void submitRating(){
		if(mUser==null)
			return;
			   // The activity count goes up before the network check, so offline saves count too.
			   ConstantFunction.incrementActivityCount(mContext);
		if(NetworkStateManager.getInstance().isNetworkAvailable())
		{
			// The vote and update requests are sent first and never awaited; only the set-rating
			// request below decides success and navigation.
			submitRatingToHappyTrips();
			
			updateUserRating();
			
			String url=ratingUrl;
		
			// With no set-rating template, nothing more happens online; the screen stays open and
			// shows no message.
			if(!TextUtils.isEmpty(url))
			{
				if(mPoiDetailModel.getCards()!=null){
					url=url.replaceAll("@msid",mPoiDetailModel.getCards().get(0).getMsid());

				}
				else{
					url=url.replaceAll("@msid", mPoiDetailModel.getMsid());
				}
					
				// The empty url and comment parameters are removed from the query, and the rating
				// and user id are filled in.
				url=url.replaceAll("&url=@url", "");
				url=url.replaceAll("@rating",getRating());
				url=url.replaceAll("&exCommentTxt=", "");
				url=url.replaceAll("@uuId", mUser.getUserId());
				
				isSubmitRatingClicked=true;
				FeedParamBuilder builder = new FeedParams.GetParamBuilder(url,
						new OnDataProcessed() {

					@Override
					public void onDataProcessed(Response mResponse) {
						((BaseActivity) mContext).dismissProgressDialog();

						FeedResponse feedResponse = (FeedResponse) mResponse;

						if (feedResponse != null 
								&& feedResponse.getHttpResponse() != null
								&& feedResponse.getHttpResponse().isSuccessful()) {
							Toast.makeText(mContext,"Rating submitted successfully",Toast.LENGTH_SHORT).show();
							// Updating userRating makes the onStop write store the newly submitted
							// value.
							userRating=getRating();
							((BaseActivity) mContext).onBackPressed();
				
						} else {

							ConstantFunction.showFeedErrorMsg(mContext, feedResponse);
						}

					}
				})
				.setActivityTaskId(hashCode())
				.setModelClassForJson(null)
				.isToBeRefreshed(true);
				FeedParams feedParam = builder.build();
				FeedManager.getInstance().executeRequest(feedParam);
			}
			
		}
		else
		{
			Toast.makeText(mContext,"Rating saved successfully.",Toast.LENGTH_SHORT).show();
			// The offline save uses flags 0, 0, while onStop writes 1, 1 when online.
			htDetailHelper.updateUserRating(id, getRating(), 0, 0);
			((BaseActivity) mContext).onBackPressed();
			
		}
	}
	



	/**
	 * In this method we update the user Rating for the card
	 */
	private void updateUserRating() {
		// Needs an earlier rating entry from the lookup, a user, and the update template; if any
		// is missing it sends nothing.
		if(TextUtils.isEmpty(activity_ID) || mUser==null)
			return;
		
		if(TextUtils.isEmpty(updateUserRating))
			return;
				// @id is replaced as a regular expression, while @value and @userid are replaced
				// as literal text.
				String url=updateUserRating.replaceAll("@id", activity_ID).replace("@value",getRating());
				
				if(!TextUtils.isEmpty(mUser.getUserId()))
				{
					url=url.replace("@userid", mUser.getUserId());
					FeedParamBuilder builder = new FeedParams.GetParamBuilder(url,
							new OnDataProcessed() {

						@Override
						public void onDataProcessed(Response mResponse) {
							FeedResponse feedResponse = (FeedResponse) mResponse;
							// The response is read but not acted on, so a failure here is silent.
							if (feedResponse != null 
									&& feedResponse.getHttpResponse() != null) 
							{
								feedResponse.getHttpResponse();
							} 
						}
					})
					.setActivityTaskId(hashCode())
					.setModelClassForJson(null)
					.isToBeRefreshed(true);
					FeedParams feedParam = builder.build();
					FeedManager.getInstance().executeRequest(feedParam);
		
				}
				else
					Toast.makeText(mContext, "Something went wrong. Please login again and try.", Toast.LENGTH_SHORT).show();
			
		
	
	}

private void submitRatingToHappyTrips()
{
	if(TextUtils.isEmpty(happytripsRating))
		return;
	
		String url=happytripsRating;
		if(mPoiDetailModel.getCards()!=null){
			url=url.replaceAll("@msid",mPoiDetailModel.getCards().get(0).getMsid());

		}
		else{
			url=url.replaceAll("@msid", mPoiDetailModel.getMsid());
		}
			// The vote is twice the whole-star part of the rating, for example "3.5" gives 3 * 2 =
			// 6 and "4.0" gives 8.
			url=url.replaceAll("@vote", ""+(getUserRating(getRating())*2));
		
		
		isSubmitRatingClicked=true;
		FeedParamBuilder builder = new FeedParams.GetParamBuilder(url,
				new OnDataProcessed() {

			@Override
			public void onDataProcessed(Response mResponse) {
				FeedResponse feedResponse = (FeedResponse) mResponse;

				if (feedResponse != null
						&& feedResponse.getHttpResponse() != null) {
					feedResponse.getHttpResponse();
				}

			}
		})
		.setActivityTaskId(hashCode())
		.setModelClassForJson(null)
		.isToBeRefreshed(true);
		FeedParams feedParam = builder.build();
		
		FeedManager.getInstance().executeRequest(feedParam);
	
}

/**
 * Returns the digits before the dot, for example "4.5" gives 4; text with no dot, such as the "0"
 * fallback, gives 0.
 */
private int getUserRating(String str) {
	
	if(str.contains(".")){
		str=str.replace(".", "-");
		String arr[]=str.split("-");
		return Integer.parseInt(arr[0]);
	}
	else
	return 0;
}

@Override
public void onStop() {
	super.onStop();
	// Runs on every stop while online. It stores userRating, the value loaded when the screen
	// opened or the one just submitted, under id with flags 1, 1.
	if(htDetailHelper!=null && NetworkStateManager.getInstance().isNetworkAvailable())
  	htDetailHelper.updateUserRating(id, userRating, 1, 1);

}

}
