/*
 * Static helpers used across the app's screens: preference storage, fragment navigation, dialogs,
 * map launching and small view and string utilities. Each stored value lives in a private
 * SharedPreferences file named after its own key and is written with commit(). Model objects go
 * through Serializer on the way in and out, so a setter and its getter must agree on the stored
 * type. Navigation helpers build and configure a fragment, then pass it to BaseActivity through
 * changeFragment or addFragment, chosen by flags such as clearFragment or keepBackstack. These
 * helpers, and the keyboard and bitmap ones, cast their Context to BaseActivity, so callers must
 * pass that activity.
 */
package com.ixvevel.happytrips.utils;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.library.basemodels.Response;
import com.library.controls.CrossFadeImageView;
import com.library.helpers.ErrorHelper;
import com.library.helpers.FeedParams.FeedParamBuilder;
import com.library.helpers.FeedParams.GetParamBuilder;
import com.library.helpers.FeedResponse;
import com.library.managers.FeedManager;
import com.library.managers.FeedManager.OnDataProcessed;
import com.library.util.DeviceResourceManager;
import com.library.util.Serializer;
import com.skobbler.ngx.SKMaps;
import com.melrodor.library.manager.SSOManager;
import com.melrodor.library.models.SSOResponse;
import com.melrodor.library.models.User;
import com.ixvevel.happytrips.BuildConfig;
import com.ixvevel.happytrips.HappyTripsApplication;
import com.ixvevel.happytrips.activity.BaseActivity;
import com.ixvevel.happytrips.activity.SlideShowActivity;
import com.ixvevel.happytrips.activity.SlideShowImageZoomActivity;
import com.ixvevel.happytrips.activity.Splash;
import com.ixvevel.happytrips.constants.Constants;
import com.ixvevel.happytrips.constants.PoiMappings;
import com.ixvevel.happytrips.db.helper.GuideMappingHelper;
import com.ixvevel.happytrips.fragments.ArticleDetailFragment;
import com.ixvevel.happytrips.fragments.BaseFragment;
import com.ixvevel.happytrips.fragments.FastFactsFragment;
import com.ixvevel.happytrips.fragments.GuideDetailFragment;
import com.ixvevel.happytrips.fragments.GuideListFragment;
import com.ixvevel.happytrips.fragments.GuidePoiListFragment;
import com.ixvevel.happytrips.fragments.GuidePoiListFragmentLollipop;
import com.ixvevel.happytrips.fragments.HomeBaseFragment;
import com.ixvevel.happytrips.fragments.ItineraryDetailFragment;
import com.ixvevel.happytrips.fragments.NearMeOfflineMapFragment;
import com.ixvevel.happytrips.fragments.NearMeOnlineMapFragment;
import com.ixvevel.happytrips.fragments.OfflineMapFragment;
import com.ixvevel.happytrips.fragments.OnlineMapFragment;
import com.ixvevel.happytrips.fragments.PoiDetailFragment;
import com.ixvevel.happytrips.fragments.PoiRateFragment;
import com.ixvevel.happytrips.fragments.PoiReviewFragment;
import com.ixvevel.happytrips.fragments.PoiReviewListFragment;
import com.ixvevel.happytrips.fragments.SearchFragment;
import com.ixvevel.happytrips.fragments.WebViewFragment;
import com.ixvevel.happytrips.manager.NetworkStateManager;
import com.ixvevel.happytrips.models.AllMapPoisModelNew;
import com.ixvevel.happytrips.models.CityGuideListModel;
import com.ixvevel.happytrips.models.CityMenuItem;
import com.ixvevel.happytrips.models.CityMenuModel;
import com.ixvevel.happytrips.models.CustomMapObject;
import com.ixvevel.happytrips.models.CustomMapObjectNew;
import com.ixvevel.happytrips.models.GuideDetailModel;
import com.ixvevel.happytrips.models.GuidePoiData;
import com.ixvevel.happytrips.models.GuidePoiListModel;
import com.ixvevel.happytrips.models.MapFilterModel;
import com.ixvevel.happytrips.offline.utils.OfflineSearchContainer;
import com.ixvevel.pattaya_guide.R;

import java.net.URI;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds no fields; every member is static, so the only state the methods share is what they write
 * to SharedPreferences and the singletons they call.
 */
@SuppressWarnings("ResourceType")
public class ConstantFunction {

    /**
     * This function returns the part of the email id before "@"
     *
     * @param text input string
     * @return user part of the email id, or empty string
     */
    public static String splitEmail(String text) {
        String result = "";
        if (!TextUtils.isEmpty(text) && text.contains("@")) {
            text = text.trim();
            String[] temp = text.split("@");
            if (temp.length > 1) {
                result = temp[0];
            }
        }
        return result;
    }

    /**
     * This function will check whether the string contains valid email id or not
     *
     * @param text input string
     * @return boolean
     */
    public static boolean isEmailValid(String text) {
        boolean isValid = false;
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim())) {
            text = text.trim();
            String email = text;
            String regex = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
            Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(email);
            isValid = matcher.matches();
        }
        return isValid;
    }

    /**
     * This function will check whether the string contains valid value or not
     *
     * @param text input string
     * @return boolean
     */
    public static boolean isValueValid(String text) {
        boolean isValid = false;
        // Blank or whitespace-only text is invalid. After trimming, every other value is valid
        // except exactly "0".
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim())) {
            isValid = true;
            text = text.trim();
            // Only the exact string "0" is rejected, so "00", "0.0" and "-0" still count as valid.
            if (text.equalsIgnoreCase("0") || text.equalsIgnoreCase("0")) {
                isValid = false;
            }
        }
        return isValid;
    }

    /**
     * to hide the keyboard
     *
     * @param _activity activity object
     * @param view      view object
     */
    public static void hideSoftKeyboard(Context _activity, View view) {
        if (view != null) {
            try {
                // If the context is not a BaseActivity, the cast throws ClassCastException. The
                // empty catch swallows it, and the keyboard simply stays as it was.
                InputMethodManager input = (InputMethodManager) ((BaseActivity) _activity).getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // The token comes from the view's window, so a view that is not attached to a
                // window yields a null token and nothing is hidden.
                input.hideSoftInputFromWindow(view.getWindowToken(), 0);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * to show the keyboard
     *
     * @param _activity   activity object
     * @param edit_search view object
     */
    public static void showSoftKeyboard(Context _activity, final View edit_search) {
        if (edit_search != null) {
            try {
                // Same cast as in hideSoftKeyboard, but a failure is printed instead of ignored.
                InputMethodManager imm = (InputMethodManager) ((BaseActivity) _activity).getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may
                // decline, for example when the view does not have focus.
                imm.showSoftInput(edit_search, InputMethodManager.SHOW_IMPLICIT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * to write text on image
     *
     * @param context context object
     * @param resId   drawable resource id
     * @param text    text which we want to write
     * @return Bitmap object
     */
    public static Bitmap writeOnDrawable(Context context, int resId, String text) {
        // Inflates a small layout, writes the text into its TextView, puts the drawable behind it
        // as the background and renders the result through createDrawableFromView. That call needs
        // a BaseActivity context.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dummy_text_layout, null);
        TextView tv = (TextView) view.findViewById(R.id.num_txt);
        // Two spaces on each side widen the TextView, so the background image extends past the
        // characters instead of hugging them.
        tv.setText("  " + text + "  ");
        tv.setBackgroundResource(resId);
        return createDrawableFromView(context, view);
    }

    /**
     * inflate the view on the fly.
     *
     * @param context context object
     * @param view    view object
     * @return Bitmap object
     */
    public static Bitmap createDrawableFromView(Context context, View view) {
        // Turns a view that was never attached to a window into a bitmap. The screen metrics give
        // it a size bound, and it is measured, laid out and drawn onto a canvas backed by a new
        // ARGB_8888 bitmap.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((BaseActivity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        view.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // A detached view has zero size until it is measured and laid out. Without these two calls
        // getMeasuredWidth would return 0, and Bitmap.createBitmap would throw on a zero
        // dimension.
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.buildDrawingCache();
        // The bitmap uses the measured wrap-content size, not the full screen size passed to
        // layout, so it fits the content.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * set master feed data in the preference
     *
     * @param context context object
     * @param model   model to be set
     */
    public static void setMasterFeedData(Context context, CityGuideListModel model) {
        // The whole model is serialized to one string, so every save replaces the previous master
        // feed completely.
        SharedPreferences sharedPreferences = context.getSharedPreferences("key_master_feed",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = sharedPreferences.edit();
        mEditor.putString("key_master_feed", Serializer.serialize(model));
        mEditor.commit();
    }

    /**
     * get master feed data from preference
     *
     * @param context context object
     * @return CityGuideListModel object
     */
    public static CityGuideListModel getMasterFeedData(Context context) {
        CityGuideListModel cityGuideListModel = null;
        SharedPreferences sharedPreferences = context.getSharedPreferences("key_master_feed",
                Context.MODE_PRIVATE);
        // A null default keeps an unset preference distinct. The method then returns null, and
        // callers must handle that case.
        String obj = sharedPreferences.getString("key_master_feed", null);
        if (!TextUtils.isEmpty(obj)) {
            cityGuideListModel = (CityGuideListModel) Serializer.deserialize(obj);
        }
        return cityGuideListModel;
    }

    /**
     * set asource in preference
     *
     * @param context   context object
     * @param obj string to be saved
     */
    public static void setAsource(Context context, String obj) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("key_install_source", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = sharedPreferences.edit();
        // The plain string is serialized as well, so it must only be read back through getAsource,
        // which deserializes it.
        mEditor.putString("key_install_source", Serializer.serialize(obj));
        mEditor.commit();
    }

    /**
     * get asource from preference
     *
     * @param context context object
     * @return source
     */
    public static String getAsource(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("key_install_source", Context.MODE_PRIVATE);
        // The default is "" here, so an unset source comes back as "". Any stored non-empty value
        // is always deserialized before it is returned.
        String obj = sharedPreferences.getString("key_install_source", "");
        if (!TextUtils.isEmpty(obj)) {
            obj = (String) Serializer.deserialize(obj);
        }
        return obj;
    }

    /**
     * set city feed in preference
     *
     * @param context   context object
     * @param cityModel model to be set
     */
    public static void setCityData(Context context, CityMenuModel cityModel) {
        // Saved with no null check. getCityData is read by the home, update and "what's new"
        // helpers, so this save feeds all of them.
        SharedPreferences sharedPreferences = context.getSharedPreferences("key_city_feed",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = sharedPreferences.edit();
        mEditor.putString("key_city_feed", Serializer.serialize(cityModel));
        mEditor.commit();
    }

    /**
     * get city feed from preference
     *
     * @param context context object
     * @return CityMenuModel model
     */
    public static CityMenuModel getCityData(Context context) {
        CityMenuModel cityModel = null;
        SharedPreferences sharedPreferences = context.getSharedPreferences("key_city_feed",
                Context.MODE_PRIVATE);
        // Returns null until setCityData has run once. isUpdateAvailable and getWhatsNew treat
        // that null as "nothing to report".
        String obj = sharedPreferences.getString("key_city_feed", null);
        if (!TextUtils.isEmpty(obj)) {
            cityModel = (CityMenuModel) Serializer.deserialize(obj);
        }
        return cityModel;
    }

    /**
     * set city map data in preference
     *
     * @param context            context object
     * @param allMapPoisModelNew model to be set
     */
    public static void setCityMapData(Context context, AllMapPoisModelNew allMapPoisModelNew) {
        // A null model leaves the stored map data as it was, instead of overwriting it.
        if (allMapPoisModelNew != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("key_city_map_data",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor mEditor = sharedPreferences.edit();
            mEditor.putString("key_city_map_data", Serializer.serialize(allMapPoisModelNew));
            mEditor.commit();
        }
    }

    /**
     * get city map data from preference
     *
     * @param context context object
     * @return AllMapPoisModelNew model
     */
    public static AllMapPoisModelNew getCityMapData(Context context) {
        AllMapPoisModelNew allMapPoisModelNew = null;
        SharedPreferences sharedPreferences = context.getSharedPreferences("key_city_map_data",
                Context.MODE_PRIVATE);
        String obj = sharedPreferences.getString("key_city_map_data", null);
        if (!TextUtils.isEmpty(obj)) {
            allMapPoisModelNew = (AllMapPoisModelNew) Serializer.deserialize(obj);
        }
        return allMapPoisModelNew;
    }

    /**
     * set map filter in preference
     *
     * @param context        context object
     * @param mapFilterModel model to be set
     */
    public static void setMapFilter(Context context, MapFilterModel mapFilterModel) {
        // Stores the whole filter model. getMapFilter returns null until the first save.
        SharedPreferences sharedPreferences = context.getSharedPreferences("key_map_filter",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = sharedPreferences.edit();
        mEditor.putString("key_map_filter", Serializer.serialize(mapFilterModel));
        mEditor.commit();
    }

    /**
     * get map filter from preference
     *
     * @param context context object
     * @return MapFilterModel object
     */
    public static MapFilterModel getMapFilter(Context context) {
        MapFilterModel mapFilterModel = null;
        SharedPreferences sharedPreferences = context.getSharedPreferences("key_map_filter",
                Context.MODE_PRIVATE);
        String obj = sharedPreferences.getString("key_map_filter", null);
        if (!TextUtils.isEmpty(obj)) {
            mapFilterModel = (MapFilterModel) Serializer.deserialize(obj);
        }
        return mapFilterModel;
    }

    /**
     * get encoded url
     *
     * @param url url
     * @return url
     */
    public static String getEncodedUrl(String url) {
        // Splits the URL into parts and rebuilds it with the multi-argument URI constructor, which
        // percent-quotes characters that are illegal in each part. For example, a space in the
        // path or query becomes %20. If the input is malformed, the exception is printed and the
        // original string is returned unchanged.
        try {
            URL u = new URL(url);
            url = new URI(u.getProtocol(), u.getUserInfo(), u.getHost(), u.getPort(),
                    u.getPath(), u.getQuery(), u.getRef()).toURL().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * show feed error message unless offline data is available
     *
     * @param context  context object
     * @param response feed response
     */
    public static void showFeedErrorMsg(Context context, FeedResponse response) {
        // The toast is shown only when Utils.getDownloadStatus returns false. While that flag is
        // true, feed failures produce no message at all.
        if (!Utils.getDownloadStatus(context)) {
            Toast.makeText(context, ErrorHelper.getErrorMsg(response), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * get resized url
     *
     * @param bindingurl   image url
     * @param targetHeight height to request
     * @param targetWidth  width to request
     * @param resizeMode   resize mode to request
     * @return url with resize parameters
     */
    public static String getResizedUrl(String bindingurl, int targetHeight, int targetWidth, int resizeMode) {
        // Appends width, height and resize parameters by filling placeholders. A null URL becomes
        // "". An empty URL, or one containing "authorphoto", is returned unchanged.
        String url = bindingurl;
        int portraitWidth = 0;
        if (bindingurl == null) {
            url = "";
        } else if (!TextUtils.isEmpty(bindingurl) && !bindingurl.contains("authorphoto")) {
            // When Utils.getDownloadStatus is true, the caller's size and mode are ignored. The
            // width is the portrait width, the height is two thirds of it and the mode is fixed at
            // 5.
            if (Utils.getDownloadStatus(HappyTripsApplication.getContext())) {
                portraitWidth = Utils.getPortraitWidth(HappyTripsApplication.getContext());
                // The suffix starts with "&", so the incoming URL is expected to already have a
                // query string.
                url = url + "&width=<width>&height=<height>&resize=true&resizeMode=<resizeMode>";
                // Integer arithmetic multiplies before dividing. A portrait width of 720 gives
                // 720*2/3 = 480, and 1080 gives 720, so the result is never rounded up.
                url = url.replace("<height>", Integer.toString((portraitWidth * 2 / 3)));
                url = url.replace("<width>", Integer.toString(portraitWidth));
                url = url.replace("<resizeMode>", Integer.toString(5));
            } else {
                url = url + "&width=<width>&height=<height>&resize=true&resizeMode=<resizeMode>";
                url = url.replace("<height>", Integer.toString(targetHeight));
                url = url.replace("<width>", Integer.toString(targetWidth));
                url = url.replace("<resizeMode>", Integer.toString(resizeMode));
            }
        }
        return url;
    }

    /**
     * Binds the slide show image URL from master feed
     *
     * @param context           Context
     * @param imageview         ImageView
     * @param crossFadeImageView CrossFadeImageView
     * @param frompage          String
     * @param listener          ImageLoadingCompeletedListener
     */
    public static void bindCityImgUrl(final Context context, final ImageView imageview, final CrossFadeImageView crossFadeImageView,
                                      final String frompage, final CrossFadeImageView.ImageLoadingCompeletedListener listener) {
        getSlideShowData(context);
        // When no city data has been stored, nothing is requested and the image views are left
        // untouched.
        CityMenuModel cityData = getCityData(context);
        if (cityData != null) {
            String slideshow = cityData.getSlideshow();
            slideshow = getEncodedUrl(slideshow);
            // The feed request runs asynchronously. Only on success is the slide show list saved
            // and an image chosen from it; failures are dropped without any message.
            FeedParamBuilder paramBuilder = new GetParamBuilder(slideshow, new OnDataProcessed() {
                @Override
                public void onDataProcessed(Response response) {
                    FeedResponse feedResponse = (FeedResponse) response;
                    if (feedResponse.hasSucceeded()) {
                        GuidePoiListModel businessObj = (GuidePoiListModel) feedResponse.getBusinessObj();
                        setSlideShowData(context, businessObj);
                        setCityImageUrl(context, imageview, businessObj, frompage, crossFadeImageView, listener);
                    }
                }
            }).setActivityTaskId(context.hashCode()).setModelClassForJson(GuidePoiListModel.class).isToBeRefreshed(false);
            FeedManager.getInstance().executeRequest(paramBuilder.build());
        }
    }

    /**
     * sets the slide show image url
     *
     * @param context           Context
     * @param imageview         ImageView
     * @param guidePoiListModel GuidePoiListModel
     * @param frompage          String
     * @param crossFadeImageView CrossFadeImageView
     * @param listener          ImageLoadingCompeletedListener
     */
    public static void setCityImageUrl(final Context context, final ImageView imageview, GuidePoiListModel guidePoiListModel,
                                       final String frompage, final CrossFadeImageView crossFadeImageView, final CrossFadeImageView.ImageLoadingCompeletedListener listener) {
        ArrayList<GuidePoiData> guidePoiDataArrayList = guidePoiListModel.getItems();

        // With no items, only the plain ImageView is hidden. The cross-fade view receives no
        // image.
        if (guidePoiListModel == null || guidePoiDataArrayList == null || guidePoiDataArrayList.size() <= 0) {
            if (imageview != null) {
                imageview.setVisibility(View.GONE);
            }
        } else {
            // The index comes from the clock, not from a random source, so the same item is shown
            // for five minutes at a time.
            int index = getRandomIndex(guidePoiDataArrayList.size());
            GuidePoiData guidePoiData = guidePoiDataArrayList.get(index);
            if (guidePoiData != null && !TextUtils.isEmpty(guidePoiData.getThumb())) {

                DeviceResourceManager mDevMgr = new DeviceResourceManager(context);
                int screenWidth = mDevMgr.getScreenWidth();

                float height = context.getResources().getDimension(R.dimen.image_height);
                String slideshow = guidePoiData.getThumb();
                // The screen width is passed as both height and width, so a square image is
                // requested. On a 1080-pixel-wide screen, when Utils.getDownloadStatus is false,
                // the request is width=1080&height=1080&resizeMode=5.
                slideshow = getResizedUrl(slideshow, screenWidth, screenWidth, 5);
                if (frompage.equalsIgnoreCase("home")) {
                    Utils.bindImage(context, crossFadeImageView, slideshow, listener, ImageView.ScaleType.FIT_XY);
                } else {
                    Utils.bindImage(context, crossFadeImageView, slideshow, listener, ImageView.ScaleType.FIT_XY);
                }
            }
        }
    }

    /**
     * set slide show data in the preference
     *
     * @param context           Context
     * @param guidePoiListModel GuidePoiListModel
     */
    public static void setSlideShowData(Context context, GuidePoiListModel guidePoiListModel) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("key_slide_show_feed",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = sharedPreferences.edit();
        // This overwrites the slide show list that bindCityImgUrl saves after each successful
        // feed.
        mEditor.putString("key_slide_show_feed", Serializer.serialize(guidePoiListModel));
        mEditor.commit();
    }

    /**
     * get slide show data from preference
     *
     * @param context Context
     */
    public static GuidePoiListModel getSlideShowData(Context context) {
        GuidePoiListModel guidePoiListModel = null;
        SharedPreferences sharedPreferences = context.getSharedPreferences("key_slide_show_feed",
                Context.MODE_PRIVATE);
        String obj = sharedPreferences.getString("key_slide_show_feed", null);
        if (!TextUtils.isEmpty(obj)) {
            guidePoiListModel = (GuidePoiListModel) Serializer.deserialize(obj);
        }
        return guidePoiListModel;
    }

    /**
     * return index depending upon minute
     *
     * @param size total count
     * @return int
     */
    public static int getRandomIndex(int size) {
        // Gives an index that changes every five minutes. With minute 37 and size 5, 37/5 = 7 and
        // 7 % 5 = 2. The size must be positive, because size 0 makes the modulo throw
        // ArithmeticException. setCityImageUrl checks for a positive size before calling it.
        Calendar c = Calendar.getInstance();
        int minute = c.get(Calendar.MINUTE);
        int interval = minute / 5;
        int index = interval % size;
        if (index >= size) {
            index = size - 1;
        }
        return index;
    }

    /**
     * open home fragment
     *
     * @param context context object
     */
    public static void openHomeFragment(Context context) {
        // The stored city data may be null if setCityData has not run yet, and that null is passed
        // to the fragment as is.
        HomeBaseFragment cityFragment = new HomeBaseFragment();
        cityFragment.setCityData(getCityData(context));
        ((BaseActivity) context).changeFragment(cityFragment);
    }

    /**
     * open list fragment like poi and guide
     *
     * @param context        activity context
     * @param cityMenuItem   item on which user clicked
     */
    public static void openListFragment(Context context, CityMenuItem cityMenuItem) {
        // The fragment is picked from the item's template, matched case-insensitively. A non-empty
        // template that matches none of the branches opens nothing.
        String name = cityMenuItem.getName();
        String template = cityMenuItem.getTemplate();
        String feedURL = cityMenuItem.getGuidepoilist();

        if (!TextUtils.isEmpty(template)) {
            if (template.equalsIgnoreCase("guideslist")) {
                GuideListFragment fragment = new GuideListFragment();
                fragment.setMenuItem(cityMenuItem);
                ((BaseActivity) context).changeFragment(fragment);
            } else if (template.equalsIgnoreCase("guidespagerpoilist")
                    || template.equalsIgnoreCase("guidespagerpoigrid")) {
                // From Lollipop onward a separate list fragment is used. Both variants get the
                // same menu item and POI count.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    GuidePoiListFragmentLollipop frag = new GuidePoiListFragmentLollipop();
                    frag.setMenuItem(cityMenuItem);
                    // The count is set only when present. A non-numeric count becomes 0 through
                    // getIntegerFromString.
                    if (!TextUtils.isEmpty(cityMenuItem.getCount()))
                        frag.setPoiCount(ConstantFunction.getIntegerFromString(cityMenuItem.getCount()));
                    ((BaseActivity) context).changeFragment(frag);
                } else {
                    GuidePoiListFragment fragment = new GuidePoiListFragment();
                    fragment.setMenuItem(cityMenuItem);
                    if (!TextUtils.isEmpty(cityMenuItem.getCount()))
                        fragment.setPoiCount(ConstantFunction.getIntegerFromString(cityMenuItem.getCount()));
                    ((BaseActivity) context).changeFragment(fragment);
                }
            } else if (!TextUtils.isEmpty(template) && template.equalsIgnoreCase("guidearticle")) {
                ArticleDetailFragment fragment = new ArticleDetailFragment();
                fragment.setDetailUrl(feedURL);
                // The title is fixed text, whatever the menu item's name.
                fragment.setTitle("How to reach Pattaya");
                // The article id is read from the feed URL's first query value. It is set only
                // when getMsid finds one, for example when the URL has both "=" and a later "&".
                String msid = getMsid(feedURL);
                if (!TextUtils.isEmpty(msid)) {
                    fragment.setMsid(msid);
                }
                fragment.setmDetailModel(null);
                // The article fragment is told it shows an "as" item, the same code
                // openDetailFragment uses for articles.
                fragment.setPoitype("as");
                ((BaseActivity) context).changeFragment(fragment);
            }
        } else {
            // With no template, an item named "fast facts" in any case that has a feed URL opens
            // the fast facts screen. Every other item falls back to the generic POI list.
            if (!TextUtils.isEmpty(name) && name.equalsIgnoreCase("fast facts") && !TextUtils.isEmpty(feedURL)) {
                FastFactsFragment frag = new FastFactsFragment();
                frag.setMenuItem(cityMenuItem);
                ((BaseActivity) context).changeFragment(frag);

            } else {
                GuidePoiListFragment fragment = new GuidePoiListFragment();
                fragment.setMenuItem(cityMenuItem);
                ((BaseActivity) context).changeFragment(fragment);
            }
        }
    }

    /**
     * Returns 0 for null, empty or unparseable input. "12" gives 12, while "12a" and " 5" give 0,
     * because the text is not trimmed before parsing.
     */
    public static int getIntegerFromString(String countstr) {
        int count = 0;
        if (!TextUtils.isEmpty(countstr)) {
            try {
                count = Integer.parseInt(countstr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    /**
     * open detail fragment depending upon tt
     *
     * @param context     context object
     * @param dataItem      data on which user clicked
     */
    public static void openDetailFragment(Context context, GuidePoiData dataItem) {
        // The item's primary tag is used as the POI type. No model is passed, so the detail screen
        // loads from the URL. clearFragment is false, so the screen goes through addFragment.
        openDetailFragment(context, dataItem.getMsid(), dataItem.getType(), dataItem.getPrimaryTag(),
                dataItem.getDetailurl(), dataItem.getName(), null, false);
    }

    /**
     * open detail fragment depending upon tt
     *
     * @param context       context object
     * @param model         data on which user clicked
     * @param clearFragment is back allowed
     */
    public static void openDetailFragment(Context context, GuideDetailModel model, boolean clearFragment) {
        // The type code starts empty and stays empty if neither the model nor its first card has
        // one. openDetailFragment then opens nothing.
        String tt = "";
        String poitype = "";
        if (!TextUtils.isEmpty(model.getType()))
            tt = model.getType();
        // A type on the first card overrides the model's own type. A non-null cards list must
        // therefore hold at least one element.
        if (model.getCards() != null && !TextUtils.isEmpty(model.getCards().get(0).getType()))
            tt = model.getCards().get(0).getType();

        if (model.getPoitype() != null && !TextUtils.isEmpty(model.getPoitype())) {
            poitype = model.getPoitype();
        }
        // When a detail URL exists, no model is passed and the fragment fetches its content.
        // Without a URL, the model itself is handed over as the content.
        if (!TextUtils.isEmpty(model.getDetailurl())) {
            openDetailFragment(context, model.getMsid(), tt, poitype, model.getDetailurl(), model.getTitle(),
                    null, clearFragment);
        } else {
            openDetailFragment(context, model.getMsid(), tt, poitype, model.getDetailurl(), model.getTitle(),
                    model, clearFragment);
        }
    }

    /**
     * open detail fragment depending upon tt
     *
     * @param context       context object
     * @param cmo           data on which user clicked
     * @param clearFragment is back allowed
     */

    public static void openDetailFragment(Context context, CustomMapObject cmo, boolean clearFragment) {
        // The analytics screen name is set to "Map" unless it already contains "Map/Map", so an
        // existing nested map name is kept.
        if (!GAScreenName.screenName.contains("Map/Map")) {

            GAScreenName.getInstance().setScreenName("Map", false, "", "");

        }
        // Map objects always open as the "ps" type with no POI type, so the POI screen falls back
        // to "ps" as its POI type.
        openDetailFragment(context, cmo.getMsid(), "ps", "", cmo.getDetailUrl(), cmo.getTitle(), null, clearFragment);

    }

    /**
     * Unlike the CustomMapObject version, this always uses changeFragment with a POI detail
     * screen, and no type code is involved.
     */
    public static void openDetailFragmentNew(Context context, CustomMapObjectNew cmo) {
        if (!GAScreenName.screenName.contains("Map/Map")) {
            GAScreenName.getInstance().setScreenName("Map", false, "", "");
        }
        PoiDetailFragment fragment = new PoiDetailFragment();
        fragment.setDetailUrl(cmo.getDetailUrl());
        fragment.setTitle(cmo.getTitle());
        // The object's id is preferred, and its pid is used only when id is null.
        if (cmo.getId() != null) {
            fragment.setMsid(cmo.getId());
        } else {
            fragment.setMsid(cmo.getPid());
        }
        fragment.setDetailModel(null);
        ((BaseActivity) context).changeFragment(fragment);
    }

    /**
     * open slide show activity
     *
     * @param context context object
     */
    public static void openSlideShow(Context context) {
        context.startActivity(new Intent(context, SlideShowActivity.class));
    }

    /**
     * open detail fragment depending upon tt
     *
     * @param context       context object
     * @param clearFragment is back allowed
     */
    public static void openDetailFragment(Context context, String msid, String tt, String poitype, String url,
                                          String title, GuideDetailModel guideDetailModel, boolean clearFragment) {
        // Dispatches on the type code, ignoring case: "gs" opens the guide screen, "ps" the POI
        // screen, "is" the itinerary screen, and "as" or "wg" the article screen. An empty or
        // unknown code opens nothing. clearFragment true goes through changeFragment, false
        // through addFragment.
        if (!TextUtils.isEmpty(tt)) {

            // When Utils.getDownloadStatus is true, a guide with no related mappings in the local
            // GuideMappingHelper store is shown as an article instead.
            if (Utils.getDownloadStatus(context) && tt.equalsIgnoreCase("gs")) {

                ArrayList<GuideDetailModel> relatedMapping = GuideMappingHelper.getInstance
                        (context).getRelatedMappings(msid);
                if (relatedMapping == null || relatedMapping.size() == 0) {
                    tt = "as";
                }
            }

            if (tt.equalsIgnoreCase("gs")) {
                GuideDetailFragment detailFragment = new GuideDetailFragment();
                detailFragment.setDetailUrl(url);
                detailFragment.setMsid(msid);
                detailFragment.setDetailModel(guideDetailModel);
                if (clearFragment) {
                    ((BaseActivity) context).changeFragment(detailFragment);
                } else {
                    ((BaseActivity) context).addFragment(detailFragment, null);
                }
            } else if (tt.equalsIgnoreCase("ps")) {
                PoiDetailFragment detailFragment = new PoiDetailFragment();
                detailFragment.setDetailUrl(url);
                detailFragment.setTitle(title);
                detailFragment.setMsid(msid);
                // Without an explicit POI type, the fragment gets the type code, which is "ps" in
                // this branch.
                if (!TextUtils.isEmpty(poitype)) {
                    detailFragment.setPoitype(poitype);
                } else {
                    detailFragment.setPoitype(tt);
                }
                detailFragment.setDetailModel(guideDetailModel);
                if (clearFragment) {
                    ((BaseActivity) context).changeFragment(detailFragment);
                } else {
                    ((BaseActivity) context).addFragment(detailFragment, null);
                }
            } else if (tt.equalsIgnoreCase("is")) {
                ItineraryDetailFragment detailFragment = new ItineraryDetailFragment();
                detailFragment.setDetailUrl(url);
                detailFragment.setMsid(msid);
                detailFragment.setmDetailModel(guideDetailModel);
                if (clearFragment) {
                    ((BaseActivity) context).changeFragment(detailFragment);
                } else {
                    ((BaseActivity) context).addFragment(detailFragment, null);
                }
            } else if (tt.equalsIgnoreCase("as") || tt.equalsIgnoreCase("wg")) {
                ArticleDetailFragment detailFragment = new ArticleDetailFragment();
                detailFragment.setDetailUrl(url);
                detailFragment.setTitle(title);
                detailFragment.setMsid(msid);
                detailFragment.setmDetailModel(guideDetailModel);
                // The article fragment receives the code itself, so it can tell "as" from "wg".
                detailFragment.setPoitype(tt);
                if (clearFragment) {
                    ((BaseActivity) context).changeFragment(detailFragment);
                } else {
                    ((BaseActivity) context).addFragment(detailFragment, null);
                }
            }

        }
    }

    /**
     * open rate  fragment
     *
     * @param context activity context
     * @param model   GuideDetailModel
     */
    public static void openRateReviewFragment(final Context context, final GuideDetailModel model, final boolean canReview, final String url) {
        ((BaseActivity) context).checkLoginStatus("", new SSOManager.OnSSOProcessed() {
            // Runs after BaseActivity's login check succeeds. A null user opens nothing, and the
            // failure and cancel callbacks are empty, so a failed or cancelled login leaves the
            // screen unchanged.
            @Override
            public void onSSOSuccess(User user) {
                if (user != null) {
                    PoiRateFragment fragment = new PoiRateFragment();
                    fragment.setUser(user);
                    fragment.setDetailURL(url);
                    fragment.setDetailData(model);
                    ((BaseActivity) context).addFragment(fragment,
                            "rateFragment");
                }
            }

            @Override
            public void onSSOFailure(SSOResponse ssoResponse) {

            }

            @Override
            public void onSSOCancel() {
            }
        });
    }

    /**
     * open write  fragment
     *
     * @param context activity context
     * @param model   GuideDetailModel
     */
    public static void openReviewFragment(final Context context, final GuideDetailModel model, final boolean canReview, final String url) {
        ((BaseActivity) context).checkLoginStatus("", new SSOManager.OnSSOProcessed() {
            // Like the rate flow, the review screen is added only for a non-null logged-in user.
            // Login failure and cancellation do nothing.
            @Override
            public void onSSOSuccess(User user) {
                if (user != null) {
                    PoiReviewFragment fragment = new PoiReviewFragment();
                    fragment.setDetailURL(url);
                    fragment.setUser(user);
                    fragment.setDetailData(model);
                    ((BaseActivity) context).addFragment(fragment,
                            "reviewFragment");
                }
            }

            @Override
            public void onSSOFailure(SSOResponse ssoResponse) {

            }

            @Override
            public void onSSOCancel() {
            }
        });
    }


    /**
     * Callback that checkNetworkAvailability runs.
     */
    public interface DoInOffline {
        void doOffline();
    }

    /**
     * Runs task.doOffline() only when NetworkStateManager reports a network. Without one, a short
     * toast is shown instead. A null task does nothing, not even the toast.
     */
    public static void checkNetworkAvailability(Context context, DoInOffline task) {
        if (task != null) {
            NetworkStateManager manager = NetworkStateManager.getInstance();
            if (!manager.isNetworkAvailable()) {
                Toast.makeText(context, "Please check your network connection.", Toast.LENGTH_SHORT).show();
            } else {
                task.doOffline();
            }
        }
    }

    /**
     * open review list fragment
     *
     * @param context activity context
     * @param model   GuideDetailModel
     */
    public static void openReviewListFragment(final Context context, final GuideDetailModel model, final boolean canReview, final String url) {
        PoiReviewListFragment fragment = new PoiReviewListFragment();
        fragment.setDetailURL(url);
        // The first card's review URL is preferred over the model's own. A non-null cards list
        // must hold at least one element.
        if (model.getCards() != null && !TextUtils.isEmpty(model.getCards().get(0).getReviewshow())) {
            fragment.setReviewUrl(model.getCards().get(0).getReviewshow());

        } else if (!TextUtils.isEmpty(model.getReviewshow())) {
            fragment.setReviewUrl(model.getReviewshow());
        }
        // The comment model is attached only when reviewing is allowed. The model's own comment
        // model comes first, then the first card's.
        if (canReview) {
            if (model.getReviewCommentModel() != null) {
                fragment.setmReviewCommentModel(model.getReviewCommentModel());
            } else if (model.getCards() != null && model.getCards().size() > 0
                    && model.getCards().get(0).getReviewCommentModel() != null) {
                fragment.setmReviewCommentModel(model.getCards().get(0).getReviewCommentModel());
            }
        }
        fragment.setDetailData(model);
        fragment.setReviewsAvailable(canReview);
        ((BaseActivity) context).addFragment(fragment,
                "reviewList");
    }

    /**
     * open web view fragment
     *
     * @param context activity context
     * @param url     String
     * @param title   String
     */
    public static void openWebViewFragment(final Context context, final String title, final String url) {
        // The whole action is skipped with a toast when there is no network.
        checkNetworkAvailability(context, new DoInOffline() {
            @Override
            public void doOffline() {
                BaseFragment baseFragment = ((BaseActivity) context).getCurrentFragment();
                // If the current screen already shows the same URL, compared ignoring case, only
                // the drawer is closed, so the page is not opened a second time.
                if (baseFragment instanceof WebViewFragment) {
                    if (((WebViewFragment) baseFragment).getUrl().equalsIgnoreCase(url)) {
                        ((BaseActivity) context).closeDrawer();
                        return;
                    }
                }
                openNewWebViewFragment(context, title, url);
            }
        });
    }

    /**
     * open web view fragment
     *
     * @param context activity context
     * @param url     String
     * @param title   String
     */
    public static void openNewWebViewFragment(Context context, String title, String url) {
        // Always uses changeFragment, with no network check. openWebViewFragment is the guarded
        // entry point.
        WebViewFragment fragment = new WebViewFragment();
        fragment.setTitle(title);
        fragment.setUrl(url);
        ((BaseActivity) context).changeFragment(fragment);
    }

    /**
     * open Dialog on marker click
     *
     * @param context     activity context
     * @param mapObject   map object
     * @param fromPreview boolean
     */
    public static void showMarkerDialog(final Context context, final CustomMapObject mapObject, final boolean fromPreview) {
        AlertDialog.Builder alertdialogOptions = new AlertDialog.Builder(context);
        // Item 0 of Constants.MAP_OPTION starts external navigation to the marker. Any other item
        // opens the marker's detail screen, or goes back when the map is a preview.
        alertdialogOptions.setTitle(mapObject.getTitle()).setItems(Constants.MAP_OPTION, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        OpenGoogleMaps(context, mapObject.getLatitude(), mapObject.getLongitude(), mapObject.getTitle());
                        break;
                    default:
                        // In preview mode, back is pressed instead of opening the detail screen.
                        if (!fromPreview) {
                            ConstantFunction.openDetailFragment(context, mapObject, true);
                        } else {
                            ((BaseActivity) context).onBackPressed();
                        }
                        break;
                }
                // The dialog is dismissed after any choice, including after starting another
                // activity.
                dialog.dismiss();
            }
        });
        alertdialogOptions.setCancelable(true);
        alertdialogOptions.create().show();
    }

    /**
     * open Dialog on marker click
     *
     * @param context     activity context
     * @param mapObject   map object
     * @param fromPreview boolean
     */
    public static void showMarkerDialogNew(final Context context, final CustomMapObjectNew mapObject, final boolean fromPreview) {
        AlertDialog.Builder alertdialogOptions = new AlertDialog.Builder(context);
        // Same choice as showMarkerDialog, but the coordinates come from the object's location,
        // and details open through openDetailFragmentNew.
        alertdialogOptions.setTitle(mapObject.getTitle()).setItems(Constants.MAP_OPTION, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        OpenGoogleMaps(context, mapObject.getLocation().getLat(), mapObject.getLocation().getLon(), mapObject.getTitle());
                        break;
                    default:
                        if (!fromPreview) {
                            ConstantFunction.openDetailFragmentNew(context, mapObject);
                        } else {
                            ((BaseActivity) context).onBackPressed();
                        }
                        break;
                }
                dialog.dismiss();
            }
        });
        alertdialogOptions.setCancelable(true);
        alertdialogOptions.create().show();
    }

    /**
     * open Google Map intent
     *
     * @param context activity context
     * @param latStr  latitude
     * @param lonStr  longitude
     * @param title   place title
     */
    public static void OpenGoogleMaps(Context context, String latStr, String lonStr, String title) {
        // The coordinates must be numeric strings. Null or malformed values throw here, outside
        // the try block, so they are not caught.
        Float latitude = Float.parseFloat(latStr);
        Float longitude = Float.parseFloat(lonStr);
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        // Locale.ENGLISH keeps "." as the decimal separator whatever the device locale. %f prints
        // six decimals, so 12.5 and 100.25 with title "Beach" give daddr=12.500000,100.250000
        // (Beach).
        String uri = String.format(Locale.ENGLISH, "http://maps.google.com/maps?&daddr=%f,%f (%s)", latitude, longitude, title);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            // An explicit maps component is tried first. If it is not installed, the same URI is
            // sent to any handler, and only if none exists does the user get the toast.
            intent.setClassName("com.google.android.apps.maps",
                    "com.google.android.maps.MapsActivity");
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {

            try {
                Intent intent = new Intent(
                        Intent.ACTION_VIEW, Uri.parse(uri));
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, "Please install a maps application", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * request location  service
     *
     * @param context activity context
     */
    public static void requestLocationService(final Context context) {
        // The prompt appears only when both the GPS and the network providers are off. An
        // exception while checking a provider counts as disabled, so it can also trigger the
        // prompt.
        if (context != null) {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean gps_enabled = false;
            boolean network_enabled = false;
            try {
                gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception ex) {
            }
            try {
                network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception ex) {
            }
            if (!gps_enabled && !network_enabled) {
                AlertDialog.Builder prompt = new AlertDialog.Builder(context);
                prompt.setMessage("Enable Location Services to access this feature.");
                prompt.setPositiveButton("Enable", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system location settings. The result is not observed, so the
                        // caller has to check the providers again later.
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        context.startActivity(intent);
                    }
                });
                prompt.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                prompt.show();
            }
        }
    }


    /**
     * open map fragment
     *
     * @param context     activity context
     * @param poiList     poi list for map
     * @param fromPreview boolean
     */
    public static void openMapFragment(Context context, ArrayList<CustomMapObject> poiList, boolean fromPreview,
                                       boolean fromNotification, boolean keepBackstack) {
        // A null context returns at once.
        if (context == null) {
            return;
        }

        NetworkStateManager manager = NetworkStateManager.getInstance();
        boolean isNetworkAvailable = manager.isNetworkAvailable();
        SharedPreferences sharedPreferences =
                context.getSharedPreferences("key_map_download_status", Context.MODE_PRIVATE);
        // When the map download flag is set, the offline path is taken whatever the network state.
        // Otherwise the online map opens.
        boolean status = sharedPreferences.getBoolean("key_map_download_status", false);
        if (status && (status || !isNetworkAvailable)) {

            // This flag is written true by the Restart button below. Until then, every offline
            // attempt shows the restart dialog instead of the map.
            boolean isRestarted = getSwitchStatus(context, "key_app_restarted");
            if (status) {
                if (isRestarted) {
                    // checkSkMapUpdate shows its own dialog when it fails, so nothing is opened
                    // here in that case.
                    boolean isSkMapFailed = checkSkMapUpdate(context);
                    if (!isSkMapFailed) {
                        OfflineMapFragment fragment = new OfflineMapFragment();
                        fragment.setPoiDetail(fromPreview);
                        fragment.setList(poiList);
                        fragment.setPermissionGranted(fromNotification);
                        // keepBackstack uses addFragment, otherwise changeFragment. Both use the
                        // "mainmenu" tag.
                        if (keepBackstack) {
                            ((BaseActivity) context).addFragment(fragment, "mainmenu");
                        } else {
                            ((BaseActivity) context).changeFragment(fragment, "mainmenu");
                        }
                    }
                } else {
                    AlertDialog.Builder alert_box = new AlertDialog.Builder(context);
                    alert_box.setMessage("A restart is required for maps to function properly.");
                    alert_box.setCancelable(true);
                    alert_box.setNegativeButton("Restart", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            // Schedules Splash through an alarm 10 ms ahead, records the restart
                            // flag, then ends the process. commit() writes the flag before
                            // System.exit runs, so the next launch opens the offline map.
                            Intent mStartActivity = new Intent(context, Splash.class);
                            int mPendingIntentId = 123456;
                            // FLAG_CANCEL_CURRENT replaces any pending intent left from an earlier
                            // restart with the same request code.
                            PendingIntent mPendingIntent = PendingIntent.getActivity(context,
                                    mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
                            AlarmManager mgr = (AlarmManager) context
                                    .getSystemService(Context.ALARM_SERVICE);
                            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 10L, mPendingIntent);
                            setSwitchStatus(context, "key_app_restarted", true);
                            System.exit(0);
                            dialog.cancel();
                        }
                    });
                    alert_box.setPositiveButton("Ignore", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    alert_box.create().show();
                }
            } else {
                Toast.makeText(context, context.getString(R.string.download_map), Toast.LENGTH_SHORT).show();
            }

        } else {
            OnlineMapFragment fragment = new OnlineMapFragment();
            fragment.setPoiDetail(fromPreview);
            fragment.setList(poiList);
            fragment.setPermissionGranted(fromNotification);
            if (keepBackstack) {
                ((BaseActivity) context).addFragment(fragment, "mainmenu");
            } else {
                ((BaseActivity) context).changeFragment(fragment, "mainmenu");
            }
        }


    }


    /**
     * Open Near me map fragment.
     *
     * @param context the context
     */
    public static void openNearMeMapFragment(Context context) {
        // Same online and offline choice, restart flag and SKMaps check as openMapFragment. It
        // carries no POI list, and both paths use changeFragment with the "mainmenu" tag.
        if (context == null) {
            return;
        }

        NetworkStateManager manager = NetworkStateManager.getInstance();
        boolean isNetworkAvailable = manager.isNetworkAvailable();
        SharedPreferences sharedPreferences =
                context.getSharedPreferences("key_map_download_status", Context.MODE_PRIVATE);
        boolean status = sharedPreferences.getBoolean("key_map_download_status", false);
        if (status && (status || !isNetworkAvailable)) {

            boolean isRestarted = getSwitchStatus(context, "key_app_restarted");
            if (status) {
                if (isRestarted) {
                    boolean isSkMapFailed = checkSkMapUpdate(context);
                    if (!isSkMapFailed) {
                        NearMeOfflineMapFragment fragment = new NearMeOfflineMapFragment();
                        ((BaseActivity) context).changeFragment(fragment, "mainmenu");
                    }
                } else {
                    AlertDialog.Builder alert_box = new AlertDialog.Builder(context);
                    alert_box.setMessage("A restart is required for maps to function properly.");
                    alert_box.setCancelable(true);
                    alert_box.setNegativeButton("Restart", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            Intent mStartActivity = new Intent(context, Splash.class);
                            int mPendingIntentId = 123456;
                            PendingIntent mPendingIntent = PendingIntent.getActivity(context,
                                    mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
                            AlarmManager mgr = (AlarmManager) context
                                    .getSystemService(Context.ALARM_SERVICE);
                            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 10L, mPendingIntent);
                            setSwitchStatus(context, "key_app_restarted", true);
                            System.exit(0);
                            dialog.cancel();
                        }
                    });
                    alert_box.setPositiveButton("Ignore", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    alert_box.create().show();
                }
            } else {
                Toast.makeText(context, context.getString(R.string.download_map), Toast.LENGTH_SHORT).show();
            }

        } else {
            NearMeOnlineMapFragment fragment = new NearMeOnlineMapFragment();
            ((BaseActivity) context).changeFragment(fragment, "mainmenu");
        }
    }


    public static boolean checkSkMapUpdate(final Context context) {
        boolean isSkMapFailed = false;
        // Returns true, and shows a dialog, only when SKMaps is not initialized. The caller gets
        // the result at once, while the dialog's choice is handled later.
        boolean isSKMapsInitialized = SKMaps.getInstance().isSKMapsInitialized();
        if (!isSKMapsInitialized) {
            isSkMapFailed = true;
            AlertDialog.Builder alert_box = new AlertDialog.Builder(context);
            alert_box.setMessage("Please clear app data to use maps. All the offline guide and maps data will be deleted.");
            alert_box.setCancelable(true);
            alert_box.setNegativeButton("Skip", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            alert_box.setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    // Proceed leads to the app info screen, where the user can clear data. Skip
                    // only closes the dialog.
                    openApplicationInfoScreen(context);
                }
            });
            alert_box.create().show();
        }
        return isSkMapFailed;
    }

    public static void openApplicationInfoScreen(final Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package name is a fixed string, whereas openApppSetting uses
            // context.getPackageName(). Any failure to start the screen is swallowed.
            Uri uri = Uri.fromParts("package", "com.ixvevel.pattaya_guide", null);
            intent.setData(uri);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }


    public static void openApppSetting(Context context) {
        try {
            Intent settingsIntent =
                    new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            settingsIntent.addCategory(Intent.CATEGORY_DEFAULT);
            // The "package:" URI selects this app's details page in system settings.
            settingsIntent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(settingsIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * set icon depending upon tt
     *
     * @param context   activity context
     * @param primaryTag Primary tag
     */
    public static Drawable getGridTypeIcon(Context context, String primaryTag) {
        Drawable iconDrawable;
        // Switching on a String throws NullPointerException for a null tag, so the tag must be
        // non-null. Cases match exactly, including case.
        switch (primaryTag) {
            case "gs":
                iconDrawable = context.getResources().getDrawable(R.drawable.featuredguides);
                break;
            case "as":
                iconDrawable = context.getResources().getDrawable(R.drawable.default_icon);
                break;
            case "is":
                iconDrawable = context.getResources().getDrawable(R.drawable.itineraries);
                break;
            case "THINGS TO DO":
                iconDrawable = context.getResources().getDrawable(R.drawable.thingstodo);
                break;
            case "RESTAURANTS":
                iconDrawable = context.getResources().getDrawable(R.drawable.resturants);
                break;
            case "NIGHT CLUB":
                iconDrawable = context.getResources().getDrawable(R.drawable.nightlife);
                break;
            case "NIGHTLIFE":
                iconDrawable = context.getResources().getDrawable(R.drawable.nightlife);
                break;
            case "BARS":
                iconDrawable = context.getResources().getDrawable(R.drawable.nightlife);
                break;
            case "SHOPPING":
                iconDrawable = context.getResources().getDrawable(R.drawable.shopping);
                break;
            case "HOTELS":
                iconDrawable = context.getResources().getDrawable(R.drawable.hotels);
                break;
            case "SIGHTSEEING":
                iconDrawable = context.getResources().getDrawable(R.drawable.placestosee);
                break;
            default:
                // Tags that match no exact case are lowercased and looked up in the PoiMappings
                // sets. For example, "Restaurants" misses the "RESTAURANTS" case and reaches these
                // lookups. A tag found in none of the sets gets the default icon.
                if (PoiMappings.RESTAURANTS.contains(primaryTag.toLowerCase())) {
                    iconDrawable = context.getResources().getDrawable(R.drawable.resturants);
                } else if (PoiMappings.HOTELS_SET.contains(primaryTag.toLowerCase())) {
                    iconDrawable = context.getResources().getDrawable(R.drawable.hotels);
                } else if (PoiMappings.SHOPPING.contains(primaryTag.toLowerCase())) {
                    iconDrawable = context.getResources().getDrawable(R.drawable.shopping);
                } else if (PoiMappings.THINGS_TO_DO.contains(primaryTag.toLowerCase())) {
                    iconDrawable = context.getResources().getDrawable(R.drawable.thingstodo);
                } else {
                    iconDrawable = context.getResources().getDrawable(R.drawable.default_icon);
                }
        }
        return iconDrawable;
    }


    /**
     * open zoom image
     *
     * @param context activity context
     * @param thumb   image url
     * @param Title   title
     */
    public static void openSlideShowZoomActivity(Context context, String thumb, String Title) {
        try {
            // The zoom screen receives the title and image URL as the "title" and "url" extras. A
            // failure to start it is only printed.
            Intent intent = new Intent(context, SlideShowImageZoomActivity.class);
            intent.putExtra("title", Title);
            intent.putExtra("url", thumb);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * set home screen menu list of city data
     *
     * @param context activity context
     * @param name    name of menu
     * @param feed    data
     */
    public static void setCityMenuListItemData(Context context, String name, String feed) {
        // getKey normalizes the name, so "Things To Do" and " things to do " share one store. An
        // empty name maps to an empty key. The feed string is stored raw, without Serializer.
        String key = getKey(name);
        SharedPreferences sharedPreferences = context.getSharedPreferences(key,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = sharedPreferences.edit();
        mEditor.putString(key, feed);
        mEditor.commit();
    }

    /**
     * get home screen menu list of city data
     *
     * @param context activity context
     * @param name    name of menu
     * @return feed data
     */
    public static String getCityMenuListItemData(Context context, String name) {
        String key = getKey(name);
        SharedPreferences sharedPreferences = context.getSharedPreferences(key,
                Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, null);
    }

    /**
     * get key
     *
     * @param name key
     * @return modified key
     */
    public static String getKey(String name) {
        String key = "";
        if (!TextUtils.isEmpty(name)) {
            // Locale.US keeps lowercasing independent of the device language. Each single space
            // becomes one underscore, so "  New  York " turns into "new__york".
            key = name.trim().toLowerCase(Locale.US).replaceAll(" ", "_");
        }
        return key;
    }

    /**
     * set indiatimes image in preference
     *
     * @param context  activity context
     * @param imageUrl image url
     */
    public static void setUserIndiaTimesImage(Context context, String imageUrl) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("key_indiatimes_image",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = sharedPreferences.edit();
        // The URL is stored as plain text, and the getter returns "" when it is unset.
        mEditor.putString("key_indiatimes_image", imageUrl);
        mEditor.commit();
    }

    /**
     * get indiatimes image from preference
     *
     * @param context activity context
     * @return preference value
     */
    public static String getUserIndiaTimesImage(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("key_indiatimes_image",
                Context.MODE_PRIVATE);
        return sharedPreferences.getString("key_indiatimes_image", "");
    }

    /**
     * set download status for each type
     *
     * @param context activity context
     * @param type    download type
     * @param value   value to be set
     */
    public static void setTypeDownloadStatus(Context context, String type, int value) {
        // A general integer store keyed by its argument. incrementActivityCount also uses it for
        // feedback counters.
        SharedPreferences sharedPreferences = context.getSharedPreferences(type,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = sharedPreferences.edit();
        mEditor.putInt(type, value);
        mEditor.commit();
    }

    /**
     * get download status for each type
     *
     * @param context activity context
     * @param type    download type
     * @return preference value
     */
    public static int getTypeDownloadStatus(Context context, String type) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(type,
                Context.MODE_PRIVATE);
        return sharedPreferences.getInt(type, 0);
    }

    /**
     * set last sync time
     *
     * @param context activity context
     * @param time    time to be set
     */
    public static void setLastSyncTime(Context context, long time) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("key_last_sync_time",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = sharedPreferences.edit();
        mEditor.putLong("key_last_sync_time", time);
        mEditor.commit();
    }

    /**
     * get last sync time
     *
     * @param context activity context
     * @return last sync time
     */
    public static long getLastSyncTime(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("key_last_sync_time",
                Context.MODE_PRIVATE);
        // Returns 0 until a time has been saved.
        return sharedPreferences.getLong("key_last_sync_time", 0);
    }

    /**
     * set switch status
     *
     * @param context activity context
     * @param key     key
     * @param value   value to be set
     */
    public static void setSwitchStatus(Context context, String key, boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(key,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = sharedPreferences.edit();
        mEditor.putBoolean(key, value);
        mEditor.commit();
    }

    /**
     * get switch status
     *
     * @param context activity context
     * @param key     key
     * @return switch status
     */
    public static boolean getSwitchStatus(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(key,
                Context.MODE_PRIVATE);

        boolean status = false;

        // Two keys default to true when unset, so those switches start on. Every other key
        // defaults to false.
        if (key.equalsIgnoreCase("key_push_subscribe")) {
            status = sharedPreferences.getBoolean(key, true);
        } else if (key.equalsIgnoreCase("key_download_error_shown")) {
            status = sharedPreferences.getBoolean(key, true);
        } else {
            status = sharedPreferences.getBoolean(key, false);
        }

        return status;
    }

    /**
     * set offline mode click count
     *
     * @param context activity context
     * @param key     key
     * @param value   value to be set
     */
    public static void setOfflineModeClickCount(Context context, String key, int value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(key,
                Context.MODE_PRIVATE);
        // The count is stored under the caller's key and read back with a default of 0.
        SharedPreferences.Editor mEditor = sharedPreferences.edit();
        mEditor.putInt(key, value);
        mEditor.commit();
    }

    /**
     * get offline mode click count
     *
     * @param context activity context
     * @param key     key
     * @return click count
     */
    public static int getOfflineModeClickCount(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(key,
                Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, 0);
    }

    /**
     * Shows logout alert box
     *
     * @param context   Context
     * @param callback  OnLogutProcessed
     */
    public static void logOut(final Context context, final SSOManager.OnLogutProcessed callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Logout");
        builder.setMessage("Are you sure?");
        builder.setCancelable(true);
        // Logout is requested only from the positive button, and the caller's callback is passed
        // to SSOManager unchanged. Cancel just closes the dialog.
        builder.setPositiveButton("Logout", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SSOManager.getInstance().logout(context, callback);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * set search text value and replace the fragment
     *
     * @param context  activity context
     * @param query    query
     * @param replace  replace the current fragment instead of adding
     */
    public static void OpenSearchFragment(Context context, String query, boolean replace) {
        // When Utils.getDownloadStatus is true, the offline search container's detail list is
        // cleared before each search, so the new search starts with none.
        if (Utils.getDownloadStatus(context)) {
            OfflineSearchContainer.getInstance().setAllDetailListModel(null);
        }

        Utils.hideSoftKeyboard(context);
        // Blank text or exactly "0" is rejected with a toast, and no fragment opens. The keyboard
        // has already been hidden in both cases.
        if (ConstantFunction.isValueValid(query)) {
            SearchFragment frag = new SearchFragment();
            frag.setQuery(query);
            if (replace) {
                ((BaseActivity) context).changeFragment(frag);
            } else {
                ((BaseActivity) context).addFragment(frag, "search");
            }

        } else {
            Toast.makeText(context, "Enter valid search text", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * get download status from preference
     *
     * @param context activity context
     * @return download status
     */
    public static int getDownloadStatus(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("key_status_download",
                Context.MODE_PRIVATE);
        // This integer status differs from the boolean Utils.getDownloadStatus that other helpers
        // read. It defaults to 0, and handleDownloadClick and the text setters act on 0, 1 and 2.
        return sharedPreferences.getInt("key_status_download", 0);
    }

    /**
     * get show offline alert status
     *
     * @param context activity context
     * @return offline alert status
     */
    public static boolean getshouldShowOfflineAlert(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("key_offline_alert",
                Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("key_offline_alert", false);
    }

    /**
     * set show offline alert status
     *
     * @param context activity context
     */
    public static void setshouldShowOfflineAlert(Context context, boolean status) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("key_offline_alert", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = sharedPreferences.edit();
        mEditor.putBoolean("key_offline_alert", status);
        mEditor.commit();
    }


    /**
     * set download status in preference, storing the sync date once complete
     *
     * @param context activity context
     * @param status  download status
     */
    public static void setDownloadStatus(Context context, int status) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("key_status_download",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = sharedPreferences.edit();
        mEditor.putInt("key_status_download", status);
        mEditor.commit();
        // Reaching status 2 stamps the sync date, which setLastSynchedText then shows.
        if (status == 2) {
            setLastSyncDate(context);
        }
    }

    /**
     * Kept apart from key_status_download, and writing it never updates the sync date.
     */
    public static void setDownloadOnceCompletedStatus(Context context, int status) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("key_download_once_completed",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = sharedPreferences.edit();
        mEditor.putInt("key_download_once_completed", status);
        mEditor.commit();
    }

    /**
     * get download once completed status from preference
     *
     * @param context activity context
     * @return download once completed status
     */
    public static int getDownloadOnceCompletedStatus(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("key_download_once_completed",
                Context.MODE_PRIVATE);
        return sharedPreferences.getInt("key_download_once_completed", 0);
    }

    /**
     * set last sync date in preference
     *
     * @param context activity context
     */
    public static void setLastSyncDate(Context context) {
        Calendar now = Calendar.getInstance();
        // The pattern gives a two-digit day, a short month name and a four-digit year. The month
        // name follows the device's default locale.
        SimpleDateFormat format = new SimpleDateFormat("dd MMM, yyyy");
        String value = format.format(now.getTime());
        SharedPreferences sharedPreferences = context.getSharedPreferences("key_last_sync_date",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = sharedPreferences.edit();
        mEditor.putString("key_last_sync_date", value);
        mEditor.commit();
    }

    /**
     * get last sync date from preference
     *
     * @param context activity context
     * @return last sync date
     */
    public static String getLastSyncDate(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("key_last_sync_date",
                Context.MODE_PRIVATE);
        return sharedPreferences.getString("key_last_sync_date", null);
    }

    /**
     * check home page download status
     *
     * @param context activity context
     * @param view    download layout
     */
    public static void checkHomeDownloadStatus(final Context context, RelativeLayout view) {
        if (view != null) {

            // Status 2 swaps in the completed background. Click handlers and the status text are
            // set for every status.
            int status = getDownloadStatus(context);
            if (status == 2) {
                view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.download_complete));
            }
            setDownloadImage(context, view);
            // The layout is a RelativeLayout, so the View overload of setDownloadText is the one
            // called here.
            setDownloadText(context, view, status);
        }
    }

    /**
     * set download text on home screen
     *
     * @param context activity context
     * @param view    download layout
     * @param status  download status
     */
    public static void setDownloadText(Context context, View view, int status) {
        if (view != null) {
            TextView text = (TextView) view.findViewById(R.id.download_status);
            TextView size = (TextView) view.findViewById(R.id.download_size);

            String value = "";
            // Statuses 0 and 1 share the download prompt. Status 2 shows the available text and
            // hides the size label. Any other value writes an empty text that is still made
            // visible.
            if (status == 0 || status == 1) {
                value = context.getResources().getString(R.string.download_offline);
            } else if (status == 2) {
                value = context.getResources().getString(R.string.available_offline);
                size.setVisibility(View.GONE);
            }
            text.setText(value);
            text.setVisibility(View.VISIBLE);
        }
    }


    /**
     * set download text on home screen
     *
     * @param context activity context
     * @param view    download tex view
     * @param status  download status
     */
    public static void setDownloadText(Context context, TextView view, int status) {
        // The TextView overload picks the same text by status but hides the view afterwards. The
        // overload is chosen by the static type of the argument.
        if (view != null) {
            if (context != null) {
                String value = "";
                if (status == 0 || status == 1) {
                    value = context.getResources().getString(R.string.download_offline);
                } else if (status == 2) {
                    value = context.getResources().getString(R.string.available_offline);
                }
                view.setText(value);
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * set download visibility on other screen
     *
     * @param context activity context
     * @param view    download layout
     * @param status  download status
     */
    public static void setLeftDownloadVisibility(final Context context, TextView view, int status) {
        if (status == 0 || status == 1) {
            view.setVisibility(View.VISIBLE);
        } else if (status == 2) {
            view.setVisibility(View.GONE);
        }

        // The click listener stays attached even though the view ends up hidden, so it acts only
        // if other code makes the view visible again.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConstantFunction.handleDownloadClick(context);

            }
        });

        // the left download option is always kept hidden
        view.setVisibility(View.GONE);

    }

    /**
     * set last synched text on other screen
     *
     * @param context activity context
     * @param view    download layout
     * @param status  download status
     */
    public static void setLastSynchedText(Context context, TextView view, int status) {


        // An unset or empty date hides the view. Otherwise the label and the date are joined with
        // a space.
        String syncDate = getLastSyncDate(context);
        if (!TextUtils.isEmpty(syncDate)) {
            String value = context.getResources().getString(R.string.last_synched) + " " + syncDate;
            view.setVisibility(View.VISIBLE);
            view.setText(value);
        } else {
            view.setVisibility(View.GONE);
        }
    }


    /**
     * set download image on home screen
     *
     * @param context activity context
     * @param layout  layout
     */
    public static void setDownloadImage(final Context context, View layout) {
        if (layout != null) {
            // The container's listener is set only when the status icon exists. When the icon is
            // present, the container must also exist in the same layout.
            ImageView imageView = (ImageView) layout.findViewById(R.id.iv_status);
            if (imageView != null) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConstantFunction.handleDownloadClick(context);
                    }
                });

                LinearLayout container = (LinearLayout) layout.findViewById(R.id.download_container);

                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConstantFunction.handleDownloadClick(context);
                    }
                });
            }
        }
    }


    /**
     * handle download state on click
     *
     * @param context activity context
     */
    public static void handleDownloadClick(Context context) {
        // Statuses 0 and 2 both go to BaseActivity.checkDownloadService. Status 1 shows the
        // in-progress toast, and any other value does nothing.
        int status = getDownloadStatus(context);
        if (status == 0) {
            ((BaseActivity) context).checkDownloadService();
        } else if (status == 1) {
            Toast.makeText(context, context.getResources().getString(R.string.download_in_progress), Toast.LENGTH_SHORT).show();
        } else if (status == 2) {
            ((BaseActivity) context).checkDownloadService();
        }
    }


    public static void setMapResourcePath(Context context, String value) {

        // The path is stored as plain text. getMapResourcePath returns "" when it is unset.
        SharedPreferences sharedPreferences = context.getSharedPreferences("key_map_resource_path",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = sharedPreferences.edit();
        mEditor.putString("key_map_resource_path", value);
        mEditor.commit();

    }

    public static String getMapResourcePath(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("key_map_resource_path",
                Context.MODE_PRIVATE);
        return sharedPreferences.getString("key_map_resource_path", "");
    }


    /**
     * Parses a shared URL and opens the matching detail screen
     *
     * @param context Context
     * @param url     String
     */
    public static void parseSharedURL(Context context, String url) {

        // Takes the last path segment, cuts it at its last "." and then at the first "?". For
        // example, a link ending in "/ps12345.cms" gives "ps12345". A URL without "/" is used
        // whole.
        int index = url.lastIndexOf("/");
        String msid = url.substring(index + 1);
        if (msid.contains(".")) {
            int extensionIndex = msid.lastIndexOf(".");
            msid = msid.substring(0, extensionIndex);
        }
        if (msid.contains("?")) {
            int queryIndex = msid.indexOf("?");
            msid = msid.substring(0, queryIndex);
        }
        // Fewer than two characters cannot hold a type code, so nothing opens.
        if (msid.length() < 2) {
            return;
        }
        // The first two characters are the type code and the rest is the id. "ps12345" gives code
        // "ps" and id "12345".
        String tt = msid.substring(0, 2);
        msid = msid.substring(2, msid.length());
        String url_str = "";
        if (tt.equalsIgnoreCase("ps")) {
            url_str = "http://www.guidefeeds.example/htguidepsfeed/msid-@id,story-1,feedtype-sjson,tt-ps.cms";
        } else if (tt.equalsIgnoreCase("gs")) {
            url_str = "http://www.guidefeeds.example/htguidegsfeed/feedtype-sjson,story-1,tt-gs,msid-@id.cms";
        } else if (tt.equalsIgnoreCase("is")) {
            url_str = "http://www.guidefeeds.example/htguideisfeed.cms?msid=@id&story=1&feedtype=sjson&tt=is";
        } else if (tt.equalsIgnoreCase("as")) {
            url_str = "http://www.guidefeeds.example/htguideasfeed.cms?msid=@id&story=1&feedtype=sjson&tt=as";
        } else if (tt.equalsIgnoreCase("ss")) {
            // Slide show links open the slide show activity and skip the detail lookup.
            openSlideShow(context);
            return;
        }
        // Each feed template has an "@id" marker that the id replaces. An unknown code leaves an
        // empty URL, and openDetailFragment then opens nothing for that code.
        url_str = url_str.replaceAll("@id", msid);
        openDetailFragment(context, msid, tt, "", url_str, "", null, true);
    }


    /**
     * Returns the text between the first "=" and the next "&" after it. For
     * "feed.cms?msid=987&tt=as", that is "987". It returns "" when either sign is missing or "="
     * is the first character.
     */
    public static String getMsid(String url) {
        String msid = "";
        if (!TextUtils.isEmpty(url)) {
            int beginFrom = 0;
            if (url.contains("=")) {
                beginFrom = url.indexOf("=", 0);
            } else {
                beginFrom = 0;
            }
            int endBefore = 0;
            if (beginFrom > 0 & url.contains("&")) {
                endBefore = url.indexOf("&", beginFrom);
            } else {
                endBefore = 0;
            }
            if (beginFrom < endBefore) {
                msid = url.substring(beginFrom + 1, endBefore);
            } else {
                msid = "";
            }
        }
        return msid;
    }

    public static int getActionBarHeight(Context context) {
        int actionBarHeight = 0;
        try {
            TypedValue tv = new TypedValue();
            // Resolves the theme's action bar size attribute and converts it to pixels with the
            // display density. If it cannot be resolved, the result stays 0.
            if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
            }
        } catch (Exception e) {
        }
        return actionBarHeight;
    }


    public static int getStatusBarHeight(Context context) {
        int status_bar_height = 0;
        try {
            // Looks up the platform's status bar dimension by name. A missing resource or any
            // exception leaves the result 0.
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                status_bar_height = context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
        }
        return status_bar_height;
    }


    public static int getTopMargin(Context context) {
        if (context == null) {
            return 0;
        }
        // From Lollipop onward the status bar height is added. For example, 168 pixels of action
        // bar plus 72 of status bar gives a margin of 240.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return getActionBarHeight(context) + getStatusBarHeight(context);
        }
        return getActionBarHeight(context);
    }


    public static int getdefaultplaceholder(String tag) {
        int placeholderId = R.drawable.placeholder_default;

        // Matching is case-sensitive and by substring, and the first match wins. "Hotels &
        // Restaurants" gets the hotel placeholder, and a null or unmatched tag gets the default
        // one.
        if (!TextUtils.isEmpty(tag)) {
            if (tag.contains("Hotels")) {
                placeholderId = R.drawable.placeholder_hotel;
            } else if (tag.contains("Restaurants")) {
                placeholderId = R.drawable.placeholder_restaurant;
            } else if (tag.contains("Places to visit")) {
                placeholderId = R.drawable.placeholder_placetovisit;
            } else if (tag.contains("Things to do")) {
                placeholderId = R.drawable.placeholder_thingstodo;
            } else if (tag.contains("Shopping")) {
                placeholderId = R.drawable.placeholder_shopping;
            } else if (tag.contains("Nightlife")) {
                placeholderId = R.drawable.placeholder_nightlife;
            }
        }
        return placeholderId;
    }

    public static int getSectionItem(String tag) {
        // The hotel tab is the default, so "Hotels" tags and unmatched tags both get it. Later
        // checks follow the same first-match order.
        int sectionItem = R.drawable.hotel_tab;
        if (!TextUtils.isEmpty(tag)) {
            if (tag.contains("Restaurants")) {
                sectionItem = R.drawable.section_restaurants;
            } else if (tag.contains("Places to visit")) {
                sectionItem = R.drawable.section_placetovisit;
            } else if (tag.contains("Things to do")) {
                sectionItem = R.drawable.section_thingstodo;
            } else if (tag.contains("Shopping")) {
                sectionItem = R.drawable.section_shopping;
            } else if (tag.contains("Nightlife")) {
                sectionItem = R.drawable.section_nightlife;
            }
        }
        return sectionItem;
    }

    /**
     * match the user rating data with drawable image  and set the image
     *
     * @param context   context
     * @param rating     rating text
     * @param ratingView rating view
     */
    public static void setRatingIcon(Context context, LinearLayout ratingView, String rating) {
        if (context != null) {
            if (ratingView != null) {
                // An empty rating shows the half-rating image.
                if (TextUtils.isEmpty(rating)) {
                    ratingView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rating_half));
                    return;
                }
                // After trimming, the rating must match one of the listed strings exactly. Values
                // such as "4.0" or "0.5" fall through to the half-rating image.
                rating = rating.trim();
                if (rating.equalsIgnoreCase("5")) {
                    ratingView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rating_5));
                } else if (rating.equalsIgnoreCase("1")) {
                    ratingView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rating_1));
                } else if (rating.equalsIgnoreCase("1.5")) {
                    ratingView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rating_1_5));
                } else if (rating.equalsIgnoreCase("2")) {
                    ratingView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rating_2));
                } else if (rating.equalsIgnoreCase("2.5")) {
                    ratingView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rating_2_5));
                } else if (rating.equalsIgnoreCase("3")) {
                    ratingView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rating_3));
                } else if (rating.equalsIgnoreCase("3.5")) {
                    ratingView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rating_3_5));
                } else if (rating.equalsIgnoreCase("4")) {
                    ratingView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rating_4));
                } else if (rating.equalsIgnoreCase("4.5")) {
                    ratingView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rating_4_5));
                } else {
                    ratingView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rating_half));
                }
            }
        }
    }


    public static int getAgencyWeight(String name) {
        int weight = 0;
        if (TextUtils.isEmpty(name)) {
            return weight;
        } else {
            // The name must match exactly, including case. Known sources get weights from 11 down
            // to 1, and any other name gets 0.
            switch (name) {
                case "HappyTrips Editors":
                    weight = 11;
                    break;
                case "Guest Contributor":
                    weight = 10;
                    break;
                case "Lonely Planet":
                    weight = 9;
                    break;
                case "Fodors":
                    weight = 8;
                    break;
                case "Frommers":
                    weight = 7;
                    break;
                case "\u00a9 Telegraph Media Group Limited":
                    weight = 6;
                    break;
                case "Condenast Traveller":
                    weight = 5;
                    break;
                case "NYT":
                    weight = 4;
                    break;
                case "Nat Geo":
                    weight = 3;
                    break;
                case "Timeout":
                    weight = 2;
                    break;
                case "BBC Travel":
                    weight = 1;
                    break;
                default:
                    break;
            }
        }
        return weight;
    }


    /**
     * get image credit text following the first colon.
     *
     * @param credit - image credit
     * @return - string
     */
    public static String getImageCredit(String credit) {
        // Returns the text after the first colon, without trimming. "Photo: staff" gives " staff".
        // Input that is null, empty, has no colon, or has the colon first or last is returned as
        // it is.
        if (!TextUtils.isEmpty(credit)) {
            if (credit.contains(":")) {
                int length = credit.length();
                int index = credit.indexOf(":");
                if (index > 0 && length > 0 && (index + 1) < length) {
                    credit = credit.substring(index + 1, length);
                }
            }
        }
        return credit;
    }


    public static void incrementActivityCount(Context context) {
        if (context == null) {
            return;
        }
        // The activity counter grows only while the feedback alert count equals 1. Both counters
        // live in the setTypeDownloadStatus store.
        int feedBackCount = getTypeDownloadStatus(context, "feedback_alert_count");
        if (feedBackCount == 1) {
            int activityCount = getTypeDownloadStatus(context, "user_activity_count");
            activityCount++;
            setTypeDownloadStatus(context, "user_activity_count", activityCount);
        }
    }


    public static void sendEventToCoke(Context context, String category, String action, String label) {
        if (context == null) {
            return;
        }
        // The event is sent only when a category is given and Utils.getDownloadStatus is false.
        // Action and label are passed as they are.
        if (!TextUtils.isEmpty(category)) {
            boolean offlineStatus = Utils.getDownloadStatus(context);
            if (!offlineStatus) {
                CokeManagerUtil.getInstance().sendEvent(category, action, label);
            }
        }
    }


    public static boolean isUpdateAvailable(Context context) {
        if (context == null) {
            return false;
        }
        int arm;
        int armv7;
        int x86;
        // The server's target version codes come from the stored city data. Without city data, no
        // update is reported.
        CityMenuModel cityMenuModel = getCityData(context);
        if (cityMenuModel == null) {
            return false;
        }
        int versionCode = getVersionCode(context);
        int apkVersion = getVersionCodefromPreference(context);
        // The stored values must be numeric. A non-numeric string throws NumberFormatException,
        // which is not caught here. A missing value becomes Integer.MAX_VALUE, which every
        // installed code except MAX_VALUE itself is below.
        if (!TextUtils.isEmpty(cityMenuModel.getArm())) {
            arm = Integer.parseInt(cityMenuModel.getArm());
        } else {
            arm = Integer.MAX_VALUE;
        }
        if (!TextUtils.isEmpty(cityMenuModel.getArmv7())) {
            armv7 = Integer.parseInt(cityMenuModel.getArmv7());
        } else {
            armv7 = Integer.MAX_VALUE;
        }
        if (!TextUtils.isEmpty(cityMenuModel.getX86())) {
            x86 = Integer.parseInt(cityMenuModel.getX86());
        } else {
            x86 = Integer.MAX_VALUE;
        }
        // Any result other than 2, 3 or 4 leaves the answer false.
        int apkType = checkApkType(versionCode);
        boolean isUpdateAvailable = false;
        // apk type: 2 = arm, 3 = armv7, 4 = x86
        switch (apkType) {
            case 2:
                isUpdateAvailable = isUpdateAvailable(context, versionCode, arm, apkVersion);
                break;
            case 3:
                isUpdateAvailable = isUpdateAvailable(context, versionCode, armv7, apkVersion);
                break;
            case 4:
                isUpdateAvailable = isUpdateAvailable(context, versionCode, x86, apkVersion);
                break;
        }
        return isUpdateAvailable;
    }

    public static int checkApkType(int versionCode) {
        // Uses integer division. With version code 310, an increment of 10 and a seed of 100, (310
        // - 10) / 100 = 3.
        return (versionCode - BuildConfig.VERSION_INCREMENT) / BuildConfig.VERSION_SEED;
    }

    public static void setVersionCode(Context context, int value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("apk_version",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = sharedPreferences.edit();
        // Records the installed version code that last triggered an update notice.
        // isUpdateAvailable compares against it, so the notice appears only once per installed
        // version.
        mEditor.putInt("apk_version", value);
        mEditor.commit();
    }

    public static int getVersionCodefromPreference(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("apk_version",
                Context.MODE_PRIVATE);
        return sharedPreferences.getInt("apk_version", 0);
    }

    public static int getVersionCode(Context context) {
        int version;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, the version becomes Integer.MAX_VALUE. No server
            // value can exceed it, so no update is reported.
            version = Integer.MAX_VALUE;
            e.printStackTrace();
        }
        return version;
    }

    public static boolean isUpdateAvailable(Context context, int versionCode, int actual, int apkVersion) {
        boolean isUpdate = false;
        // The installed version is stored when the server's is higher, so true is returned at most once per
        // installed version code. For example, installed 40, server 42 and stored 0 gives true and
        // stores 40. The next call finds stored 40 equal to installed 40 and returns false until
        // the installed version changes.
        if (versionCode < actual) {
            if (apkVersion != versionCode) {
                isUpdate = true;
            }
            setVersionCode(context, versionCode);
        } else {
            isUpdate = false;
        }

        return isUpdate;
    }


    public static String getWhatsNew(Context context) {
        if (context == null) {
            return "";
        }
        CityMenuModel cityMenuModel = getCityData(context);
        if (cityMenuModel == null) {
            return "";
        }
        // Returns "" for a null context, missing city data or empty text, so callers never receive
        // null.
        if (!TextUtils.isEmpty(cityMenuModel.getWhatsnew())) {
            return cityMenuModel.getWhatsnew();
        }
        return "";
    }

    public static String getPrimaryEmailId(Context context) {
        String primaryEmailId = null;
        // Accounts are read only when the account permission is already granted. Without it, the
        // result is null.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
            try {
                // Takes the first account of type "com.google". It returns null when there are
                // none or when the lookup throws.
                Account[] emailAccounts = AccountManager.get(context).getAccountsByType("com.google");
                if (emailAccounts.length > 0) {
                    Account account = emailAccounts[0];
                    primaryEmailId = account.name;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return primaryEmailId;
    }

    /**
     * The id of an item's stored row: the first card's msid when it has cards, as the detail
     * screens store it, else its own msid.
     */
    public static String getDetailRowId(GuideDetailModel model) {
        // A null or empty cards list counts as having no cards, so the item's own msid is
        // returned.
        return model.getCards() != null && model.getCards().size() > 0 ? model.getCards().get(0).getMsid() : model.getMsid();
    }

}
