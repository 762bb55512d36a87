/*
 * Builds the side navigation drawer: it binds the drawer rows and sends each click to a screen
 * change, a share or rate helper, or a login or sign-out flow, and logs a "Navigation" analytics
 * event for most of them. initUIFirstTime runs after onCreateView has inflated mView. It looks up
 * the views, reads the cached city data to set the title, and then refreshes the sign-in header,
 * the bookmark badge and the weather unit. The SSO callbacks write the signed-in user to mUser,
 * which loadSignIn reads, while loadSignIn and loadSignOut switch the header views between the two
 * states. The map and near-me rows need fine location permission; when it is missing, the activity
 * asks for it and the answer comes back through executeAction with the same request code.
 */
package com.ixvevel.happytrips.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.library.basemodels.Response;
import com.library.controls.CircularImageView;
import com.library.controls.CrossFadeImageView;
import com.library.helpers.FeedParams.FeedParamBuilder;
import com.library.helpers.FeedParams.GetParamBuilder;
import com.library.helpers.FeedResponse;
import com.library.managers.FeedManager;
import com.library.managers.FeedManager.OnDataProcessed;
import com.library.managers.GoogleAnalyticsManager;
import com.melrodor.library.manager.SSOManager;
import com.melrodor.library.manager.SSOManager.OnSSOProcessed;
import com.melrodor.library.models.SSOResponse;
import com.melrodor.library.models.User;
import com.ixvevel.happytrips.activity.BaseActivity;
import com.ixvevel.happytrips.db.helper.HTDetailHelper;
import com.ixvevel.happytrips.models.CityMenuModel;
import com.ixvevel.happytrips.models.IndiaTimesUser;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.happytrips.utils.RuntimePermissionResult;
import com.ixvevel.happytrips.utils.Utils;
import com.ixvevel.happytrips.views.WeatherView;
import com.ixvevel.happytrips.views.WeatherView.WeatherResponseListener;
import com.ixvevel.pattaya_guide.R;

public class LeftDrawerFragment extends BaseFragment implements OnClickListener, RuntimePermissionResult, WeatherResponseListener {
    /**
     * Current signed-in user, written by the SSO callbacks here; loadSignIn dereferences it
     * without a null check, so it must be set before that call.
     */
    User mUser;
    private RelativeLayout near_me, home, bookmark, settings, guides, share_app, rate_app, city_map, logged_in, login_check, login_screen_container;
    private CircularImageView user_image;
    private TextView city_name, user_name, login, synch_text, login_text, sign_text;
    private CityMenuModel mCityMenuModel;
    private ImageView dummy_profile;
    private CrossFadeImageView city_image;
    private TextView bookmark_count;
    /**
     * Set by modifyBookMarkCounts and read by modifyCount; it stays null until the first badge
     * refresh.
     */
    private HTDetailHelper mDetailHelper;
    private WeatherView weatherView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with a null parent, so the root's XML layout params are not resolved against a
        // container; initUIFirstTime looks up every view inside this mView.
        mView = inflater.inflate(R.layout.left_drawer_fragment, null);
        return mView;
    }

    /**
     * Asks the SSO manager for the current user and stores a successful result in mUser; failure
     * and cancel leave mUser untouched.
     */
    private void showOfflineMessage() {

        SSOManager.getInstance().checkCurrentUser(getActivity(), new OnSSOProcessed() {
            @Override
            public void onSSOSuccess(User user) {

                mUser = user;
                final User savedUser = mUser;
            }

            @Override
            public void onSSOFailure(SSOResponse response) {
            }


            @Override
            public void onSSOCancel() {


            }
        });
    }

    @Override
    protected void initUIFirstTime() {

        // The flag is cleared before showOfflineMessage runs, so this path runs at most once for
        // each time the flag is set.
        if (ConstantFunction.getshouldShowOfflineAlert(getActivity())) {
            ConstantFunction.setshouldShowOfflineAlert(getActivity(), false);
            showOfflineMessage();
        }

        city_name = (TextView) mView.findViewById(R.id.city_name);
        city_name.setVisibility(View.GONE);
        dummy_profile = (ImageView) mView.findViewById(R.id.dummy_profile);
        city_image = (CrossFadeImageView) mView.findViewById(R.id.city_image);
        synch_text = (TextView) mView.findViewById(R.id.synch_text);
        login_text = (TextView) mView.findViewById(R.id.login_text);
        sign_text = (TextView) mView.findViewById(R.id.sign_text);
        // Both listeners are replaced by setOnclickListeners, which always runs later in this
        // method through one branch or the other, so clicks on these two views never reach
        // onClick.
        sign_text.setOnClickListener(this);
        login_text.setOnClickListener(this);

        login_check = (RelativeLayout) mView.findViewById(R.id.login_check);
        login_screen_container = (RelativeLayout) mView.findViewById(R.id.login_screen_container);
        user_image = (CircularImageView) mView.findViewById(R.id.user_image);
        user_name = (TextView) mView.findViewById(R.id.user_name);
        login = (TextView) mView.findViewById(R.id.login);
        home = (RelativeLayout) mView.findViewById(R.id.home_container);
        home.setOnClickListener(this);
        logged_in = (RelativeLayout) mView.findViewById(R.id.logged_in);
        bookmark = (RelativeLayout) mView.findViewById(R.id.bookmark);
        bookmark.setOnClickListener(this);
        city_map = (RelativeLayout) mView.findViewById(R.id.city_map);
        city_map.setOnClickListener(this);
        near_me = (RelativeLayout) mView.findViewById(R.id.near_me);
        near_me.setOnClickListener(this);
        guides = (RelativeLayout) mView.findViewById(R.id.guides);
        guides.setOnClickListener(this);
        bookmark_count = (TextView) mView.findViewById(R.id.places_count);

        // Stays hidden until modifyBookMarkCounts finds at least one bookmark.
        bookmark_count.setVisibility(View.GONE);
        settings = (RelativeLayout) mView.findViewById(R.id.settings_container);
        settings.setOnClickListener(this);
        share_app = (RelativeLayout) mView.findViewById(R.id.share_container);
        rate_app = (RelativeLayout) mView.findViewById(R.id.rate_container);
        share_app.setOnClickListener(this);
        rate_app.setOnClickListener(this);

        weatherView = (WeatherView) mView.findViewById(R.id.weather_container);
        weatherView.setOnClickListener(this);
        weatherView.setResponseListener(this);

        // City data may be null. When it is, the listeners in setOnclickListeners are attached
        // here rather than through loadUIData.
        mCityMenuModel = ConstantFunction.getCityData(mContext);

        // Must run after synch_text is bound; if it runs earlier, its null check skips the update.
        checkDownloadNotification();

        // With city data, the title is filled in first. Both branches end in setOnclickListeners.
        if (mCityMenuModel != null) {
            loadUIData();
            modifyCityImage();
        } else {
            setOnclickListeners();
        }
        checkSignIn();
        modifyBookMarkCounts();
        weatherView.changeTemperatureDegree();
    }


    /**
     * Refreshes the badge from the database helper's count for the "Bookmark" type.
     */
    public void modifyBookMarkCounts() {
        mDetailHelper = HTDetailHelper.getInstance(mContext);
        if (mDetailHelper != null) {
            modifyCount(bookmark_count, "Bookmark");
        }
    }

    /**
     * A count of zero or less hides the badge; for example, a count of 3 shows "3".
     */
    private void modifyCount(TextView bookmark_count, String type) {
        final int listCount = mDetailHelper.getListCount(type);
        if (listCount > 0) {
            bookmark_count.setVisibility(View.VISIBLE);
            bookmark_count.setText(String.valueOf(listCount));
        } else {
            bookmark_count.setVisibility(View.GONE);
        }
    }

    public void modifyCityImage() {
    }

    /**
     * A success with a null user is handled like a failure, so the header switches to signed-out.
     * A cancel leaves the header as it was.
     */
    public void checkSignIn() {
        SSOManager.getInstance().checkCurrentUser(mContext, new OnSSOProcessed() {
            @Override
            public void onSSOSuccess(User user) {
                mUser = user;
                if (mUser != null) {
                    loadSignIn();
                } else {
                    loadSignOut();
                }
            }

            @Override
            public void onSSOFailure(SSOResponse response) {
                mUser = null;
                loadSignOut();
            }


            @Override
            public void onSSOCancel() {

            }
        });
    }

    /**
     * Prefers the guide name over the city name for the title; if both are empty, the title stays
     * hidden, as initUIFirstTime left it.
     */
    private void loadUIData() {

        if (!TextUtils.isEmpty(mCityMenuModel.getGuideName())) {
            city_name.setVisibility(View.VISIBLE);
            city_name.setText(mCityMenuModel.getGuideName());
        } else {
            if (!TextUtils.isEmpty(mCityMenuModel.getCity())) {
                city_name.setVisibility(View.VISIBLE);
                city_name.setText(mCityMenuModel.getCity());
            }
        }

        setOnclickListeners();
    }

    /**
     * The name is "first last" when both parts are present, the first name alone when only it is
     * present, and otherwise the email; for example, first "Ann" with an empty last name gives
     * "Ann". If all of these are empty, the name view is hidden.
     */
    public void loadSignIn() {
        String name = mUser.getFirstName();
        if (!TextUtils.isEmpty(name)) {
            if (!TextUtils.isEmpty(mUser.getLastName())) {
                name = name + " " + mUser.getLastName();
            }
        } else {
            if (!TextUtils.isEmpty(mUser.getEmailId()))
                name = mUser.getEmailId();
        }

        if (!TextUtils.isEmpty(name)) {
            user_name.setText(name);
            user_name.setVisibility(View.VISIBLE);
        } else {
            user_name.setVisibility(View.GONE);
        }

        // Image sources are tried in order: the user's own URL, then the thumbnail cached in
        // preferences, then a feed request that fills that cache.
        if (!TextUtils.isEmpty(mUser.getImgUrl())) {
            user_image.bindImage(mUser.getImgUrl(), false);
        } else {
            if (mUser != null) {
                String imageString = ConstantFunction.getUserIndiaTimesImage(mContext);
                if (!TextUtils.isEmpty(imageString)) {
                    user_image.bindImage(ConstantFunction.getUserIndiaTimesImage(mContext), false);
                } else {
                    getUserInfoIndiaTimes(mUser, user_image);
                }
            } else {
                user_image.setImageResource(R.drawable.d_user_image);
            }
        }
        // The login view becomes the sign-out control; clicking it leads to
        // setLoginScreenClickListener, which signs out while a user exists.
        login.setText(mContext.getResources().getString(R.string.signOut));
        login.setVisibility(View.VISIBLE);
        user_image.setVisibility(View.VISIBLE);
        dummy_profile.setVisibility(View.INVISIBLE);
        logged_in.setVisibility(View.GONE);
        login_screen_container.setVisibility(View.GONE);
    }

    private void getUserInfoIndiaTimes(User user, final CircularImageView imageView) {
        String params = "http://www.travelfeeds.example/feeds/cga_myt.cms?ssoids=@ssoid&feedtype=sjson";
        String encodeUrl = "";
        if (user != null && !TextUtils.isEmpty(user.getUserId())) {
            String url = "http://www.travelfeeds.example/feeds/cga_myt.cms?ssoids=@ssoid&feedtype=sjson".replace("@ssoid", user.getUserId());
            encodeUrl = ConstantFunction.getEncodedUrl(url);
        } else {
            encodeUrl = ConstantFunction.getEncodedUrl(params);
        }

        FeedParamBuilder paramBuilder = new GetParamBuilder(encodeUrl, new OnDataProcessed() {
            @Override
            public void onDataProcessed(Response response) {
                FeedResponse feedResponse = (FeedResponse) response;
                // Failed responses are dropped and the image is left as it was.
                if (feedResponse.hasSucceeded()) {
                    IndiaTimesUser businessObject = (IndiaTimesUser) feedResponse.getBusinessObj();
                    imageView.bindImage(businessObject.getThumb(), false);
                    ConstantFunction.setUserIndiaTimesImage(mContext, businessObject.getThumb());

                }
            }
        })
                .setActivityTaskId(hashCode()).setModelClassForJson(IndiaTimesUser.class)
                .isToBeRefreshed(false);
        FeedManager.getInstance().executeRequest(paramBuilder.build());

    }

    /**
     * Shows the sign-in prompt container and the default avatar; mUser itself is not cleared here.
     */
    final void loadSignOut() {
        user_name.setVisibility(View.GONE);
        login.setVisibility(View.GONE);
        user_image.setImageResource(R.drawable.d_user_image);
        logged_in.setVisibility(View.GONE);
        login_screen_container.setVisibility(View.VISIBLE);
    }


    /**
     * Called from loadUIData, or from initUIFirstTime when there is no city data.
     * "key_login_screen" records the entry point: login sets it
     * false, sign_text sets it true, and login_text leaves it unchanged.
     */
    private void setOnclickListeners() {

        login.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ConstantFunction.setSwitchStatus(mContext, "key_login_screen", false);
                setLoginScreenClickListener(v);
            }
        });

        sign_text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ConstantFunction.setSwitchStatus(mContext, "key_login_screen", true);
                setLoginScreenClickListener(v);


            }
        });

        login_text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setLoginScreenClickListener(v);
            }
        });

        // Clicks on the signed-in area only dismiss the soft keyboard.
        logged_in.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ConstantFunction.hideSoftKeyboard(mContext, v);
            }
        });
    }

    /**
     * Works as a toggle: with no current user, it closes the drawer and starts the activity's
     * login flow; with a user, it signs out.
     */
    final void setLoginScreenClickListener(final View v) {
        ConstantFunction.hideSoftKeyboard(mContext, v);
        if (SSOManager.getInstance().getCurrentUser() == null) {
            ((BaseActivity) mContext).closeDrawer();
            ((BaseActivity) mContext).checkLoginStatus("Login", new OnSSOProcessed() {
                @Override
                public void onSSOSuccess(User user) {
                    // On success, the event is logged before mUser is replaced and the header is
                    // redrawn through loadSignIn.
                    setGAEvent("Login");
                    mUser = user;

                    Toast.makeText(mContext, "Login Successful", Toast.LENGTH_SHORT).show();
                    loadSignIn();
                }

                @Override
                public void onSSOFailure(SSOResponse response) {
                    loadSignOut();
                }


                @Override
                public void onSSOCancel() {
                }
            });
        } else {
            signOut();
        }
    }

    /**
     * The user status flag is cleared whether or not the logout worked. If the logout failed,
     * checkSignIn redraws the header from the SSO state.
     */
    protected void signOut() {
        ConstantFunction.logOut(mContext, new SSOManager.OnLogutProcessed() {
            @Override
            public void onLogout(Boolean isLoggedOut) {
                Utils.setUserStatus(mContext, false);
                if (!isLoggedOut) {
                    checkSignIn();
                } else {
                    setGAEvent("Sign Out");
                    // Clearing the cached thumbnail makes the next sign-in bind a fresh image.
                    ConstantFunction.setUserIndiaTimesImage(mContext, "");
                    final AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                    dialog.setMessage("You have successfully signed out. ");
                    dialog.setCancelable(true);
                    dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Cancelling dismisses the dialog, which triggers the dismiss listener
                            // that opens home; because the dialog is cancelable, back presses and
                            // outside taps lead there too.
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = dialog.create();
                    alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            ConstantFunction.openHomeFragment(mContext);
                        }
                    });
                    // resetUserData and checkSignIn run while the dialog is still showing;
                    // checkSignIn then finds no user and shows the signed-out header.
                    alert.show();
                    ((BaseActivity) mContext).resetUserData();
                    checkSignIn();
                }
            }
        });
    }

    @Override
    public void optionMenuCreated(Menu menu) {

    }

    @Override
    protected void setActionBar() {

    }

    @Override
    protected void setActionBarBackground(int alpha) {

    }

    @Override
    public void actionBarItemClickEvent(MenuItem item) {

    }

    @Override
    public void onClick(View v) {
        // The drawer is closed and the current fragment is read before the switch, so each case
        // can skip navigation when its screen is already showing.
        ConstantFunction.hideSoftKeyboard(mContext, v);
        ((BaseActivity) mContext).closeDrawer();
        BaseFragment fragment = ((BaseActivity) mContext).getCurrentFragment();
        switch (v.getId()) {
            case R.id.home_container:
                if (!(fragment instanceof HomeBaseFragment)) {
                    setGAEvent("Home");
                    ConstantFunction.openHomeFragment(mContext);
                }
                break;

            case R.id.bookmark:
                openNewDetailGridViewFragment(fragment, "Bookmark");
                break;

            case R.id.city_map:
                if (!(fragment instanceof OfflineMapFragment) && !(fragment instanceof OnlineMapFragment)) {
                    setGAEvent("City Map");
                    // Without fine location permission, the activity requests it with code 101,
                    // and executeAction completes the navigation.
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        if (mContext != null)
                            ((BaseActivity) mContext).requestLocationPermission(101);
                    } else {
                        ConstantFunction.openMapFragment(mContext, null, false, true, false);
                    }
                }
                break;

            case R.id.near_me:
                if (!(fragment instanceof NearMeOnlineMapFragment)) {
                    setGAEvent("Near Me");
                    // Same flow as the map row, but with request code 102.
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        if (mContext != null)
                            ((BaseActivity) mContext).requestLocationPermission(102);
                    } else {
                        ConstantFunction.openNearMeMapFragment(mContext);
                    }
                }
                break;
            case R.id.guides:
                if (!(fragment instanceof AllGuideFragment)) {
                    setGAEvent("City Guides");
                    AllGuideFragment guideFragment = new AllGuideFragment();
                    ((BaseActivity) mContext).changeFragment(guideFragment, "mainmenu", true);
                }
                break;

            case R.id.settings_container:
                if (!(fragment instanceof SettingFragment)) {
                    setGAEvent("Settings");
                    SettingFragment settingFragment = new SettingFragment();
                    ((BaseActivity) mContext).changeFragment(settingFragment, "mainmenu", true);
                }
                break;

            // Share and rate have no current-screen check, so they act on every click; share also
            // logs a separate "Share"/"App" event.
            case R.id.share_container:
                setGAEvent("Share this app");
                GoogleAnalyticsManager.getInstance().setGoogleAnalyticsEvent("Share", "App");
                Utils.shareApp(mContext);
                break;

            case R.id.rate_container:
                setGAEvent("Rate this app");
                Utils.rateOurApp(mContext);
                break;

            case R.id.weather_container:
                if (!(fragment instanceof WeatherFragment)) {
                    setGAEvent("Weather");
                    WeatherFragment weatherFragment = new WeatherFragment();
                    ((BaseActivity) mContext).changeFragment(weatherFragment, "mainmenu", true);
                }
                break;

        }
    }

    /**
     * The event is logged on every call, even when no navigation follows. If a grid of the same
     * type is already showing (compared ignoring case), nothing happens; a grid of a different
     * type is replaced through the one-argument changeFragment.
     */
    private void openNewDetailGridViewFragment(BaseFragment fragment, String detailType) {
        setGAEvent("Bookmarks");
        if (!(fragment instanceof DetailGridViewFragment)) {
            DetailGridViewFragment detailFragment = new DetailGridViewFragment();
            detailFragment.setType(detailType);
            ((BaseActivity) mContext).changeFragment(detailFragment, "mainmenu", true);
        } else if (!((DetailGridViewFragment) fragment).getType().equalsIgnoreCase(detailType)) {

            DetailGridViewFragment detailFragment = new DetailGridViewFragment();
            detailFragment.setType(detailType);
            ((BaseActivity) mContext).changeFragment(detailFragment);
        }
    }


    /**
     * Fills the last-synced text from the stored download status; it is skipped until
     * initUIFirstTime binds synch_text.
     */
    public void checkDownloadNotification() {
        if (synch_text != null) {
            int downloadStatus = ConstantFunction.getDownloadStatus(mContext);
            ConstantFunction.setLastSynchedText(mContext, synch_text, downloadStatus);
        }
    }

    @Override
    public void executeAction(boolean granted, int requestCode) {
        if (requestCode == 101) {
            ConstantFunction.openMapFragment(mContext, null, false, granted, false);
        } else if (requestCode == 102) {
            ConstantFunction.openNearMeMapFragment(mContext);
        }
    }

    /**
     * Every event here shares the "Navigation" category and uses the row name as its label.
     */
    final void setGAEvent(String label) {
        GoogleAnalyticsManager.getInstance().setGoogleAnalyticsEvent("Navigation", label);
    }

    /**
     * Does nothing until initUIFirstTime binds weatherView.
     */
    public void checkTemperatureUnit() {
        if (weatherView != null) {
            weatherView.changeTemperatureDegree();
        }

    }

    @Override
    public void performAction() {
        if (weatherView != null) {
            weatherView.setOnClickListener(null);
        }
    }
}
