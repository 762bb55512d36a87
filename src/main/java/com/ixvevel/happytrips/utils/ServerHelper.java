/*
 * Keeps local copies of a signed-in user's wishlist, been-there and upvote lists in step with the
 * server, and sends the user's add, remove, comment, upvote and purchase actions to it. Each list
 * is stored as one serialized MyActivityListModel string in its own SharedPreferences file chosen
 * by getKey, and the read, merge, add and remove helpers all go through that key. Downloads check
 * the current user through SSOManager, fetch pages through FeedManager until a page is empty or
 * lacks a valid last id, then chain from the wishlist to the been-there list before firing the
 * stored OnDataDownloaded. Removal takes two requests, one to look up the server's activity id for
 * an msid and one to delete it; adds and removes change the local copy only after a successful
 * HTTP status.
 */
package com.ixvevel.happytrips.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import com.library.basemodels.Response;
import com.library.helpers.FeedParams;
import com.library.helpers.FeedResponse;
import com.library.managers.FeedManager;
import com.library.managers.GoogleAnalyticsManager;
import com.library.util.Serializer;
import com.melrodor.library.manager.SSOManager;
import com.melrodor.library.models.SSOResponse;
import com.melrodor.library.models.User;
import com.ixvevel.happytrips.HappyTripsApplication;
import com.ixvevel.happytrips.activity.BaseActivity;
import com.ixvevel.happytrips.manager.LoginManager;
import com.ixvevel.happytrips.models.CityMenuModel;
import com.ixvevel.happytrips.models.GuideDetailModel;
import com.ixvevel.happytrips.models.MyActivityListModel;
import com.ixvevel.happytrips.models.UserApiListModel;
import com.ixvevel.happytrips.models.UserPurchaseData;
import com.ixvevel.happytrips.util.Purchase;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;

import unnamed.JsonParser;

/**
 * All members are static, so the only shared state is the stored download callback and the
 * preference files the helpers read and write.
 */
public class ServerHelper {
    /**
     * Holds only the most recent callback: each startDownload call replaces it, and
     * retriveOtherCount reads it when a download chain ends.
     */
    private static OnDataDownloaded onDownloaded;

    /**
     * Writes an empty string under each of the three list keys; getServerList treats an empty
     * string as absent and returns null, so every later status check answers false.
     */
    public static void resetUserData(Context context) {
        resetServerList(context, "Wishlist");
        resetServerList(context, "Been There");
        resetServerList(context, "Upvote_DB");
    }

    // Maps a list type to the preferences file and key that hold it
    private static String getKey(String source) {
        // Matching ignores case, and anything that is neither "Wishlist" nor "Upvote_DB" falls
        // through; for example both "Been There" and "Foo" map to "key_server_beenthere". The same
        // string names both the preferences file and the entry inside it.
        if (source.equalsIgnoreCase("Wishlist"))
            return "key_server_wishlist";

        if (source.equalsIgnoreCase("Upvote_DB"))
            return "key_server_happy";

        return "key_server_beenthere";
    }

    /**
     * Uses commit, which finishes the write before returning, so the merge that retrieveServerData
     * runs right after it starts from an empty list.
     */
    public static void resetServerList(Context context, String source) {
        String key = getKey(source);
        SharedPreferences preferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, "");
        editor.commit();
    }

    /**
     * Merges one freshly parsed page into the stored list. A page arrives in the list-typed items
     * field, while the stored form keeps only the activityItems set, so repeated entries collapse
     * according to MyActivityItem's equals and hashCode.
     */
    public static void addToServerList(Context context, MyActivityListModel listModelParam, String source) {
        String key = getKey(source);
        ArrayList<MyActivityListModel.MyActivityItem> activityItems = listModelParam.getItems();
        HashSet<MyActivityListModel.MyActivityItem> hashSetList = new HashSet<>();
        MyActivityListModel listModel = getServerList(context, source);
        // With nothing stored, the page model itself becomes the stored model: its list is copied
        // into a new set and items is nulled so only the set is serialized; a page of three items
        // where two are equal stores two.
        if (listModel == null || listModel.getActivityItems() == null || listModel.getActivityItems().size() == 0) {
            if (activityItems != null && activityItems.size() > 0) {
                for (int i = 0, l = activityItems.size(); i < l; i++)
                    hashSetList.add(activityItems.get(i));
            }
            listModelParam.setActivityItems(hashSetList);
            listModelParam.setItems(null);
            listModel = listModelParam;
        } else {
            // With a stored set present, the page's items are added into it and every other field
            // of the page model is dropped.
            hashSetList = listModel.getActivityItems();
            hashSetList.addAll(activityItems);
            listModel.setActivityItems(hashSetList);
        }

        SharedPreferences preferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Serializer turns the whole model into one string, which getServerList turns back into a
        // model.
        editor.putString(key, Serializer.serialize(listModel));
        editor.commit();
    }

    /**
     * Returns null for a missing or empty entry, as after resetServerList; otherwise the result is
     * cast, so the key must only ever hold a serialized MyActivityListModel.
     */
    public static MyActivityListModel getServerList(Context context, String source) {
        String key = getKey(source);
        SharedPreferences preferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        String serialzingStr = preferences.getString(key, null);
        return !TextUtils.isEmpty(serialzingStr) ? (MyActivityListModel) Serializer.deserialize(serialzingStr) : null;
    }

    public static boolean checkServerStatus(Context context, String key, String source) {
        MyActivityListModel model = getServerList(context, source);
        MyActivityListModel myActivityListModel = new MyActivityListModel();
        // MyActivityItem is an inner class, so the probe is built through a throwaway outer
        // instance; it carries only the msid given as key, and contains finds a stored item only
        // if MyActivityItem's equality matches on that msid.
        MyActivityListModel.MyActivityItem myActivityItem = myActivityListModel.new MyActivityItem();
        myActivityItem.setMsid(key);
        return model != null && model.getActivityItems() != null && model.getActivityItems().size() > 0 && model.getActivityItems().contains(myActivityItem);
    }

    /**
     * The callback is stored before the user check; on SSO failure or cancel nothing else happens
     * and the callback is not called.
     */
    public static void startDownload(Context context, final String source, OnDataDownloaded callback) {
        onDownloaded = callback;
        SSOManager.getInstance().checkCurrentUser(context, new SSOManager.OnSSOProcessed() {
            @Override
            public void onSSOSuccess(User user) {
                if (user != null) {
                    retrieveServerData(context, source, user);
                }
            }

            @Override
            public void onSSOFailure(SSOResponse userResponse) {

            }

            @Override
            public void onSSOCancel() {

            }
        });
    }

    /**
     * Fetches the first page of one list and resets the local copy before merging it; later pages
     * go through retrieveMoreServerData.
     */
    public static void retrieveServerData(final Context context, final String source, final User user) {
        LoginManager manager = LoginManager.getInstance(context);
        String activityListUrl = manager.activitylisturl;
        // With no list URL configured it returns without a request and without reaching
        // retriveOtherCount.
        if (activityListUrl == null) return;
        // @identifier takes the server's list name: Wishlist becomes "WishList", Upvote_DB becomes
        // "Happy", anything else "BeenThere".
        if (source.equalsIgnoreCase("Wishlist"))
            activityListUrl = activityListUrl.replace("@identifier", "WishList");
        else if (source.equalsIgnoreCase("Upvote_DB"))
            activityListUrl = activityListUrl.replace("@identifier", "Happy");
        else
            activityListUrl = activityListUrl.replace("@identifier", "BeenThere");
        // Removes a fixed callback parameter together with its trailing '&', so the remaining
        // query keeps its separators.
        activityListUrl = activityListUrl.replace("callback=jQuery17105664321044605373_1398945552938&", "");
        // When the user has no id, the @uuid placeholder is left in the URL.
        if (user != null && !TextUtils.isEmpty(user.getUserId())) {
            activityListUrl = activityListUrl.replace("@uuid", user.getUserId());
        }
        // The first page asks for up to 800 items starting from id 0 with after=true; for example
        // "&size=10" in the template becomes "&size=800".
        activityListUrl = activityListUrl.replace("&size=10", "&size=800");
        activityListUrl = activityListUrl.replace("@lastSeenId", "0").replace("@after", "true");
        activityListUrl = ConstantFunction.getEncodedUrl(activityListUrl);

        FeedParams feedParams = new FeedParams
                .GetParamBuilder(activityListUrl, new FeedManager.OnDataProcessed() {
            @Override
            public void onDataProcessed(Response responeData) {
                FeedResponse response = (FeedResponse) responeData;
                if (response.hasSucceeded()) {
                    try {
                        String responseStr = response.getResonseString();
                        if (!TextUtils.isEmpty(responseStr)) {
                            // The reset happens only once a non-empty body has arrived, so a
                            // failed request keeps the previous local copy, and it must come
                            // before addToServerList because that method merges into whatever is
                            // stored.
                            resetServerList(HappyTripsApplication.getContext(), source);

                            // The body is a bare JSON array; wrapping it, for example
                            // "[{...},{...}]" into "{items:[{...},{...}]}", lets the parser fill
                            // the model's items field.
                            responseStr = "{" + "items" + ":" + responseStr + "}";
                            JsonParser jsonParser = new JsonParser();
                            MyActivityListModel listModelParam = jsonParser.fromJson(responseStr, MyActivityListModel.class);
                            if (listModelParam != null && listModelParam.getItems() != null && listModelParam.getItems().size() > 0) {
                                ArrayList<MyActivityListModel.MyActivityItem> items = listModelParam.getItems();
                                addToServerList(HappyTripsApplication.getContext(), listModelParam, source);
                                // The id of the page's last item becomes the cursor for the next
                                // page request.
                                MyActivityListModel.MyActivityItem lastItem = items.get(items.size() - 1);
                                String lastSeenId = lastItem.getId();
                                // A valid id asks for the next page; otherwise this list is
                                // finished and the chain moves on through retriveOtherCount.
                                if (ConstantFunction.isValueValid(lastSeenId))
                                    retrieveMoreServerData(context, source, user, lastSeenId);
                                else retriveOtherCount(context, source, user);
                            } else {
                                retriveOtherCount(context, source, user);
                            }
                        } else {
                            retriveOtherCount(context, source, user);
                        }
                    } catch (Exception e) {
                        // Any parse or storage exception still moves the chain on, so the
                        // completion callback can be reached.
                        e.printStackTrace();
                        retriveOtherCount(context, source, user);
                    }
                } else {
                    retriveOtherCount(context, source, user);
                }
            }
        }).setActivityTaskId(context.hashCode()).setModelClassForJson(null)
                .isToBeRefreshed(true)
                .build();
        FeedManager.getInstance().executeRequest(feedParams);
    }

    /**
     * Fetches follow-up pages of 100 items after the given id with after=false, merging each into
     * the stored set without a reset, and calls itself again until a page is empty or its last id
     * is not valid.
     */
    static void retrieveMoreServerData(final Context context, final String source, final User user, String lastSeenId) {
        LoginManager manager = LoginManager.getInstance(context);
        String activityListUrl = manager.activitylisturl;
        if (source.equalsIgnoreCase("Wishlist"))
            activityListUrl = activityListUrl.replace("@identifier", "WishList");
        else if (source.equalsIgnoreCase("Upvote_DB"))
            activityListUrl = activityListUrl.replace("@identifier", "Happy");
        else
            activityListUrl = activityListUrl.replace("@identifier", "BeenThere");
        activityListUrl = activityListUrl.replace("callback=jQuery17105664321044605373_1398945552938&", "");
        activityListUrl = activityListUrl.replace("@uuid", user.getUserId());
        activityListUrl = activityListUrl.replace("&size=10", "&size=100");
        if (!TextUtils.isEmpty(lastSeenId))
            activityListUrl = activityListUrl.replace("@lastSeenId", lastSeenId);
        activityListUrl = activityListUrl.replace("@after", "false");

        FeedParams feedParams = new FeedParams
                .GetParamBuilder(ConstantFunction.getEncodedUrl(activityListUrl), new FeedManager.OnDataProcessed() {
            @Override
            public void onDataProcessed(Response responeData) {
                FeedResponse response = (FeedResponse) responeData;
                if (response.hasSucceeded()) {
                    String responseStr = response.getResonseString();
                    if (!TextUtils.isEmpty(responseStr)) {
                        responseStr = "{" + "items" + ":" + responseStr + "}";
                        JsonParser jsonParser = new JsonParser();
                        MyActivityListModel listModelParam = jsonParser.fromJson(responseStr, MyActivityListModel.class);
                        if (listModelParam != null && listModelParam.getItems() != null && listModelParam.getItems().size() > 0) {
                            ArrayList<MyActivityListModel.MyActivityItem> items = listModelParam.getItems();
                            addToServerList(HappyTripsApplication.getContext(), listModelParam, source);
                            MyActivityListModel.MyActivityItem lastItem = items.get(items.size() - 1);
                            String lastSeenId = lastItem.getId();
                            if (ConstantFunction.isValueValid(lastSeenId))
                                retrieveMoreServerData(context, source, user, lastSeenId);
                            else retriveOtherCount(context, source, user);
                        } else {
                            retriveOtherCount(context, source, user);
                        }
                    } else {
                        retriveOtherCount(context, source, user);
                    }
                } else {
                    retriveOtherCount(context, source, user);
                }
            }
        }).setActivityTaskId(context.hashCode()).setModelClassForJson(null)
                .isToBeRefreshed(true)
                .build();
        FeedManager.getInstance().executeRequest(feedParams);
    }

    // After the wishlist, the been-there list is fetched; then completion is reported
    static void retriveOtherCount(Context context, String source, User user) {
        // A Wishlist download therefore runs wishlist pages, then been-there pages, then one
        // onDataDownloaded; a Been There or Upvote_DB download notifies right after its own pages.
        if (source.equalsIgnoreCase("Wishlist"))
            retrieveServerData(context, "Been There", user);
        else if (onDownloaded != null) onDownloaded.onDataDownloaded();
    }

    /**
     * Checks the signed-in user, then hands off to addActivity; a null user or SSO failure
     * dismisses the dialog and shows the login toast, and cancel does nothing.
     */
    public static void addToServer(final Context context, final String source, final String id, final String name, final OnDataDownloaded callback) {
        SSOManager.getInstance().checkCurrentUser(context, new SSOManager.OnSSOProcessed() {
            @Override
            public void onSSOSuccess(User user) {
                if (user != null) {
                    addActivity(context, source, user, id, name, callback);
                } else {
                    showToastMessage(context);
                }
            }

            @Override
            public void onSSOFailure(SSOResponse userResponse) {
                showToastMessage(context);
            }

            @Override
            public void onSSOCancel() {

            }
        });
    }

    /**
     * Casts context to BaseActivity, so callers must pass such an activity; the toast itself is
     * shown with the application context.
     */
    static void showToastMessage(Context context) {
        ((BaseActivity) context).dismissProgressDialog();
        Toast.makeText(HappyTripsApplication.getContext(), "Login to avail this functionality.", Toast.LENGTH_SHORT).show();
    }

    static void addActivity(final Context context, final String source, User user, final String msid, final String name, final OnDataDownloaded callback) {
        // An empty msid returns before any request is made.
        if (TextUtils.isEmpty(msid)) return;

        LoginManager manager = LoginManager.getInstance(context);
        String activityWriteUrl = manager.activitywriteurl;
        // Any source other than Wishlist is written with the "BeenThere" activity type.
        if (source.equalsIgnoreCase("Wishlist"))
            activityWriteUrl = activityWriteUrl.replace("@activityType", "WishList");
        else activityWriteUrl = activityWriteUrl.replace("@activityType", "BeenThere");
        // Strips a fixed callback parameter and the "&url=@webURL" parameter, so no web URL is
        // sent with the write.
        activityWriteUrl = activityWriteUrl.replace("callback=jQuery1820319266471080482_1402644787688&", "").replace("&url=@webURL", "");
        activityWriteUrl = activityWriteUrl.replace("@uniqueAppID", msid);

        // A user without an id gets an error toast and no request; the check runs before @uuid is
        // filled and the URL is encoded.
        if (TextUtils.isEmpty(user.getUserId())) {

            Toast.makeText(context, "Something went wrong. Please login again and try.", Toast.LENGTH_SHORT).show();
            return;
        }
        activityWriteUrl = activityWriteUrl.replace("@uuid", user.getUserId());

        activityWriteUrl = ConstantFunction.getEncodedUrl(activityWriteUrl);

        FeedParams feedParams = new FeedParams
                .GetParamBuilder(activityWriteUrl, new FeedManager.OnDataProcessed() {
            @Override
            public void onDataProcessed(Response responeData) {
                ((BaseActivity) context).dismissProgressDialog();
                FeedResponse response = (FeedResponse) responeData;
                // Writes judge success by the HTTP status rather than hasSucceeded, and the
                // progress dialog is dismissed first on every response.
                if (response != null && response.getHttpResponse() != null && response.getHttpResponse().isSuccessful()) {
                    if (callback != null) {
                        // The local record is added before the callback runs, so a listener that
                        // re-reads the list sees the new item.
                        addToLocalList(source, msid, name, context);
                        callback.onDataDownloaded();
                    }
                }

            }
        }).setActivityTaskId(context.hashCode()).setModelClassForJson(null)
                .isToBeRefreshed(true)
                .build();
        FeedManager.getInstance().executeRequest(feedParams);
    }

    /**
     * Records one item, carrying the msid and display name, in the stored set, creating a new
     * model when nothing is stored. If an equal item is already present, HashSet.add keeps the
     * existing one, so its stored name stays unchanged.
     */
    static void addToLocalList(final String source, final String msid, final String name, Context context) {
        String key = getKey(source);
        MyActivityListModel model = getServerList(context, source);
        HashSet<MyActivityListModel.MyActivityItem> hashSetList = new HashSet<>();
        MyActivityListModel.MyActivityItem myActivityItem = new MyActivityListModel().new MyActivityItem();
        myActivityItem.setMsid(msid);
        myActivityItem.setTitleOfTargetEntity(name);
        if (model == null || model.getActivityItems() == null || model.getActivityItems().size() == 0) {
            model = new MyActivityListModel();
            hashSetList.add(myActivityItem);
            model.setActivityItems(hashSetList);
        } else {
            hashSetList = model.getActivityItems();
            hashSetList.add(myActivityItem);
            model.setActivityItems(hashSetList);
        }
        SharedPreferences preferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, Serializer.serialize(model));
        editor.commit();
    }

    /**
     * Uses the same sign-in handling as addToServer, then starts the two-step delete through
     * getActivityID.
     */
    public static void removeFromServer(final Context context, final String source, final String msid, final OnDataDownloaded callback) {

        SSOManager.getInstance().checkCurrentUser(context, new SSOManager.OnSSOProcessed() {
            @Override
            public void onSSOSuccess(User user) {
                if (user != null) {
                    getActivityID(context, source, user, msid, callback);
                } else {
                    showToastMessage(context);
                }
            }

            @Override
            public void onSSOFailure(SSOResponse userResponse) {
                showToastMessage(context);
            }

            @Override
            public void onSSOCancel() {

            }
        });
    }

    /**
     * Reads the user's activity for this msid to learn the server-side activity id that the delete
     * request needs.
     */
    static void getActivityID(final Context context, final String source, final User user, final String msid, final OnDataDownloaded callback) {
        LoginManager manager = LoginManager.getInstance(context);
        String activityreadurl = manager.activityreadurl;
        if (source.equalsIgnoreCase("Wishlist"))
            activityreadurl = activityreadurl.replace("@activityType", "WishList");
        else activityreadurl = activityreadurl.replace("@activityType", "BeenThere");
        activityreadurl = activityreadurl.replace("callback=jQuery1820319266471080482_1402644787686&_=1402644789879&", "");
        activityreadurl = activityreadurl.replace("@msid", msid);
        activityreadurl = activityreadurl.replace("@uuid", user.getUserId());

        activityreadurl = ConstantFunction.getEncodedUrl(activityreadurl);

        FeedParams feedParams = new FeedParams
                .GetParamBuilder(activityreadurl, new FeedManager.OnDataProcessed() {
            @Override
            public void onDataProcessed(Response responeData) {
                FeedResponse response = (FeedResponse) responeData;
                if (response.hasSucceeded()) {
                    String responseStr = response.getResonseString();
                    // An empty body or the literal "[null]" means the server holds no such
                    // activity, so only the dialog is dismissed.
                    if (TextUtils.isEmpty(responseStr) || responseStr.equalsIgnoreCase("[null]")) {
                        ((BaseActivity) context).dismissProgressDialog();
                        return;
                    }
                    try {
                        responseStr = "{" + "items" + ":" + responseStr + "}";
                        JsonParser jsonParser = new JsonParser();
                        MyActivityListModel listModelParam = jsonParser.fromJson(responseStr, MyActivityListModel.class);
                        if (listModelParam != null && listModelParam.getItems() != null && listModelParam.getItems().size() > 0) {
                            // Only the first returned item is used; its activity id is passed to
                            // the delete step.
                            MyActivityListModel.MyActivityItem activityItem = listModelParam.getItems().get(0);
                            if (activityItem != null && activityItem.getActivityID() != null) {
                                String activityID = activityItem.getActivityID();
                                removeActivityId(context, source, user, msid, activityID, callback);
                            }
                        } else {
                            ((BaseActivity) context).dismissProgressDialog();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ((BaseActivity) context).dismissProgressDialog();
                    }
                } else {
                    ((BaseActivity) context).dismissProgressDialog();
                }
            }
        }).setActivityTaskId(context.hashCode()).setModelClassForJson(null)
                .isToBeRefreshed(true)
                .build();
        FeedManager.getInstance().executeRequest(feedParams);
    }

    /**
     * Sends the delete for one activity id and, on a successful HTTP status, removes the msid
     * locally before calling back.
     */
    static void removeActivityId(final Context context, final String source, final User user, final String msid, String id, final OnDataDownloaded callback) {
        LoginManager manager = LoginManager.getInstance(context);
        String activitydeleteurl = manager.activitydeleteurl;
        if (source.equalsIgnoreCase("Wishlist"))
            activitydeleteurl = activitydeleteurl.replace("@activityType", "WishList");
        else
            activitydeleteurl = activitydeleteurl.replace("@activityType", "BeenThere");
        // Strips a fixed callback parameter and its trailing '&' before the placeholders are
        // filled.
        activitydeleteurl = activitydeleteurl.replace("callback=jQuery1820319266471080482_1402644787688&_=1402644864357&", "");
        activitydeleteurl = activitydeleteurl.replace("@activityId", id);
        activitydeleteurl = activitydeleteurl.replace("@uuid", user.getUserId());

        activitydeleteurl = ConstantFunction.getEncodedUrl(activitydeleteurl);
        FeedParams feedParams = new FeedParams
                .GetParamBuilder(activitydeleteurl, new FeedManager.OnDataProcessed() {
            @Override
            public void onDataProcessed(Response responeData) {
                ((BaseActivity) context).dismissProgressDialog();
                FeedResponse response = (FeedResponse) responeData;
                if (response != null && response.getHttpResponse() != null && response.getHttpResponse().isSuccessful()) {
                    if (callback != null) {
                        removeFromLocalList(source, msid, context);
                        callback.onDataDownloaded();
                    }
                }
            }
        }).setActivityTaskId(context.hashCode()).setModelClassForJson(null)
                .isToBeRefreshed(true)
                .build();
        FeedManager.getInstance().executeRequest(feedParams);
    }

    /**
     * Posts a comment on the guide with the given msid and forwards the raw response to the
     * caller.
     */
    public static void PostCommentOnline(final Context context, final String source, String msg, User user, GuideDetailModel guideDetailModel,
                                         final FeedManager.OnDataProcessed processed) {
        String msId = guideDetailModel.getMsid();
        String articleId = msId;
        // Without a user, a toast is shown and no request is sent.
        if (user == null) {
            Toast.makeText(context, "Cannot post comment right now.Please try after sometime.",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        String urlStr = "http://www.travelportal.example/postro.cms?ArticleID=@articleID&fromaddress=@fromAddress&" +
                "fromname=@fromName&location=@location&loggedstatus=1&" +
                "message=@message&msid=@articleID&" +
                "parentid=@parentID&roaltdetails=1&rootid=@rootID&userid=@userEmail";

        // The article placeholder appears twice in the template, so replaceAll fills both
        // ArticleID and msid; rootid gets the same msid below.
        urlStr = urlStr.replaceAll("@articleID", articleId);
        if (!TextUtils.isEmpty(user.getEmailId()))
            urlStr = urlStr.replaceAll("@fromAddress", user.getEmailId().trim());
        // The sender name is the first name when present, otherwise ConstantFunction.splitEmail
        // applied to the email; each other field fills its placeholder only when non-empty.
        if (!TextUtils.isEmpty(user.getFirstName()))
            urlStr = urlStr.replace("@fromName", user.getFirstName());
        else {
            if (!TextUtils.isEmpty(user.getEmailId())) {
                urlStr = urlStr.replaceAll("@fromName", ConstantFunction.splitEmail(user.getEmailId()));
            }

        }
        if (!TextUtils.isEmpty(user.getCity()))
            urlStr = urlStr.replace("@location", user.getCity());

        urlStr = urlStr.replaceAll("@rootID", msId);
        // The userid parameter carries the user id, despite its placeholder's name.
        if (!TextUtils.isEmpty(user.getUserId()))
            urlStr = urlStr.replaceAll("@userEmail", user.getUserId());

        // The message goes in after the URL is encoded, encoded once as a value, so an '&' or '='
        // in it stays part of the message.
        String encodedUrl = ConstantFunction.getEncodedUrl(urlStr).replace("@message", URLEncoder.encode(msg));
        // Logs a Review/Submit analytics event whose label is the comment text.
        GoogleAnalyticsManager.getInstance().setGoogleAnalyticsEvent("Review", "Submit", msg);
        FeedParams feedParams = new FeedParams
                .GetParamBuilder(encodedUrl, new FeedManager.OnDataProcessed() {
            @Override
            public void onDataProcessed(Response responeData) {
                // The response is passed on unchanged, whether or not the request succeeded.
                if (processed != null) processed.onDataProcessed(responeData);
            }
        }).setActivityTaskId(context.hashCode()).setModelClassForJson(null)
                .isToBeRefreshed(true)
                .build();
        FeedManager.getInstance().executeRequest(feedParams);
    }

    /**
     * Sends an upvote for a story through the updatevote template taken from the cached city
     * data's SSO API list.
     */
    public static void postStoryUpvote(final Context context, final String story, User user, final FeedManager.OnDataProcessed processed) {
        CityMenuModel model = ConstantFunction.getCityData(context);
        UserApiListModel apiListModel = null;
        if (model != null && model.getSsoapis() != null)
            apiListModel = model.getSsoapis();
        // Without that list, or with an empty updatevote template, no request is sent and the
        // callback never runs.
        if (apiListModel == null) return;
        // The story feed URL is built first and then placed into the template's @url before the
        // whole template is encoded; a story "123" gives "msid-123" in the path.
        String voteStoryUrl = "http://www.travelportal.example/htguidepsfeed/msid-@msid,story-1," +
                "feedtype-sjson,tt-ps.cms";
        voteStoryUrl = voteStoryUrl.replaceAll("@msid", story);
        if (!TextUtils.isEmpty(apiListModel.getUpdatevote())) {
            String updateVote = apiListModel.getUpdatevote().replaceAll("@msid", story);
            updateVote = updateVote.replaceAll("@url", voteStoryUrl);
            updateVote = updateVote.replaceAll("@uuId", user.getUserId());
            updateVote = ConstantFunction.getEncodedUrl(updateVote);
            FeedParams feedParams = new FeedParams
                    .GetParamBuilder(updateVote, new FeedManager.OnDataProcessed() {
                @Override
                public void onDataProcessed(Response responeData) {
                    if (processed != null) {
                        processed.onDataProcessed(responeData);
                        // The upvote is recorded under Upvote_DB with an empty name right after
                        // the caller's callback, whatever the response status.
                        addToLocalList("Upvote_DB", story, "", context);
                    }
                }
            }).setActivityTaskId(context.hashCode()).setModelClassForJson(null)
                    .isToBeRefreshed(true)
                    .build();
            FeedManager.getInstance().executeRequest(feedParams);
        }
    }

    /**
     * Removes the stored item equal to an msid-only probe, then writes the model back even when
     * nothing matched.
     */
    static void removeFromLocalList(String source, String msid, Context context) {
        String key = getKey(source);
        MyActivityListModel model = getServerList(context, source);
        if (model != null && model.getActivityItems() != null && model.getActivityItems().size() != 0) {
            MyActivityListModel.MyActivityItem myActivityItem = new MyActivityListModel().new MyActivityItem();
            myActivityItem.setMsid(msid);
            if (model.getActivityItems().contains(myActivityItem)) {
                model.getActivityItems().remove(myActivityItem);
            }

        }
        SharedPreferences preferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, Serializer.serialize(model));
        editor.commit();
    }

    public static void postDatatoServer(final Context context, User user, Purchase purchase, String siteName) {
        // Forwards only when both the user id and the site name are non-empty, always with
        // isRestore false.
        if (!TextUtils.isEmpty(user.getUserId()) && !TextUtils.isEmpty(siteName)) {
            postDatatoServer(context, user, purchase, false, siteName);
        }
    }

    /**
     * Copies every purchase field into UserPurchaseData as strings, for example auto-renewing true
     * becomes "true" and a purchase time becomes its decimal digits, then serializes the model
     * with JsonParser.
     */
    public static void postDatatoServer(final Context context, User user, Purchase purchase, boolean isRestore, String siteName) {

        JsonParser jsonParser = new JsonParser();

        UserPurchaseData userPurchaseData = new UserPurchaseData();
        userPurchaseData.setUserId(user.getUserId());
        userPurchaseData.setmDeveloperPayload(purchase.getDeveloperPayload());
        userPurchaseData.setmIsAutoRenewing("" + purchase.isAutoRenewing());
        userPurchaseData.setmItemType(purchase.getItemType());
        userPurchaseData.setmOrderId(purchase.getOrderId());
        userPurchaseData.setmPackageName(purchase.getPackageName());
        userPurchaseData.setmPurchaseState("" + purchase.getPurchaseState());
        userPurchaseData.setmPurchaseTime("" + purchase.getPurchaseTime());
        userPurchaseData.setmSignature(purchase.getSignature());
        userPurchaseData.setmSku(purchase.getSku());
        userPurchaseData.setmToken(purchase.getToken());
        // The restore flag is written as the string "false".
        userPurchaseData.setIsRestorePurchase("false");

        jsonParser.toJson(userPurchaseData);
    }

    /**
     * Signals completion without data: it ends downloads and reports successful adds and removes,
     * so listeners read the results back through getServerList.
     */
    public interface OnDataDownloaded {
        void onDataDownloaded();
    }
}
