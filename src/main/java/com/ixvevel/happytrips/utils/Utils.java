/*
 * Static helpers for a travel guide app's screens. They launch share, call, mail, browser and
 * store intents, map POI metadata flags to facility icons, keep small flags in SharedPreferences,
 * query connectivity, convert temperatures, downsample bitmaps and pick weather icons. Several
 * helpers cast their Context to BaseActivity, so they expect to be called with an activity of that
 * type. The stored download status decides whether image binding reads only from the cache, and
 * the portrait width is stored once and then read back. The one static field caches a
 * ConnectivityManager for both network queries, and the only instance method starts an AsyncTask
 * that reports a colour back on the UI thread.
 */
package com.ixvevel.happytrips.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TypefaceSpan;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.library.controls.CrossFadeImageView;
import com.library.controls.CrossFadeImageView.ImageLoadingCompeletedListener;
import com.library.util.DeviceResourceManager;
import com.ixvevel.happytrips.HappyTripsApplication;
import com.ixvevel.happytrips.activity.BaseActivity;
import com.ixvevel.happytrips.constants.Constants;
import com.ixvevel.happytrips.constants.FacilityObject;
import com.ixvevel.happytrips.models.GuideDetailModel;
import com.ixvevel.happytrips.models.PoiMetaData;
import com.ixvevel.happytrips.models.PoiMetaDataNew;
import com.ixvevel.pattaya_guide.R;

import java.util.ArrayList;
import java.util.List;

public class Utils {

    /**
     * Filled lazily by the first network query, using that caller's context, and then reused by
     * both hasInternetAccess and getNetworkType for the life of the process.
     */
    private static ConnectivityManager mCM;

    /**
     * Must be called on a Utils instance because DominantColorTask is an inner class and needs an
     * enclosing object. The colour is computed off the main thread and delivered later to code
     * through GetColorCode, so the caller gets nothing back from this call.
     */
    public void getImageDominantColor(Bitmap bitmap, GetColorCode code) {
        new DominantColorTask(bitmap, code).execute();
    }

    public static void customizeProgressBar(ProgressBar progressBar) {
        // The tint is applied only below Lollipop, so on newer releases the bar keeps its theme
        // colour. MULTIPLY blends the green_dark resource colour into the existing drawable
        // instead of replacing its pixels.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            Context context = HappyTripsApplication.getContext();
            progressBar.getIndeterminateDrawable().setColorFilter(context.getResources().getColor(R.color.green_dark),
                    android.graphics.PorterDuff.Mode.MULTIPLY);
        }
    }

    public static void openWebUrl(Context context, String url) {
        try {
            if (!TextUtils.isEmpty(url)) {

                if (url.indexOf("https://") == -1 && url.indexOf("http://") == -1) {
                    url = "http://" + url;
                }

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                String title = "Open via...";
                // Wrapping the view intent in a chooser lets the user pick a browser each time
                // instead of using a default one.
                Intent chooser = Intent.createChooser(intent, title);
                ((BaseActivity) context).startActivity(chooser);
            }

        } catch (Exception e) {
            // Any failure is printed and dropped, including a context that is not a BaseActivity
            // or a URL that no app can open, so the caller gets no signal.
            e.printStackTrace();
        }

    }


    /**
     * An empty or null number does nothing. ACTION_CALL places the call directly instead of
     * opening the dialer, so any failure, such as a missing call permission, ends in the catch
     * below and is only printed.
     */
    public static void makeCall(Context context, String phonetNumber) {
        try {

            if (!TextUtils.isEmpty(phonetNumber)) {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + phonetNumber));
                ((BaseActivity) context).startActivity(callIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The URL goes into EXTRA_TEXT. The message is not sent as content: it is used only as the
     * chooser title.
     */
    public static void shareurl(Context context, String shareurl, String message, String subject) {
        try {

            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareurl);

            // With an empty message the send intent starts without a chooser, so the system
            // default or its own picker decides where it goes.
            if (!TextUtils.isEmpty(message)) {

                Intent shareIntent = Intent.createChooser(sharingIntent, message);
                ((BaseActivity) context).startActivity(shareIntent);
            } else {
                ((BaseActivity) context).startActivity(sharingIntent);
            }

        } catch (android.content.ActivityNotFoundException ex) {
            // Only ActivityNotFoundException is handled here. A context that is not a BaseActivity
            // fails the cast and the exception reaches the caller.
            Toast
                    .makeText(context, "There are no sharing clients installed.",
                            Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Builds a chooser over a generic plain-text share intent and then adds one intent per
     * installed app that handles plain text. Each added intent is addressed to that app's exact
     * activity, so the text can differ per app.
     */
    public static void shareApp(Context context) {

        String sApp = context.getResources().getString(R.string.app_name_setting);

        String shareSubjectText = "Download " + sApp + " ...";

        String shareBodyText = "Hi,\n" +
                "I have come across this cool city guide app - <app>. I am sure you will find it useful. You can download all the app data including maps on your device and save on data costs during the trip.\n" +
                "Here is a link to the app:\n" +
                "Android: https://play.google.com/store/apps/details?id=com.ixvevel.pattaya_guide\n" +
                "Happy Travelling!\n" +
                "Cheers.";
        // Puts the app's display name from app_name_setting into the message body where the
        // placeholder sits.
        shareBodyText = shareBodyText.replace("<app>", sApp);
        String shareBodyTwitterText = "Check out Pattaya City Guide app I have been using. Get it from https://play.google.com/store/apps/details?id=com.ixvevel.pattaya_guide";
        shareBodyTwitterText = shareBodyTwitterText.replace("<app>", sApp);

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSubjectText);
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBodyText);

        final PackageManager pm = context.getPackageManager();
        final Intent shareWithIntent = new Intent(Intent.ACTION_SEND);
        shareWithIntent.setType("text/plain");

        // The chooser title is the app name. The labeled intents collected below are attached to
        // it as EXTRA_INITIAL_INTENTS.
        Intent chooser = Intent.createChooser(sharingIntent, sApp);

// Get all apps that can handle plain text.
        List<ResolveInfo> resInfos = pm.queryIntentActivities(shareWithIntent, 0);

// Keep a list of labeled intents, one per app.
        List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();

        for (int i = 0; i < resInfos.size(); i++) {
//Extract the label and repackage it in a LabeledIntent
            ResolveInfo ri = resInfos.get(i);
            String packageName = ri.activityInfo.packageName;
            Intent intent = new Intent();
            // Setting an explicit component ties this intent to one resolved activity, so its text
            // reaches only that app.
            intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSubjectText);
            // Packages whose name contains this substring get the shorter single-line text. All
            // other packages get the full multi-line body.
            if (packageName.contains("twitter")) {
                intent.putExtra(Intent.EXTRA_TEXT, shareBodyTwitterText);
            } else {
                intent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
            }
            // LabeledIntent carries the app's own label and icon, so the chooser entry shows the
            // app's name and icon.
            intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
        }

// convert intentList to array
        LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        context.startActivity(chooser);
    }

    /**
     * Takes the title and URL from the first card when the model has cards, and from the model
     * itself when it has none. A non-null card list must therefore hold at least one card.
     */
    public static void sharePoiWithUtmTags(Context context, GuideDetailModel model) {
        String shareBodyText = "";
        String shareSubjectText = "";
        if (model.getCards() == null) {
            shareBodyText = model.getTitle();
            shareSubjectText = model.getWebUrl();
        } else {
            shareBodyText = model.getCards().get(0).getTitle();
            shareSubjectText = model.getCards().get(0).getWebUrl();
        }

        // A non-empty share URL on the model takes priority over the card or model web URL.
        if (!TextUtils.isEmpty(model.getShareURL()))
            shareSubjectText = model.getShareURL();

        // The URL is passed as the shared link and the title as the message, matching the
        // parameter order of shareURL.
        Utils.shareURL(context, shareSubjectText, shareBodyText);
    }

    /**
     * Does nothing when the link is empty. Otherwise it builds a chooser in the same way as
     * shareApp and gives each app its own text, with a utm query string whose medium names the
     * target app.
     */
    public static void shareURL(Context context, String share, String message) {
        String sApp = context.getResources().getString(R.string.app_name_setting);

        if (!TextUtils.isEmpty(share)) {
            String shareSubjectText = "Check this out-" + message + "-";
            String shareBodyText = "Check this out - " + message + " - " + share;

            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSubjectText);
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBodyText);
            final PackageManager pm = context.getPackageManager();
            final Intent shareWithIntent = new Intent(Intent.ACTION_SEND);
            shareWithIntent.setType("text/plain");

            Intent chooser = Intent.createChooser(sharingIntent, sApp);

// Get all apps that can handle plain text.
            List<ResolveInfo> resInfos = pm.queryIntentActivities(shareWithIntent, 0);

// Keep a list of labeled intents, one per app.
            List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();

            for (int i = 0; i < resInfos.size(); i++) {
//Extract the label and repackage it in a LabeledIntent
                ResolveInfo ri = resInfos.get(i);
                String packageName = ri.activityInfo.packageName;
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                if (packageName.contains("twitter")) {
                    intent.putExtra(Intent.EXTRA_TEXT, "Check this out - " + message + " - " + share + "?utm_source=Pattaya_CGA&utm_medium=twitter&utm_campaign=referral");
                } else if (packageName.contains("com.google.android.apps.plus")) {
                    intent.putExtra(Intent.EXTRA_TEXT, "Check this out - " + message + " - " + share + "?utm_source=Pattaya_CGA&utm_medium=G+&utm_campaign=referral");
                } else if (packageName.contains("whatsapp")) {
                    intent.putExtra(Intent.EXTRA_TEXT, "Check this out - " + message + " - " + share + "?utm_source=Pattaya_CGA&utm_medium=whatsapp&utm_campaign=referral");
                } else if (packageName.contains("facebook")) {
                    intent.putExtra(Intent.EXTRA_TEXT, "Check this out - " + message + " - " + share + "?utm_source=Pattaya_CGA&utm_medium=facebook&utm_campaign=referral");
                } else if (packageName.contains("linkedin")) {
                    intent.putExtra(Intent.EXTRA_TEXT, "Check this out - " + message + " - " + share + "?utm_source=Pattaya_CGA&utm_medium=linkedin&utm_campaign=referral");
                } else if (packageName.contains("com.google.android.gm")) {
                    // Only the three mail branches set a subject on their per-app intent. The
                    // other per-app intents carry text alone.
                    intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Check this out from HappyTrips.");
                    intent.putExtra(Intent.EXTRA_TEXT, "Check this out - " + message + " - " + share + "?utm_source=Pattaya_CGA&utm_medium=gmail&utm_campaign=referral");
                } else if (packageName.contains("com.google.android.apps.inbox")) {
                    intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Check this out from HappyTrips.");
                    intent.putExtra(Intent.EXTRA_TEXT, "Check this out - " + message + " - " + share + "?utm_source=Pattaya_CGA&utm_medium=inbox&utm_campaign=referral");
                } else if (packageName.contains("outlook")) {
                    intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Check this out from HappyTrips.");
                    intent.putExtra(Intent.EXTRA_TEXT, "Check this out - " + message + " - " + share + "?utm_source=Pattaya_CGA&utm_medium=outlook&utm_campaign=referral");
                } else if (packageName.contains("skype")) {
                    intent.putExtra(Intent.EXTRA_TEXT, "Check this out - " + message + " - " + share + "?utm_source=Pattaya_CGA&utm_medium=skype&utm_campaign=referral");
                } else {
                    intent.putExtra(Intent.EXTRA_TEXT, "Check this out - " + message + " - " + share + "?utm_source=Pattaya_CGA&utm_medium=other&utm_campaign=referral");
                }
                intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
            }

// convert intentList to array
            LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
            context.startActivity(chooser);
        }
    }

    /**
     * Uses the same title and URL selection as sharePoiWithUtmTags, but shares through a plain
     * chooser with no per-app intents or tracking tags.
     */
    public static void sharePoi(Context context, GuideDetailModel model) {
        String shareBodyText = "";
        String shareSubjectText = "";
        if (model.getCards() == null) {
            shareBodyText = model.getTitle();
            shareSubjectText = model.getWebUrl();
        } else {
            shareBodyText = model.getCards().get(0).getTitle();
            shareSubjectText = model.getCards().get(0).getWebUrl();
        }

        if (!TextUtils.isEmpty(model.getShareURL()))
            shareSubjectText = model.getShareURL();

        // For models of type "ps" or "as" the host text in the URL is replaced with the
        // type_share_url string. Both branches apply the same replacement, and other types keep
        // the URL unchanged.
        if (!TextUtils.isEmpty(shareSubjectText) && "ps".equals(model.getType())) {

            if (shareSubjectText.contains("www.cityguide.example/"))
                shareSubjectText = shareSubjectText.replace("www.cityguide.example/", context.getString(R.string.type_share_url));

        } else if (!TextUtils.isEmpty(shareSubjectText) && "as".equals(model.getType())) {

            if (shareSubjectText.contains("www.cityguide.example/"))
                shareSubjectText = shareSubjectText.replace("www.cityguide.example/", context.getString(R.string.type_share_url));
        }

        if (!TextUtils.isEmpty(shareSubjectText)) {
            // The names swap roles from here on. The text variable ends up holding the full line
            // with the URL, which is sent as EXTRA_TEXT, and the body variable holds the short
            // line, which is sent as EXTRA_SUBJECT.
            shareSubjectText = "Check this out - " + shareBodyText + " - " + shareSubjectText;
            shareBodyText = "Check this out-" + shareBodyText + "-";

            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareBodyText);
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareSubjectText);
            try {
                context.startActivity(Intent.createChooser(sharingIntent, "Check this out..."));
            } catch (android.content.ActivityNotFoundException ex) {
                Toast
                        .makeText(context, "There are no sharing clients installed.",
                                Toast.LENGTH_SHORT).show();
            }
        } else {
            // Reached when neither the model, its first card nor its share URL gave a non-empty
            // URL.
            Toast.makeText(context, "Share option not available.", Toast.LENGTH_SHORT)
                    .show();
        }

    }

    public static void rateOurApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.ixvevel.pattaya_guide"));
        context.startActivity(intent);
    }

    public static void sendFeedback(Context context) {
        // The recipients come from Constants.FEEDBACK_LIST. A null or empty list shows a
        // placeholder toast instead of opening a mail app.
        String[] emailRecieverList = Constants.FEEDBACK_LIST;

        if (emailRecieverList != null && emailRecieverList.length > 0) {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            // The subject names the platform and the app's display name. The body is a single
            // space rather than empty.
            emailIntent.setType("plain/text");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, emailRecieverList);
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Android:" + context.getResources().getString(R.string.app_name_setting) + " feedback");
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, " ");
            try {
                context.startActivity(Intent.createChooser(emailIntent, "Send feedback..."));
            } catch (android.content.ActivityNotFoundException ex) {
                Toast
                        .makeText(context, "There are no email clients installed.",
                                Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "Add Functionality", Toast.LENGTH_SHORT).show();
        }

    }

    public static void enquiryPois(Context context, String[] enquiryList) {
        // The array gets length zero when the input is null, so allocating it cannot throw. The
        // check below then routes that case to the placeholder toast.
        String[] emailRecieverList = new String[enquiryList != null ? enquiryList.length : 0];

        if (enquiryList != null && enquiryList.length > 0) {

            for(int i=0;i<enquiryList.length;i++){
                // Each address is trimmed, so entries split from a comma-and-space list work as
                // recipients.
                emailRecieverList[i] = enquiryList[i].trim();
            }

            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("plain/text");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, emailRecieverList);
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, " ");
            try {
                context.startActivity(Intent.createChooser(emailIntent, "Enquiry..."));
            } catch (android.content.ActivityNotFoundException ex) {
                Toast
                        .makeText(context, "There are no email clients installed.",
                                Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "Add Functionality", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The string is treated as a package name. The install check and the launch use it as given,
     * while the store link uses the trimmed form. A null or blank value shows a toast.
     */
    public static void onAppIconClick(Context context, String url) {
        if (url != null && url.trim().length() > 0) {
            // An installed package is opened through its launch intent. Otherwise the user is sent
            // to its store page, built as the details URL plus the package id.
            boolean isAppExist = checkAppExist(context, url);

            if (isAppExist) {
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(url);
                context.startActivity(intent);
            } else {
                if (!TextUtils.isEmpty(url)) {
                    Utils.openAppInPlayStore(context, "https://play.google.com/store/apps/details?id=" + url.trim());
                }
            }
        } else {
            Toast.makeText(context, "App does not Exist", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reports whether the package is installed: the lookup throws NameNotFoundException when it is
     * not. The activity flag adds activity info to the result, which is discarded here.
     */
    public static boolean checkAppExist(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Opens the URL with a view intent through the activity. On ActivityNotFoundException the same
     * intent is started once more through the plain context.
     */
    public static void openAppInPlayStore(Context context, String url) {
        try {
            ((BaseActivity) context).startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url)));
        } catch (android.content.ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url)));
        }
    }

    /**
     * The two resource arrays are read as parallel lists: the name at index i pairs with the icon
     * at index i. A name is kept, in resource order, only when the metadata marks that facility as
     * present. Empty names are skipped.
     */
    public static ArrayList<FacilityObject> getFacilityList(Context context, PoiMetaData metaData) {
        TypedArray facilityIconDrawable = context.getResources().obtainTypedArray(R.array.facility_list_icon);
        String[] facilityNameString = context.getResources().getStringArray(R.array.facility_list_name);
        ArrayList<FacilityObject> facilityObjectslist = new ArrayList<>();
        for (int i = 0; i < facilityNameString.length; i++) {
            if (facilityIconDrawable != null && !TextUtils.isEmpty(facilityNameString[i])) {
                if (checkIfFacilityExis(metaData, facilityNameString[i])) {
                    facilityObjectslist.add(new FacilityObject(facilityNameString[i], facilityIconDrawable.getDrawable(i)));

                }


            }
        }

        // A TypedArray must be recycled after use. The drawables taken from it above stay valid.
        facilityIconDrawable.recycle();
        return facilityObjectslist;
    }

    /**
     * Same as getFacilityList but reads PoiMetaDataNew, whose check function also knows the
     * Shopping facility.
     */
    public static ArrayList<FacilityObject> getFacilityListNew(Context context, PoiMetaDataNew metaDataNew) {
        TypedArray facilityIconDrawable = context.getResources().obtainTypedArray(R.array.facility_list_icon);
        String[] facilityNameString = context.getResources().getStringArray(R.array.facility_list_name);
        ArrayList<FacilityObject> facilityObjectslist = new ArrayList<>();
        for (int i = 0; i < facilityNameString.length; i++) {
            if (facilityIconDrawable != null && !TextUtils.isEmpty(facilityNameString[i])) {
                if (checkIfFacilityExisNew(metaDataNew, facilityNameString[i])) {
                    facilityObjectslist.add(new FacilityObject(facilityNameString[i], facilityIconDrawable.getDrawable(i)));
                }
            }
        }
        facilityIconDrawable.recycle();
        return facilityObjectslist;
    }


    /**
     * The case labels must match the strings in facility_list_name exactly, including case,
     * because switch on a String uses equals. Any name not listed here returns false, and a
     * matched facility is present only when its field passes isValueOne.
     */
    private static boolean checkIfFacilityExisNew(PoiMetaDataNew metaData, String facilityString) {
        switch (facilityString) {
            case "Wifi":
                if (isValueOne(metaData.getWifi()))
                    return true;
                else
                    return false;
            case "Gym":
                if (isValueOne(metaData.getGym()))
                    return true;
                else
                    return false;
            case "Bar":
                return false;
            case "Room Service":

                if (isValueOne(metaData.getRoomService())) {
                    return true;
                } else {
                    return false;
                }

            case "Swimming Pool":
                if (isValueOne(metaData.getSwimmingPool()))
                    return true;
                else
                    return false;
            case "Sauna":
                if (isValueOne(metaData.getSauna()))
                    return true;
                else
                    return false;
            case "Spa":
                if (isValueOne(metaData.getSpa()))
                    return true;
                else
                    return false;
            case "Sports":
                if (isValueOne(metaData.getSports()))
                    return true;
                else
                    return false;
            case "Parking":
                if (isValueOne(metaData.getParking()))
                    return true;
                else
                    return false;
            case "Air Conditioned":
                if (isValueOne(metaData.getAirconditioned()))
                    return true;
                else
                    return false;
            case "Laundary":
                if (isValueOne(metaData.getLaundry()))
                    return true;
                else
                    return false;
            case "Restaurant":
                if (isValueOne(metaData.getHasRestaurant()))
                    return true;
                else
                    return false;
            case "Sightseeing Tours":
                if (isValueOne(metaData.getSightseeingTours()))
                    return true;
                else
                    return false;
            case "Live Music":
                if (isValueOne(metaData.getLivemusic()))
                    return true;
                else
                    return false;
            case "Terrace":
                if (isValueOne(metaData.getTerrace()))
                    return true;
                else
                    return false;
            case "Smoking Section":
                if (isValueOne(metaData.getSmokingsection()))
                    return true;
                else
                    return false;
            case "Cover Charge":
                if (isValueOne(metaData.getCovercharge())) {

                    return false;
                } else {
                    return false;
                }

            case "Karaoke":
                if (isValueOne(metaData.getKaraoke()))
                    return true;
                else
                    return false;
            case "Big Screen TV":
                if (isValueOne(metaData.getTvbigscreen()))
                    return true;
                else
                    return false;
            case "Dance Floor":
                if (isValueOne(metaData.getDancefloor()))
                    return true;
                else
                    return false;
            case "DJ":
                if (isValueOne(metaData.getDj()))
                    return true;
                else
                    return false;
            case "Shopping":
                if (isValueOne(metaData.getShopping()))
                    return true;
                else
                    return false;
        }
        return false;
    }

    /**
     * Matched by exact, case-sensitive name like checkIfFacilityExisNew, with no Shopping case, so
     * a Shopping entry in the resource list is never shown for this metadata type.
     */
    private static boolean checkIfFacilityExis(PoiMetaData metaData, String facilityString) {

        switch (facilityString) {
            case "Wifi":
                if (isValueOne(metaData.getWifi()))
                    return true;
                else
                    return false;
            case "Gym":
                if (isValueOne(metaData.getGym()))
                    return true;
                else
                    return false;
            case "Bar":
                return false;
            case "Room Service":

                if (isValueOne(metaData.getRoomService())) {
                    return true;
                } else {
                    return false;
                }

            case "Swimming Pool":
                if (isValueOne(metaData.getSwimmingPool()))
                    return true;
                else
                    return false;
            case "Sauna":
                if (isValueOne(metaData.getSauna()))
                    return true;
                else
                    return false;
            case "Spa":
                if (isValueOne(metaData.getSpa()))
                    return true;
                else
                    return false;
            case "Sports":
                if (isValueOne(metaData.getSports()))
                    return true;
                else
                    return false;
            case "Parking":
                if (isValueOne(metaData.getParking()))
                    return true;
                else
                    return false;
            case "Air Conditioned":
                if (isValueOne(metaData.getAirconditioned()))
                    return true;
                else
                    return false;
            case "Laundary":
                if (isValueOne(metaData.getLaundry()))
                    return true;
                else
                    return false;
            case "Restaurant":
                if (isValueOne(metaData.getHasRestaurant()))
                    return true;
                else
                    return false;
            case "Sightseeing Tours":
                if (isValueOne(metaData.getSightseeingTours()))
                    return true;
                else
                    return false;
            case "Live Music":
                if (isValueOne(metaData.getLivemusic()))
                    return true;
                else
                    return false;
            case "Terrace":
                if (isValueOne(metaData.getTerrace()))
                    return true;
                else
                    return false;
            case "Smoking Section":
                if (isValueOne(metaData.getSmokingsection()))
                    return true;
                else
                    return false;
            case "Cover Charge":
                if (isValueOne(metaData.getCovercharge())) {

                    return false;
                } else {
                    return false;
                }

            case "Karaoke":
                if (isValueOne(metaData.getKaraoke()))
                    return true;
                else
                    return false;
            case "Big Screen TV":
                if (isValueOne(metaData.getTvbigscreen()))
                    return true;
                else
                    return false;
            case "Dance Floor":
                if (isValueOne(metaData.getDancefloor()))
                    return true;
                else
                    return false;
            case "DJ":
                if (isValueOne(metaData.getDj()))
                    return true;
                else
                    return false;
        }
        return false;
    }

    /**
     * Only the string "1" counts as true. Null, empty, "0", "true" and " 1" with a space all give
     * false.
     */
    public static boolean isValueOne(String value) {
        return !TextUtils.isEmpty(value) && value.equalsIgnoreCase("1");
    }

    /**
     * Setting the hidden soft-input state affects later window focus changes. The explicit hide
     * call closes a keyboard already open for the focused view. Every exception is swallowed, so a
     * context that is not a BaseActivity just does nothing.
     */
    public static void hideSoftKeyboard(Context context) {
        try {
            ((BaseActivity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams
                    .SOFT_INPUT_STATE_HIDDEN);
            if (((BaseActivity) context).getCurrentFocus() != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) ((BaseActivity) context)
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(((BaseActivity) context)
                        .getWindow().getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {

        }

    }

    public static void setTextWithImage(Context context, TextView textView, String text) {
        // The string is parsed as HTML, so tags in the text become styling instead of appearing
        // literally.
        textView.setText(Html.fromHtml(text));
    }

    public static boolean getDownloadStatus(Context context) {
        // The preferences file and the key share the same name. A missing value reads as 0, which
        // counts as not downloaded.
        SharedPreferences prefs = context.getSharedPreferences("key_status_download",
                context.MODE_PRIVATE);
        int downloadStatus = prefs.getInt("key_status_download", 0);
        // 2 marks a completed download
        return downloadStatus == 2;
    }

    /**
     * The preferences file and the key are both OFFLINE_STATUS, and an unset value reads as false.
     */
    public static boolean getUserStatus(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("OFFLINE_STATUS",
                context.MODE_PRIVATE);
        return prefs.getBoolean("OFFLINE_STATUS", false);
    }

    public static void setUserStatus(Context context, boolean status) {
        SharedPreferences prefs = context.getSharedPreferences("OFFLINE_STATUS",
                context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean("OFFLINE_STATUS", status);
        // commit writes to disk synchronously, so the value is stored before this method returns.
        prefsEditor.commit();
    }

    public static int getPortraitWidth(Context context) {

        SharedPreferences prefs = context.getSharedPreferences("key_width_portrait",
                context.MODE_PRIVATE);
        // Returns 0 until setPortraitWidth has stored a value, and setPortraitWidth treats 0 as
        // "not yet set".
        return prefs.getInt("key_width_portrait", 0);
    }

    public static void setPortraitWidth(Context context) {

        DeviceResourceManager resouceManger = new DeviceResourceManager(context);

        float deviceDensity = resouceManger.getScreenDensity();
        // Densities below 3.0 are raised to 3.0, so the smallest width this method can store is
        // 480.
        deviceDensity = deviceDensity < 3.0F ? 3.0F : deviceDensity;

        // The cast applies to the ceil result before the multiply. For density 2.0, the floor
        // gives 3.0, ceil(4.0)=4, and 4*120=480. For density 3.5, ceil(4.5)=5, giving 600.
        int screenWidthPortrait = (int) Math.ceil(deviceDensity + 1.0F) * 120;


        SharedPreferences prefs = context.getSharedPreferences("key_width_portrait",
                context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();

        // A width is written only the first time. Later calls leave the stored value as it is even
        // if the density would now give a different number.
        if (getPortraitWidth(context) == 0) {


            prefsEditor.putInt("key_width_portrait", screenWidthPortrait);

        }
        prefsEditor.commit();


    }

    public static boolean hasInternetAccess(Context context) {
        if (mCM == null) {
            mCM = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        // True only when an active network exists and reports itself connected. A network that is
        // still connecting counts as no access.
        NetworkInfo activeNetwork = mCM.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        }
        return false;
    }

    public static int getNetworkType(Context context) {
        if (mCM == null) {
            mCM = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        NetworkInfo activeNetwork = mCM.getActiveNetworkInfo();
        if (activeNetwork != null) {
            // Returns the platform network type constant of the active network even if that
            // network is not connected yet, and -1 when there is no active network.
            return activeNetwork.getType();
        }
        return -1;
    }

    public static void bindImage(Context context, CrossFadeImageView crossFadeImageView, String url,
                                 ImageLoadingCompeletedListener imageLoadingCompeletedListener) {

        // Once the offline download is complete, the view loads images only from the local cache.
        // This overload passes a null URL straight to the view.
        crossFadeImageView.setCacheOnly(getDownloadStatus(context));
        crossFadeImageView.bindImage(url, imageLoadingCompeletedListener);
    }

    public static void bindImage(Context context, CrossFadeImageView crossFadeImageView, String url,
                                 ImageLoadingCompeletedListener imageLoadingCompeletedListener, ImageView.ScaleType scaleType) {

        // Unlike the other overload, a null URL leaves the view untouched.
        if (url != null) {
            crossFadeImageView.setCacheOnly(getDownloadStatus(context));
            crossFadeImageView.bindImage(url, imageLoadingCompeletedListener, scaleType);
        }

    }

    public static SpannableString getSpannableString(String desc) {
        // Null or empty input becomes an empty string, so the span covers zero characters and no
        // exception is thrown.
        desc = TextUtils.isEmpty(desc) ? "" : desc;
        SpannableString spannableString = new SpannableString(desc);

        TypefaceSpan arialFontStyle = new TypefaceSpan("sans-serif");

        // The span runs from start to end and is inclusive at both ends, so text inserted at
        // either edge later also takes the sans-serif face.
        spannableString.setSpan(arialFontStyle, 0, spannableString.length(), Spannable
                .SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    public static int getFahrenheit(double celsius) {
        // The cast truncates toward zero. For example, 37.5 becomes 37.5*1.8+32 = 99.5, which is
        // returned as 99.
        return (int) (celsius * 1.8 + 32);
    }

    public static int getCelsius(double fahrenheit) {
        // Above 32 the result is rounded half up by adding 0.5 before the cast. At or below 32 the
        // cast truncates toward zero. For example, 100 gives 37.78+0.5 and returns 38, while 0
        // gives -17.78 and returns -17.
        if (fahrenheit > 32) {
            return (int) (0.5555555555555556 * (fahrenheit - 32) + 0.5);
        }
        return (int) (0.5555555555555556 * (fahrenheit - 32));
    }

    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the image's size into the options and allocates no pixels.
        // That size feeds the sample-size calculation before the real decode below.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Images that already fit return 1. Otherwise the factor doubles while both
        // half-dimensions divided by it stay above the requested size. For example, 2000x1500 with
        // a request of 400x300 gives halves of 1000x750, which are checked at 1, then 2, then 4,
        // stopping at 4 and decoding to 500x375.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while (halfHeight / inSampleSize > reqHeight
                    && halfWidth / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    public static int getWeatherIconSmall(String weatherString) {

        // The names are compared case-insensitively and must match in full. Any other value,
        // including an empty string, falls through to R.drawable.sunny. The argument must not be
        // null, because it is the receiver of each comparison.
        return weatherString.equalsIgnoreCase("cloudy") ? R.drawable.cloudy_small :
                weatherString.equalsIgnoreCase("cloudyheavyrain") ? R.drawable.cloudyheavyrain_small :
                        weatherString.equalsIgnoreCase("cloudylightrain") ? R.drawable.cloudylightrain_small :
                                weatherString.equalsIgnoreCase("cloudymoderaterain") ? R.drawable.cloudymoderaterain_small :
                                        weatherString.equalsIgnoreCase("overcast") ? R.drawable.overcast_small :
                                                weatherString.equalsIgnoreCase("overcastheavyrain") ? R.drawable.overcastheavyrain_small :
                                                        weatherString.equalsIgnoreCase("overcastlightrain") ? R.drawable.overcastlightrain_small :
                                                                weatherString.equalsIgnoreCase("overcastmoderaterain") ? R.drawable.overcastmoderaterain_small :
                                                                        weatherString.equalsIgnoreCase("partlycloudy") ? R.drawable.partlycloudy_small :
                                                                                weatherString.equalsIgnoreCase("partlycloudyheavyrain") ? R.drawable.partlycloudyheavyrain_small :
                                                                                        weatherString.equalsIgnoreCase("partlycloudylightrain") ? R.drawable.partlycloudylightrain_small :
                                                                                                weatherString.equalsIgnoreCase("partlycloudymoderaterain") ? R.drawable.partlycloudymoderaterain_small :
                                                                                                        R.drawable.sunny;
    }

    /**
     * Takes a 1-based month number as text, so "3" returns the third entry of month_name. Values
     * of zero or below, text that is not a number, and numbers past the end of the array all
     * return an empty string.
     */
    public static String getMonth(Context context, String month) {
        try {
            int monthvalue = Integer.parseInt(month);
            String[] array =
                    context.getResources().getStringArray(R.array.month_name);
            if (monthvalue > 0) {
                return array[monthvalue - 1];
            }

        } catch (Exception e) {

        }
        return "";

    }

    /**
     * Inner, non-static task, so it can only be created from a Utils instance, as
     * getImageDominantColor does. It computes the colour in the background and hands it to the
     * callback on the UI thread.
     */
    class DominantColorTask extends AsyncTask<Void, Void, Void> {
        /**
         * The Bitmap.
         */
        private Bitmap mBitmap;

        /**
         * The Dominant color.
         */
        private int dominantColor;

        /**
         * The Color code.
         */
        private GetColorCode colorCode;

        /**
         * Instantiates a new dominant colour task.
         *
         * @param bitmap    the bitmap
         * @param colorCode the color code
         */
        public DominantColorTask(Bitmap bitmap, GetColorCode colorCode) {
            this.mBitmap = bitmap;
            this.colorCode = colorCode;
        }


        @Override
        protected Void doInBackground(Void... params) {
            try {
                ImageColour colour = new ImageColour(mBitmap);
                // If ImageColour throws, the exception is printed and dominantColor keeps its
                // default of 0. onPostExecute still runs and passes that 0 to the callback.
                dominantColor = colour.returnColour();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // onPostExecute runs on the main thread, so the callback may update views directly. A
            // null callback just skips delivery.
            if (colorCode != null) {
                colorCode.changeBackgroudColor(dominantColor);
            }
        }
    }

    /**
     * The interface Get color code.
     */
    public interface GetColorCode {
        /**
         * Change backgroud color.
         *
         * @param color the color
         */
        void changeBackgroudColor(int color);
    }
}
