/*
 * Runs feed requests through a shared singleton: GET results come from an in-memory map keyed by
 * URL, then from the database through FeedDBHelper, then from HttpManager, while per-URL fetch
 * times decide expiry. Network and database work runs in TaskManager jobs: doBackGroundTask fills
 * a FeedResponse, then onBackGroundTaskCompleted hands it to the request's OnDataProcessed
 * callback, unless removeCallBacks has dropped the request's activityTaskId. The static maps
 * hmpCache and hmpUrlTimeStamp are both guarded by locking hmpCache. initDBHelper or checkSetCache
 * must run before a GET reaches the background database lookup or stores a cacheable result.
 */
package com.library.managers;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import com.library.basemodels.BusinessObject;
import com.library.basemodels.Response;
import com.library.db.helper.FeedDBHelper;
import com.library.helpers.FeedParams;
import com.library.helpers.FeedParams.FeedParam;
import com.library.helpers.FeedParams.GetReqFeedParam;
import com.library.helpers.FeedParams.PostReqFeedParam;
import com.library.helpers.FeedParams.PutReqFeedParam;
import com.library.helpers.FeedResponse;
import com.library.helpers.TaskURLMap;
import com.library.parsers.JSONParser;
import com.library.util.Serializer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class FeedManager {

    /**
     * Optional hook set through initDBHelper; it is told about each failed GET or POST before that
     * request's own callback runs.
     */
    public interface AppErrorListner {
        void onErrorListner(FeedResponse mFeedResponse);
    }

    /**
     * Per-request callback read from FeedParam; it runs from onBackGroundTaskCompleted, or
     * directly on the caller's thread when executeGetRequest finds a fresh memory entry.
     */
    public interface OnDataProcessed {

        void onDataProcessed(Response response);
    }

    private static FeedManager mInstance = null;
    FeedDBHelper mFeedDBHelper;
    Boolean mEnableDebugging = false;
    String mDebugTag = "FeedManager";
    /**
     * Static, so entries outlive any one FeedManager until clearFeedManager runs; values are
     * BusinessObject for requests with a model class and the raw response String otherwise. The
     * map itself is also the lock for hmpUrlTimeStamp.
     */
    static HashMap<String, Object> hmpCache = new HashMap<String, Object>();
    /**
     * Maps each URL to its last fetch time in epoch milliseconds, kept as a String and parsed back
     * in hasCachingTimeExpired.
     */
    static HashMap<String, String> hmpUrlTimeStamp = new HashMap<String, String>();
    HttpManager mHttpManager = new HttpManager();
    /**
     * Registrations of task id to URL list; callbacks for a tracked task are delivered only while
     * its entry is present here.
     */
    private ArrayList<TaskURLMap> arrListTaskUrlMap = new ArrayList<TaskURLMap>();
    /**
     * Default expiry in minutes, used when a request's cacheTimeInMins is zero or negative; 240
     * minutes is four hours.
     */
    private int FEED_CACHED_TIME_THRESHOLD_MINS = 240;
    AppErrorListner mErrorListner;

    private FeedManager() {

    }

    /**
     * Creates the instance lazily on first call; clearFeedManager nulls the reference, so the next
     * call builds a fresh one.
     */
    public static FeedManager getInstance() {
        if (mInstance == null) {
            mInstance = new FeedManager();
        }
        return mInstance;
    }

    /**
     * Acts only while the memory cache is empty: it sets debug logging from the app's debuggable
     * flag and creates the DB helper. Once the cache holds entries, calls do nothing.
     */
    public void checkSetCache(Context context) {
        if (hmpCache.size() == 0) {
            mEnableDebugging = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            initDBHelper(context);
        }
    }

    /**
     * Replaces the default expiry for all later requests, even when the cache is already filled
     * and the rest is skipped.
     */
    public void checkSetCache(Context context, int cacheTimeInMins) {
        FEED_CACHED_TIME_THRESHOLD_MINS = cacheTimeInMins;
        checkSetCache(context);
    }

    public void initDBHelper(Context context) {
        if (mFeedDBHelper == null) {
            // Built with the application context, so the helper does not hold on to the passed
            // context; later calls keep the first helper.
            mFeedDBHelper = new FeedDBHelper(context.getApplicationContext());
        }
    }

    public void initDBHelper(Context context, AppErrorListner appErrorListner) {
        this.mErrorListner = appErrorListner;
        initDBHelper(context);
    }

    /**
     * Drops the singleton, all task registrations, both memory maps and the stored database feeds.
     * mFeedDBHelper must already be set, or the final call throws.
     */
    public void clearFeedManager() {
        mInstance = null;
        arrListTaskUrlMap.clear();
        synchronized (hmpCache) {
            hmpCache.clear();
            hmpUrlTimeStamp.clear();
        }
        mFeedDBHelper.clearData();
    }

    public void setDebugingEnable(Boolean mEnableDebugging, String tag) {
        this.mEnableDebugging = mEnableDebugging;
        mDebugTag = tag;
    }

    /**
     * Dispatches on the runtime subclass; PUT reaches an empty method and any other FeedParams
     * type is ignored, so in both cases no callback fires.
     */
    public void executeRequest(FeedParams param) {
        if (param instanceof GetReqFeedParam) {
            executeGetRequest((GetReqFeedParam) param);
        } else if (param instanceof PostReqFeedParam) {
            executePostRequest((PostReqFeedParam) param);
        } else if (param instanceof PutReqFeedParam) {
            executePutRequest((PutReqFeedParam) param);
        }
    }

    /**
     * addTaskUrlMapping keeps one entry per id, so removing it stops the callbacks of every
     * pending job registered under that task.
     */
    public void removeCallBacks(int taskId) {
        int urlMapIndex = -1;
        for (TaskURLMap map : arrListTaskUrlMap) {
            if (map.getTaskId() == taskId) {
                urlMapIndex = arrListTaskUrlMap.indexOf(map);
            }
        }
        if (urlMapIndex != -1) {
            arrListTaskUrlMap.remove(urlMapIndex);
        }

    }

    protected void executeGetRequest(final GetReqFeedParam param) {
        checkForMendatoryParams(param);
        final String url = param.url;
        final FeedResponse response = new FeedResponse();

        // Goes to the background only when refresh is forced, the stored fetch time is past the
        // threshold, or the memory map lacks the URL. Otherwise hasDataFoundInLocalCache has
        // already filled response, and it is delivered at once. Expiry is tested before the memory
        // lookup, so a stale memory entry is refetched rather than served.
        if (param.isToBeRefresh || hasCachingTimeExpired(param) || !hasDataFoundInLocalCache(url, response, (param.modelClassName != null))) {
            final int activityTaskId = param.activityTaskId;
            // Registers the task before queueing, so hasCallbackRemoved finds it when the job
            // completes.
            addTaskUrlMapping(activityTaskId, url);

            TaskManager.getInstanse().queueJob(new TaskManager.TaskListner() {

                @Override
                public void onBackGroundTaskCompleted() {
                    if (!hasCallbackRemoved(activityTaskId)) {

                        // When the server or parsing failed and refresh was not forced, any older
                        // memory entry is served instead. hasDataFoundInLocalCache refills
                        // response and marks it successful, so the error listener is skipped.
                        if (!response.hasSucceeded() && !param.isToBeRefresh && hasDataFoundInLocalCache(url, response, (param.modelClassName != null))) {
                            if (mEnableDebugging) {
                                Log.i(mDebugTag, url + " Refresh false,caching time expired,server failed,from cache.");
                            }
                            param.onDataProcessed.onDataProcessed(response);
                        } else {
                            if (!response.hasSucceeded()) {
                                if (mErrorListner != null) {
                                    mErrorListner.onErrorListner(response);
                                }
                                if (mEnableDebugging) {
                                    Log.i(mDebugTag, url + " FAILURE.");
                                }
                            }
                            param.onDataProcessed.onDataProcessed(response);
                        }
                    }
                }

                @Override
                public void doBackGroundTask() {
                    // The database is tried only without forced refresh. The expiry test runs
                    // after hasDataFoundInDB because that lookup passes hmpUrlTimeStamp to
                    // getFeed. An expired row still falls through to the server.
                    if (!param.isToBeRefresh && hasDataFoundInDB(url, response, (param.modelClassName != null)) && !hasCachingTimeExpired(param)) {

                        if (mEnableDebugging) {
                            Log.i(mDebugTag, url + " From DB");
                        }

                    } else {
                        mHttpManager.executeGetRequest(url, param.httpHeaderParams, response);
                        // Set after the HTTP call, so a response that the database lookup had
                        // marked as from cache now reports server origin.
                        response.setDataFromCache(false);
                        if (response.hasSucceeded()) {
                            if (mEnableDebugging) {
                                Log.i(mDebugTag, url + " From Server");
                            }
                            if (param.modelClassName != null) {
                                // A null parse result turns a successful HTTP call into a failure
                                // with PARSING_FALIED; onBackGroundTaskCompleted then handles it
                                // like a server error.
                                BusinessObject businessObj = JSONParser.getBusinessObject(response.getResonseString(), param.modelClassName);
                                if (businessObj == null) {
                                    if (mEnableDebugging) {
                                        Log.e(mDebugTag, url + " PARSING :  failed for Url : ");
                                    }
                                    response.setSucessStatus(false);
                                    response.setStatusCode(FeedResponse.PARSING_FALIED);
                                } else {

                                    synchronized (hmpCache) {
                                        // The fetch time is recorded even when isToBeCached is
                                        // false, because the object still goes into the memory map
                                        // below and must be able to expire.
                                        hmpUrlTimeStamp.put(url, String.valueOf((new Date().getTime())));
                                    }
                                    String objToCache = Serializer.serialize(businessObj);
                                    if (param.isToBeCached) {
                                        // Only requests marked for caching need the DB helper
                                        // here; a null helper throws inside the background task.
                                        if (mFeedDBHelper == null) {
                                            throw new NullPointerException("Please initialize DB helper first. Please call initDBHelper from Your splash screen or Home.");
                                        }
                                        if (objToCache != null) {
                                            // A null serialization skips the database write, but
                                            // the object is still placed in the memory map.
                                            mFeedDBHelper.insertFeed(url, objToCache, false);
                                        }
                                    }
                                    response.setBusinessObj(businessObj);
                                    synchronized (hmpCache) {
                                        hmpCache.put(url, businessObj);
                                    }
                                }

                            } else {
                                String reponse = response.getResonseString();
                                // Without a model class, an empty body counts as a parse failure
                                // and nothing is cached.
                                if (TextUtils.isEmpty(reponse)) {
                                    if (mEnableDebugging) {
                                        Log.e(mDebugTag, url + " MODEL NAME Not Passed: failed for Url : ");
                                    }
                                    response.setSucessStatus(false);
                                    response.setStatusCode(FeedResponse.PARSING_FALIED);
                                } else {
                                    synchronized (hmpCache) {
                                        hmpUrlTimeStamp.put(url, String.valueOf((new Date().getTime())));
                                    }
                                    if (param.isToBeCached) {
                                        if (mFeedDBHelper == null) {
                                            throw new NullPointerException("Please initialize DB helper first. Please call initDBHelper from Your splash screen or Home.");
                                        }
                                        mFeedDBHelper.insertFeed(url, reponse, false);
                                    }
                                    synchronized (hmpCache) {
                                        hmpCache.put(url, reponse);
                                    }
                                }
                            }
                        }
                    }
                }
            });

        } else {
            if (mEnableDebugging) {
                Log.i(mDebugTag, url + " CACHE : Refresh false,caching time not expired,from cache.");
            }
            // Memory hit: the callback runs before executeGetRequest returns, with no task
            // registration and no background job.
            param.onDataProcessed.onDataProcessed(response);
        }

    }

    /**
     * Applies the same test as the first branch in executeGetRequest without queueing anything;
     * true means a GET would go to the background. On a hit it fills a throwaway response.
     */
    public boolean isCachedExpired(GetReqFeedParam param) {
        checkForMendatoryParams(param);
        final String url = param.url;
        final FeedResponse response = new FeedResponse();
        if (param.isToBeRefresh || hasCachingTimeExpired(param) || !hasDataFoundInLocalCache(url, response, (param.modelClassName != null))) {
            return true;
        } else {
            return false;
        }
    }

    protected void executePutRequest(PutReqFeedParam param) {

    }

    /**
     * POST results are never cached. The body is parsed into the model class, or only checked for
     * being non-empty, and the response is then always passed to the callback unless the task was
     * removed.
     */
    protected void executePostRequest(final PostReqFeedParam param) {
        checkForMendatoryParams(param);
        final String url = param.url;
        final FeedResponse response = new FeedResponse();

        final int activityTaskId = param.activityTaskId;
        addTaskUrlMapping(activityTaskId, url);

        TaskManager.getInstanse().queueJob(new TaskManager.TaskListner() {

            @Override
            public void onBackGroundTaskCompleted() {
                // The same removal check as GET applies, so a POST whose task was dropped
                // completes with no callback and no error listener call.
                if (!hasCallbackRemoved(activityTaskId)) {

                    if (response.hasSucceeded()) {
                        if (mEnableDebugging) {
                            Log.i(mDebugTag, url + " SERVER: success.");
                        }

                    } else {
                        if (mErrorListner != null) {
                            mErrorListner.onErrorListner(response);
                        }
                        if (mEnableDebugging) {
                            Log.i(mDebugTag, url + " FAILURE.");
                        }
                    }
                    param.onDataProcessed.onDataProcessed(response);
                }
            }

            @Override
            public void doBackGroundTask() {
                if (mEnableDebugging) {
                    Log.i(mDebugTag, url + " SERVER call");
                }
                mHttpManager.executePostRequest(url, response);

                if (response.hasSucceeded()) {
                    if (param.modelClassName != null) {
                        BusinessObject businessObj = JSONParser.getBusinessObject(response.getResonseString(), param.modelClassName);
                        if (businessObj == null) {
                            if (mEnableDebugging) {
                                Log.e(mDebugTag, url + " PARSING :  failed for Url : ");
                            }
                            response.setSucessStatus(false);
                            response.setStatusCode(FeedResponse.PARSING_FALIED);
                        } else {
                            response.setBusinessObj(businessObj);
                        }
                    } else {
                        if (TextUtils.isEmpty(response.getResonseString())) {
                            if (mEnableDebugging) {
                                Log.e(mDebugTag, url + " MODEL NAME Not Passed: failed for Url : ");
                            }
                            response.setSucessStatus(false);
                            response.setStatusCode(FeedResponse.PARSING_FALIED);
                        }
                    }
                }
            }
        });
    }

    /**
     * A missing URL or callback throws only while debugging is enabled; with debugging off the
     * checks pass silently and the request proceeds.
     */
    private void checkForMendatoryParams(FeedParam param) {
        String url = param.url;
        OnDataProcessed onDataProcessed = param.onDataProcessed;

        if (url == null || url.length() == 0) {
            if (mEnableDebugging) {
                throw new NullPointerException("URL is null or url length is 0.");
            }
        }
        if (onDataProcessed == null) {
            if (mEnableDebugging) {
                throw new NullPointerException("Callbackhandler can't be null.");
            }
        }
    }

    /**
     * An id of -1 means the caller opted out of tracking, so its callback is always delivered. Any
     * other id is delivered only while its entry remains in arrListTaskUrlMap.
     */
    final Boolean hasCallbackRemoved(int activityTaskId) {
        if (activityTaskId == -1) {
            return false;
        }

        if (activityTaskId != -1) {
            for (TaskURLMap map : arrListTaskUrlMap) {
                if (map.getTaskId() == activityTaskId) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Appends url to the existing entry for the id or creates one, keeping at most one entry per
     * id; -1 is never registered. Example: two GETs under task 5 give a single entry holding both
     * URLs.
     */
    private void addTaskUrlMapping(int activityTaskId, String url) {
        if (activityTaskId != -1) {
            Boolean isTaskFound = false;
            for (TaskURLMap map : arrListTaskUrlMap) {
                if (map.getTaskId() == activityTaskId) {
                    map.getArrLstUrl().add(url);
                    isTaskFound = true;
                    break;
                }
            }
            if (!isTaskFound) {
                TaskURLMap map = new TaskURLMap();
                map.setTaskId(activityTaskId);
                map.getArrLstUrl().add(url);
                arrListTaskUrlMap.add(map);
            }
        }

    }

    /**
     * Reads only the memory map. On a hit it marks response as successful and from cache, then
     * fills either the object or its String form according to isBusinessObj.
     */
    final Boolean hasDataFoundInLocalCache(String url, FeedResponse response, Boolean isBusinessObj) {
        synchronized (hmpCache) {
            if (hmpCache.containsKey(url)) {
                response.setSucessStatus(true);
                response.setDataFromCache(true);
                if (isBusinessObj) {
                    response.setBusinessObj((BusinessObject) hmpCache.get(url));
                } else {
                    response.setResonseString(hmpCache.get(url).toString());
                }
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * A positive per-request cacheTimeInMins overrides the default. Elapsed whole seconds are
     * compared with minutes times 60: with the default 240, a fetch 14401 seconds ago has expired
     * and one 14400 seconds ago has not. A URL with no timestamp never counts as expired, which
     * leaves the decision to the cache lookups.
     */
    final Boolean hasCachingTimeExpired(GetReqFeedParam param) {
        String url = param.url;

        int cachingTimeThreshold = 0;
        if (param.cacheTimeInMins > 0) {
            cachingTimeThreshold = param.cacheTimeInMins;
        } else {
            cachingTimeThreshold = FEED_CACHED_TIME_THRESHOLD_MINS;
        }

        String stamp;
        synchronized (hmpCache) {
            stamp = hmpUrlTimeStamp.get(url);
        }
        if (stamp != null) {
            long fetchTime = Long.parseLong(stamp);
            int sec = (int) ((new Date().getTime() - fetchTime) / 1000);
            if (sec > cachingTimeThreshold * 60) {
                if (mEnableDebugging) {
                    Log.i(mDebugTag, url + "CACHE:Expired");
                }
                return true;
            }
        }

        return false;
    }

    /**
     * Passes both memory maps to getFeed while holding the hmpCache lock. When getFeed reports
     * true, the value is read back from hmpCache for this URL, so a true result relies on getFeed
     * having put it there.
     */
    final Boolean hasDataFoundInDB(String url, FeedResponse response, Boolean isBusinessObj) {
        synchronized (hmpCache) {
            if (mFeedDBHelper.getFeed(url, hmpCache, hmpUrlTimeStamp, isBusinessObj)) {
                response.setSucessStatus(true);
                response.setDataFromCache(true);
                if (isBusinessObj) {
                    response.setBusinessObj((BusinessObject) hmpCache.get(url));
                } else {
                    response.setResonseString(hmpCache.get(url).toString());
                }
                return true;
            } else {
                return false;
            }
        }
    }
}
