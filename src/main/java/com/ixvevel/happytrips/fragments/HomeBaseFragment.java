/*
 * Renders the city guide's home screen: a header image that opens a slideshow, a download status
 * strip, and a list of menu rows built from the CityMenuModel. setCityData must run before
 * initUIFirstTime, which finds the views, sizes them, wires listeners and calls loadUIData to fill
 * the list. Scrolling the list maps the scroll offset to an alpha value, and
 * setActionBarBackground paints both the action bar and the overlay view with it. The last alpha
 * is kept in prevAlpha and applied again after resume and after the header image loads. While
 * resumed, a local broadcast receiver refreshes the download strip, and on resume the screen may
 * show a one-time download tooltip or the feedback flow.
 */
package com.ixvevel.happytrips.fragments;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.controls.CrossFadeImageView;
import com.library.controls.CrossFadeImageView.ImageLoadingCompeletedListener;
import com.library.managers.GoogleAnalyticsManager;
import com.library.util.DeviceResourceManager;
import com.ixvevel.happytrips.DownloadService;
import com.ixvevel.happytrips.HappyTripsApplication;
import com.ixvevel.happytrips.activity.BaseActivity;
import com.ixvevel.happytrips.activity.SlideShowActivity;
import com.ixvevel.happytrips.adapters.CustomScrollView;
import com.ixvevel.happytrips.adapters.CustomScrollView.ScrollViewListener;
import com.ixvevel.happytrips.models.CityMenuItem;
import com.ixvevel.happytrips.models.CityMenuModel;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.happytrips.utils.GAScreenName;
import com.ixvevel.happytrips.utils.RuntimePermissionResult;
import com.ixvevel.happytrips.utils.Utils;
import com.ixvevel.happytrips.views.FeedbackView;
import com.ixvevel.happytrips.views.UpdateStatusView;
import com.ixvevel.pattaya_guide.R;

import java.lang.ref.WeakReference;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class HomeBaseFragment extends BaseFragment implements RuntimePermissionResult {
	private final int DISMISS_DOWNLOAD_POPUP = 100;
	/**
	 * Static, so every instance shares it; it is passed as the "index" extra to the slideshow, and
	 * -1 is its starting value.
	 */
	public static int slideIndex = -1;
	RelativeLayout popup;
	private final int THRESHOLD_APP_LAUNCHES = 4;
	private final int THRESHOLD_SCREEN_VIEWS = 20;
	private final int POPUP_VISIBILITY_DURATION = 3 * 1000; // ms
	private LinearLayout home_data;
	private RelativeLayout status_container;
	private LayoutInflater mInflater;
	private CityMenuModel cityMenuModel;
	private UpdateStatusView mUpdateStatusView;
	private ImageView iv_slide_show;
	private int actionBarColor ;
	private CrossFadeImageView city_image;
	private GifImageView gifImageView;
	private GifDrawable gifDrawable;
	private View overlayView;
	/**
	 * Last alpha (0 to 255) passed to setActionBarBackground, so the same shade can be applied
	 * again after resume or an image load.
	 */
	int prevAlpha = 0;
	private int topMargin = 0;
	private FeedbackView feedbackView;
	private boolean isGetToKnowPresent = false;

	private boolean isHowToReachPresent = false;
	private int howToReachPosition = -1;
	private int appLaunches = 0;
	boolean isDownloadHelpShowing = false;
	private RelativeLayout popup_image;
	private CustomScrollView home_scrollview;
	CrossFadeImageView default_city_image;
	/**
	 * Defaults to 1, so the slideshow entry stays enabled when the model gives no count or one
	 * that does not parse.
	 */
	private int slideCount = 1;
	
	public HomeBaseFragment(){
	}
	
	/**
	 * Set Download status
	 */
	public void setDownloadStatus(){
		// status_container and gifDrawable are both assigned in initUIFirstTime, so a call before
		// that does nothing. The receiver also calls this.
		if(status_container!=null){
			if(DownloadService.getDownloadInProgress()){
				gifDrawable.start();
				status_container.setVisibility(View.VISIBLE);
				TextView service_status = (TextView) status_container
						.findViewById(R.id.service_status);
				service_status.setText(DownloadService.getDownloadingMessage());
			}
			else {
				gifDrawable.stop();
				status_container.setVisibility(View.INVISIBLE);
			}
			
		}
	}
	/**
	 * Set City data
	 * @param cityMenuModel
	 */
	public void setCityData(CityMenuModel cityMenuModel) {
		// Must be called before initUIFirstTime, which reads cityMenuModel without a null check
		// and passes actionBarColor on to UpdateStatusView.
		this.cityMenuModel= cityMenuModel;
		actionBarColor = HappyTripsApplication.getContext().getResources().getColor(R.color.green_new);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater,container,savedInstanceState);
		mInflater=inflater;
		mView = inflater.inflate(R.layout.home_base, null);
		updateAlpha();
		return mView;
	}

	
	
	private void updateAlpha(){
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
			prevAlpha = 0;
		}
	}

	@Override
	protected void initUIFirstTime() {
		GAScreenName.getInstance().setScreenName("Pattaya Home", true, "", "");

		isDownloadHelpShowing = false;
		topMargin = ConstantFunction.getTopMargin(getContext());
		// Falls back to the status bar plus action bar dimension when the helper returns zero or
		// less; the result becomes the overlay's top padding and the status strip's top margin.
		if (topMargin <= 0) {
			topMargin = (int) getContext().getResources().getDimension(R.dimen.status_actionbar_height);
		}
		if (!TextUtils.isEmpty(cityMenuModel.getSlidecount())) {
			// If parsing fails, slideCount keeps its earlier value. A parsed 0 hides the slideshow
			// button further down.
			try {
				slideCount = Integer.parseInt(cityMenuModel.getSlidecount());
			} catch (Exception e) {

			}
		}
		popup = (RelativeLayout) mView.findViewById(R.id.popup);
		getActivity().invalidateOptionsMenu();
		city_image = (CrossFadeImageView) mView.findViewById(R.id.city_image);
		gifImageView = (GifImageView)mView.findViewById(R.id.gif_image_view);
		gifDrawable = (GifDrawable) gifImageView.getDrawable();
		// Stops the spinner at once, so it animates only while setDownloadStatus reports a
		// download in progress.
		if (gifDrawable.isRunning()) {
			gifDrawable.stop();
		}
		default_city_image = (CrossFadeImageView) mView.findViewById(R.id.default_city_image);
		home_scrollview = (CustomScrollView) mView.findViewById(R.id.home_scrollview);
		home_data = (LinearLayout) mView.findViewById(R.id.home_data);
		iv_slide_show = (ImageView) mView.findViewById(R.id.iv_slide_show);
		overlayView = mView.findViewById(R.id.overlay_view);
		overlayView.setPadding(0, topMargin, 0, 0);

		status_container = (RelativeLayout)mView.findViewById(R.id.status_container);
		RelativeLayout.LayoutParams statusParams = (RelativeLayout.LayoutParams)status_container.getLayoutParams();
		statusParams.topMargin = topMargin;
		status_container.setLayoutParams(statusParams);
		popup_image = (RelativeLayout) mView.findViewById(R.id.popup_image);

		RelativeLayout.LayoutParams popUpImageParam = (RelativeLayout.LayoutParams)popup_image.getLayoutParams();
		DeviceResourceManager manager = new DeviceResourceManager(mContext);
		// Integer math on the screen width, for example 1080 * 45 / 100 = 486 px for the popup
		// image, and 1080 * 15 / 100 = 162 px for the placeholder below.
		popUpImageParam.width = manager.getScreenWidth()*45 /100;
		popup_image.setLayoutParams(popUpImageParam);

		TextView green_place_holder = (TextView) mView.findViewById(R.id.green_placeholder);
		RelativeLayout.LayoutParams green_placeholderParam = (RelativeLayout.LayoutParams)green_place_holder.getLayoutParams();
		green_placeholderParam.width = manager.getScreenWidth()*15 /100;
		green_place_holder.setLayoutParams(green_placeholderParam);

		// Built before loadUIData, which adds its view as home_data's first child; the
		// howToReachPosition arithmetic depends on that order.
		mUpdateStatusView = new UpdateStatusView(mContext, cityMenuModel, actionBarColor);

		setScrollActionbarFeedback();
		if(cityMenuModel!=null){

			loadUIData();
		}
		// Runs after loadUIData so the status view already sits in the list when it checks its
		// notification.
		checkDownloadNotification();
		if (slideCount != 0) {
			iv_slide_show.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ConstantFunction.hideSoftKeyboard(mContext, v);
					openSlideShow();
				}
			});

			city_image.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ConstantFunction.hideSoftKeyboard(mContext, v);
					openSlideShow();
				}
			});
		} else {
			iv_slide_show.setVisibility(View.GONE);
		}
		feedbackView = new FeedbackView(mContext);
		((CardView) mView.findViewById(R.id.travel)).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GoogleAnalyticsManager.getInstance().setGoogleAnalyticsEvent("Home Screen", "All Guides");
				AllGuideFragment fragment = new AllGuideFragment();
				((BaseActivity) mContext).changeFragment(fragment, "mainmenu", true);
			}
		});
	}
	private static class ToolTipHandler extends Handler {
		private final WeakReference<HomeBaseFragment> mFragment;

		ToolTipHandler(HomeBaseFragment fragment) {
			mFragment = new WeakReference<HomeBaseFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			HomeBaseFragment fragment = mFragment.get();
			if (fragment != null) {
				// Compares against the instance constant, so only a message whose what is 100
				// hides the popup and clears its click listener.
				if (msg.what == fragment.DISMISS_DOWNLOAD_POPUP) {
					fragment.popup.setOnClickListener(null);
					fragment.popup.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Check for download popup
	 */
	private void checkforDownloadPopup() {
		if (mContext != null) {
			isDownloadHelpShowing = false;
			appLaunches = ConstantFunction.getTypeDownloadStatus(mContext, "application_launches");
			int screenViews = ConstantFunction.getTypeDownloadStatus(mContext, "screen_views");
			boolean isSessionOneShown = ConstantFunction.getSwitchStatus(mContext, "download_popup");
			// Shows the tooltip only if screen views exceed 20 or app launches exceed 4, the popup
			// has never been shown, and offline data has not been downloaded.
			if ((screenViews > THRESHOLD_SCREEN_VIEWS || appLaunches > THRESHOLD_APP_LAUNCHES)
					&& !isSessionOneShown) {
				if (!Utils.getDownloadStatus(mContext)) {// is not downloaded
					// onResume reads this flag right after this method returns and skips the
					// feedback flow while it is true.
					isDownloadHelpShowing = true;

					popup.setVisibility(View.VISIBLE);
					popup_image.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ConstantFunction.handleDownloadClick(mContext);
							popup.setVisibility(View.GONE);
						}
					});
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						TextView mTextView = (TextView) popup.findViewById(R.id.popup_message);
						mTextView.setElevation(60);
					}

					// Fade in for 1000 ms, stay visible for POPUP_VISIBILITY_DURATION (3000 ms),
					// then fade out over 1000 ms, so the tooltip lasts about five seconds.
					ObjectAnimator fadeOut = ObjectAnimator.ofFloat(popup, "alpha", 1f, 0f);
					fadeOut.setDuration(1000);
					fadeOut.setStartDelay(POPUP_VISIBILITY_DURATION);
					ObjectAnimator fadeIn = ObjectAnimator.ofFloat(popup, "alpha", 0f, 1f);
					fadeIn.setDuration(1000);
					final AnimatorSet mAnimationSet = new AnimatorSet();
					mAnimationSet.play(fadeIn).before(fadeOut);
					mAnimationSet.start();
					// End and cancel both hide the popup and clear isDownloadHelpShowing, so the
					// flag does not stay set if the animation stops early.
					mAnimationSet.addListener(new AnimatorListener() {

						@Override
						public void onAnimationStart(Animator animation) {
							popup.setVisibility(View.VISIBLE);
						}

						@Override
						public void onAnimationRepeat(Animator animation) {
						}

						@Override
						public void onAnimationEnd(Animator animation) {
							popup.setVisibility(View.GONE);
							isDownloadHelpShowing = false;
						}

						@Override
						public void onAnimationCancel(Animator animation) {
							popup.setVisibility(View.GONE);
							isDownloadHelpShowing = false;
						}
					});
					popup.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Prevent click on background when toggle is
							// visible

						}
					});
					GoogleAnalyticsManager.getInstance().setGoogleAnalyticsEvent("ToolTip", "Download data offline");
					// Storing the flag means later calls fail the !isSessionOneShown test, so the
					// tooltip appears at most once while the stored value lasts.
					ConstantFunction.setSwitchStatus(mContext, "download_popup", true);
					ConstantFunction.setTypeDownloadStatus(mContext, "session_popup_shown", appLaunches);
				}
			}
		}
	}

	/**
	 * Open slide show screen
	 */
	final void openSlideShow() {

		Intent intent = new Intent(mContext, SlideShowActivity.class);
		intent.putExtra("index", slideIndex);
		startActivity(intent);

	}
	
	/**
	 * Load city image and home menu list
	 */
	private void loadUIData(){
		ConstantFunction.bindCityImgUrl(mContext, iv_slide_show, city_image, "home", new ImageLoadingCompeletedListener() {
			
			@Override
			public void onImageLoadingCompeleted(final Bitmap bitmap) {
				// The dominant colour is computed but the callback ignores colorcode. It only
				// applies prevAlpha again, and only while this fragment is the current one, so a
				// late load cannot restyle another screen's action bar.
				final Utils utils = new Utils();
				utils.getImageDominantColor(bitmap, new Utils.GetColorCode() {
					
					@Override
					public void changeBackgroudColor(int colorcode) {
						if (((BaseActivity) mContext).getCurrentFragment() instanceof HomeBaseFragment){
							setActionBarBackground(prevAlpha);
						}
						
					}
				});
				
			}
		});
		
		home_data.addView(mUpdateStatusView.onGetViewCalled(null,home_data,null,false));
		if(cityMenuModel.getMenuList() != null && cityMenuModel.getMenuList().size()>0){
			for(int index =0;index<cityMenuModel.getMenuList().size();index++){
				final CityMenuItem item = cityMenuModel.getMenuList().get(index);
				// Only items whose status equals "true", ignoring case, become rows. Null items
				// and other statuses are skipped.
				if(item!= null && item.getStatus() != null && !TextUtils.isEmpty(item.getStatus()) && item.getStatus().equalsIgnoreCase("true")){

					View view = mInflater.inflate(R.layout.home_list_item, home_data,false);
					final CrossFadeImageView icon =(CrossFadeImageView)view.findViewById(R.id.list_icon);
					final TextView textName = (TextView)view.findViewById(R.id.list_text);
					TextView textCount = (TextView)view.findViewById(R.id.list_item_count);
					ImageView fact_image = (ImageView) view.findViewById(R.id.fact_image);
					
					// Every child starts hidden and is shown only when the item supplies its data,
					// so a recycled layout never shows empty fields.
					icon.setVisibility(View.INVISIBLE);
					textName.setVisibility(View.INVISIBLE);
					textCount.setVisibility(View.INVISIBLE);
					fact_image.setVisibility(View.INVISIBLE);	

					if (!TextUtils.isEmpty(item.getName())) {
						textName.setVisibility(View.VISIBLE);
						if (!TextUtils.isEmpty(item.getName())) {
							String removeWord = item.getName();
							if (removeWord.contains("Get to know")) {
								isGetToKnowPresent = true;
							}
							if (removeWord.contains("How to reach")) {
								isHowToReachPresent = true;
								// Read before this row is added. For example, with the status view
								// and two rows present the count is 3, so the value is 2 and the
								// row will sit at index 3.
								howToReachPosition = home_data.getChildCount() - 1;
							}
							
							// Strips the city name and a joining word from the label. For example
							// "Things to do in Pattaya" becomes "Things to do in ", then " in " is
							// removed, leaving "Things to do".
							if (removeWord.contains("Pattaya")) {
								removeWord = removeWord.replace("Pattaya", "");
								if (removeWord.contains(" in "))
									removeWord = removeWord.replace(" in ", "");
								if (removeWord.contains(" In ")) {
									removeWord = removeWord.replace(" In ", "");
								}
								if (removeWord.contains(" from ")) {
									removeWord = removeWord.replace(" from ", "");
								}
							}
							textName.setText(removeWord);
						}
						item.getName().equalsIgnoreCase("fast facts");
					}

					// "Get to know" rows never get a count. Other rows receive the count text, but
					// it becomes visible only when it parses to a number above 0, so "0" or a
					// non-number stays hidden.
					if(!TextUtils.isEmpty(item.getCount()) && (TextUtils.isEmpty(item.getName()) || !item.getName().contains("Get to know"))){
						try {
							if (Integer.parseInt(item.getCount()) > 0) {
								textCount.setVisibility(View.VISIBLE);
							}
						} catch (Exception e) {

						}
						textCount.setText(item.getCount());

					}
		
					// A non-empty hdpi URL only switches the icon on. The image itself is a
					// bundled drawable picked by name, not loaded from that URL.
					if(item.getIcon()!=null && !TextUtils.isEmpty(item.getIcon().getHdpi())){
						icon.setVisibility(View.VISIBLE);
						setListDrawable(icon,item.getName());
					
					}
					view.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							GoogleAnalyticsManager.getInstance().setGoogleAnalyticsEvent("Home Screen", item.getName());
							ConstantFunction.hideSoftKeyboard(mContext, v);
							// Uses the final item captured for this row, so each row opens its own
							// list.
							ConstantFunction.openListFragment(mContext, item);
						}
						
					});
					home_data.addView(view);
				}
				
			}
			if (isHowToReachPresent && isGetToKnowPresent) {
				if (howToReachPosition > 0) {
					// howToReachPosition is the child just before the "How to reach" row (the
					// UpdateStatusView is home_data's first child). The row is removed only when a
					// "Get to know" row also exists and another menu row stands before it.
					home_data.removeViewAt(howToReachPosition + 1);
				}
			}
		}
		
		
	}
	
	/**
	 * Set Drawables as per name
	 * @param icon
	 * @param name
	 */
	private void setListDrawable(ImageView icon , String name) {
		if (TextUtils.isEmpty(name)) {
			return;
		}
		// The first substring that matches wins, so the order matters. "How to reach" and "Get to
		// know" share one drawable, and a name matching none keeps the layout's default image.
		if (name.contains("All Guides")) {
			icon.setImageDrawable(getResources().getDrawable(R.drawable.featuredguides));
		} else if (name.contains("How to reach")) {
			icon.setImageDrawable(getResources().getDrawable(R.drawable.get_to_know));
		} else if (name.contains("Get to know")) {
			icon.setImageDrawable(getResources().getDrawable(R.drawable.get_to_know));
		} else if (name.contains("Hotels")) {
			icon.setImageDrawable(getResources().getDrawable(R.drawable.hotels));
		} else if (name.contains("Restaurants")) {
			icon.setImageDrawable(getResources().getDrawable(R.drawable.resturants));
		} else if (name.contains("Places to visit")) {
			icon.setImageDrawable(getResources().getDrawable(R.drawable.placestosee));
		} else if (name.contains("Things to do")) {
			icon.setImageDrawable(getResources().getDrawable(R.drawable.thingstodo));
		} else if (name.contains("Shopping")) {
			icon.setImageDrawable(getResources().getDrawable(R.drawable.shopping));
		} else if (name.contains("Nightlife")) {
			icon.setImageDrawable(getResources().getDrawable(R.drawable.nightlife));
		} else if (name.contains("Weekend")) {
			icon.setImageDrawable(getResources().getDrawable(R.drawable.weekend_getaway));
		} else if (name.contains("Itineraries")) {
			icon.setImageDrawable(getResources().getDrawable(R.drawable.itineraries));
		} else if (name.contains("Fast Facts")) {
			icon.setImageDrawable(getResources().getDrawable(R.drawable.fastfacts));
		}

	}
	
	/**
	 * Set scroll behaviour
	 */
	private void setScrollActionbarFeedback() {
		home_scrollview.setScrollViewListener(new ScrollViewListener() {

			@Override
			public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				// Maps scroll distance over the header to alpha. For example, a 600 px image with
				// a 100 px bar gives a height of 500, and scrollY 250 gives (250 / 500) * 255 =
				// 127. Negative scrolls clamp to 0 and anything past 500 clamps to 255.
				int height = default_city_image.getHeight() - ((BaseActivity) mContext).getSupportActionBar().getHeight();
				final int currentY = Math.min(Math.max(scrollY, 0), height);
				int alpha = (int) (((float) currentY / height) * 255);
				setActionBarBackground(alpha);

			}
		});
	}



	@Override
	public void optionMenuCreated(Menu menu) {
		if(menu != null){
			// Makes the search action visible and makes sure the action bar is shown each time the
			// menu is built.
			MenuItem item = menu.findItem(R.id.search);
			if(item != null){
				item.setVisible(true);
			}
			
		}
		if (mContext != null) {
			((BaseActivity) mContext).getSupportActionBar().show();
		}
	}

	@Override
	public void actionBarItemClickEvent(MenuItem Item) {
	}

	@Override
	protected void setActionBar() {
		((BaseActivity) mContext).getmDrawerToggle().setDrawerIndicatorEnabled(true);
		((BaseActivity) mContext).getSupportActionBar().setTitle(
				Utils.getSpannableString(mContext.getResources().getString(R.string.app_name)));
		// Replaces the app name title with the guide name, or the city if no guide name is set. If
		// both are empty the app name stays.
		setActionBarName();
	}

	@Override
	public void onResume() {
		super.onResume();
		setDownloadStatus();
		GAScreenName.screenName = "";
		if (mContext != null) {
			((BaseActivity) mContext).getSupportActionBar().show();
		}
			
		// Asks the activity to show its download status dialog until the
		// "key_download_error_shown" switch is set.
		if(!ConstantFunction.getSwitchStatus(mContext,"key_download_error_shown")){
			
			((BaseActivity) mContext).showDownloadStatusDialog();
			
		}
		// Registered here and unregistered in onStop, so the download strip updates only while the
		// fragment is resumed.
		LocalBroadcastManager.getInstance(mContext).registerReceiver(downloadStatusReceiver,
		          new IntentFilter("com.ixvevel.pattaya_guide.android.intent.action.downlaodservice.status"));
		// Checks for the tooltip only when no feedback alert is visible and the activity has
		// counted no screens yet this session. It must run before the next test, which uses the
		// flag it sets.
		if (!feedbackView.isAlertVisible() && ((BaseActivity)mContext).getScreenCountsInSession() == 0) {
			checkforDownloadPopup();
		}
		if (!isDownloadHelpShowing) {
			feedbackView.checkForFeedbackFlow();
		}
		// Applies prevAlpha again after 200 ms, once the activity's own action bar setup from
		// resume has run, so the bar keeps its scroll-based shade.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				setActionBarBackground(prevAlpha);

			}
		}, 200);

	}
	public void setActionBarBackground(){
		setActionBarBackground(prevAlpha);
	}
	@Override
	protected void setActionBarBackground(int alpha) {
		changeBackground();
		prevAlpha = alpha;
		Drawable colorDrawable = new ColorDrawable(actionBarColor);
		// Below 100 the bar uses a dark tint that fades as scrolling goes on: alpha 0 gives 200
		// and alpha 99 gives 101. From 100 up it uses the theme colour at the same alpha, so 100
		// gives 100 and 255 gives fully opaque. One drawable instance is shared by the bar and the
		// overlay.
		if(alpha<100){
			colorDrawable =  new ColorDrawable(mContext.getResources().getColor(R.color.black_alfa_60));
			colorDrawable.setAlpha(200-alpha);
			((BaseActivity) mContext).getSupportActionBar().setBackgroundDrawable(colorDrawable);
			overlayView.setBackgroundDrawable(colorDrawable);
			}
		else{
			colorDrawable = new ColorDrawable(actionBarColor);

			colorDrawable.setAlpha(alpha);
			((BaseActivity) mContext).getSupportActionBar().setBackgroundDrawable(colorDrawable);
			overlayView.setBackgroundDrawable(colorDrawable);
		}
		
	}


	public void changeBackground() {
		
	}
	
	private void setActionBarName(){
		if(cityMenuModel != null ){
			if(!TextUtils.isEmpty(cityMenuModel.getGuideName())){
				((BaseActivity) mContext).getSupportActionBar().setTitle(cityMenuModel.getGuideName());
			}
			else if(!TextUtils.isEmpty(cityMenuModel.getCity())){
				((BaseActivity) mContext).getSupportActionBar().setTitle(cityMenuModel.getCity());
			}
		}
	}
	/**
	 * Each broadcast on the download service status action refreshes the strip from
	 * DownloadService's static state.
	 */
	private BroadcastReceiver downloadStatusReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			setDownloadStatus();
		}
	};
	public void checkDownloadNotification(){
		if(mUpdateStatusView != null){
			mUpdateStatusView.checkDownloadNotification();
		}
	}

	@Override
	public void executeAction(boolean granted, int requestCode) {
		// Handles permission results by request code: 101 logs an event and opens the map, 102
		// opens the near-me map, and other codes are ignored.
		if (requestCode == 101) {
			GoogleAnalyticsManager.getInstance().setGoogleAnalyticsEvent("Map", "Home");
			ConstantFunction.openMapFragment(mContext, null, false, true, false);
		} else if (requestCode == 102) {
			ConstantFunction.openNearMeMapFragment(mContext);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops the spinner while paused. setDownloadStatus in onResume starts it again if a
		// download is still running.
		gifDrawable.stop();
	}

	@Override
	public void onStop() {
		super.onStop();
		if (downloadStatusReceiver != null) {
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(downloadStatusReceiver);
		}
	}

}
