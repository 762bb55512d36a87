/*
 * Keeps guide detail records in one SQLite table, ht_detail_table, keyed by the _id column (an
 * msid). Each row holds a serialized model in item_data, a search title, the user's wishlist,
 * bookmark and been-there flags, upvotes, rating and comment, and per-field "_synced" flags. A
 * single shared instance hands out one static database handle that getDB opens lazily and reopens
 * after closeDB. Callers set the sync flags through the update methods; getUserSyncList gathers
 * rows with synced_flag 0 into PoiSyncModel objects, and clearUserSyncList then marks those rows
 * synced. Read methods deserialize item_data and overlay the flag columns, and getDetailData and
 * getMatchedItems also pull related records from GuideMappingHelper.
 */
package com.ixvevel.happytrips.db.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.library.util.Serializer;
import com.ixvevel.happytrips.activity.BaseActivity;
import com.ixvevel.happytrips.models.GuideDetailModel;
import com.ixvevel.happytrips.models.GuideMappingItem;
import com.ixvevel.happytrips.models.PoiSyncModel;
import com.ixvevel.happytrips.models.SearchResultListModel;
import com.ixvevel.happytrips.models.UserCommentModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Most methods catch SQLiteException and return their default (false, 0, null, an empty list or an
 * unchanged row) instead of reporting the failure.
 */
public class HTDetailHelper extends HTDBHelper {

    /**
     * Created by the first getInstance call and reused afterwards.
     */
    private static HTDetailHelper mHtDetailHelper = null;
    /**
     * Static, so every caller shares one connection; getDB replaces it when it is null or has been
     * closed by closeDB.
     */
    private static SQLiteDatabase mDB;
    /**
     * Context from the first getInstance call; it is used for modifyDBCount when it is a
     * BaseActivity and to reach the other helpers.
     */
    private Context mContext;
    // Value returned by Cursor.getColumnIndex for a missing column
    private final int COLUMN_DOESNT_EXISTS = -1;

    private HTDetailHelper(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Synchronized so that two threads making the first call together still create one instance;
     * the context passed on later calls is ignored.
     */
    public synchronized static HTDetailHelper getInstance(Context context) {
        if (mHtDetailHelper == null) {
            mHtDetailHelper = new HTDetailHelper(context);
        }
        return mHtDetailHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onDowngrade(db, oldVersion, newVersion);
    }

    /**
     * Synchronized so that concurrent callers cannot open two handles; after closeDB, the next
     * call opens a fresh writable database.
     */
    @Override
    public synchronized SQLiteDatabase getDB() {
        if (mDB == null || !mDB.isOpen()) {
            mDB = getWritableDatabase();
        }
        return mDB;
    }

    @Override
    public void closeDB() {
        if (mDB != null && mDB.isOpen()) {
            mDB.close();
        }
    }

    /**
     * The delete of every row runs in a transaction; if it throws SQLiteException,
     * setTransactionSuccessful is skipped, so endTransaction rolls the delete back.
     */
    public void clearData() {
        SQLiteDatabase db = null;
        try {
            db = getDB();
            db.beginTransaction();
            db.delete("ht_detail_table", null, null);
            db.setTransactionSuccessful();
        } catch (SQLiteException sqlEx) {

        } finally {
            db.endTransaction();
        }
    }

    /**
     * Builds the row with the String-title overload of getContentValues, then notifies the
     * activity so it can refresh its counts.
     */
    public void insert(String data, String id, String title, int flag, int been_there, int wishlist_type, int synced_flag) {
        getDB().insert("ht_detail_table", "_id",
                getContentValues(data, id, title, flag, been_there, wishlist_type, synced_flag));
        // The notification is sent only when the stored context is a BaseActivity; any other
        // context inserts silently.
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).modifyDBCount();
        }
    }

    /**
     * Overwrites the upvote map and every user and sync flag of an existing row in one update; it
     * never inserts a row.
     */
    public void update(String msid, int wishlist_type, int wishlist_synced, int been_there, int beenthere_synced_flag, int synced_flag, HashMap<String, Boolean> msidList, int user_upvote_synced_flag) {
        SQLiteDatabase db = getDB();
        ContentValues values = new ContentValues();
        String msidListStr = "";
        // A null map is stored as an empty string, which getUserUpvoteDetails and getUserSyncList
        // read as "no upvotes".
        if (msidList != null) {
            msidListStr = Serializer.serialize(msidList);
        }
        try {
            values.put("user_upvote", msidListStr);
            values.put("user_upvote_synced", user_upvote_synced_flag);
            values.put("beenthere_synced_flag", beenthere_synced_flag);
            values.put("wishlist_synced_flag", wishlist_synced);
            values.put("been_there_flag", been_there);
            values.put("wishlist_type", wishlist_type);
            values.put("synced_flag", synced_flag);
            // If no row has this msid, zero rows change and nothing is reported.
            db.update("ht_detail_table", values, "_id= ?", new String[]{msid});
        } catch (Exception e) {

        }
    }

    /**
     * Upserts each model by msid. Existing rows get a fresh item_data and title and a cleared
     * comment, and keep their flags. New rows start with bookmark_flag 0 and synced_flag 1.
     * Synchronized on the instance so that two batches cannot interleave their exist-then-write
     * steps.
     */
    public synchronized void insert(ArrayList<GuideDetailModel> objList, boolean isToUpdate) {
        if (objList != null && objList.size() > 0) {
            SQLiteDatabase db = getDB();
            for (int index = 0; index < objList.size(); index++) {
                GuideDetailModel mObj = objList.get(index);
                // Null models and models with an empty msid are skipped, since they have no key.
                if (mObj != null && !TextUtils.isEmpty(mObj.getMsid())) {
                    String id = mObj.getMsid();
                    // checkIfExist returns false on a SQLiteException, so a failed lookup sends
                    // the model down the insert path.
                    if (checkIfExist(mObj.getMsid())) {
                        ContentValues values = new ContentValues();
                        String objStr = Serializer.serialize(mObj);
                        values.put("item_data", objStr);
                        // For existing rows the first card's title wins over the model title; new
                        // rows (below) use the reverse order. Example: title "A" with first card
                        // title "B" stores "B" on update but "A" on insert.
                        if (mObj.getCards() != null && mObj.getCards().size() > 0 && !TextUtils.isEmpty(mObj.getCards().get(0).getTitle())) {
                            values.put("item_title", mObj.getCards().get(0).getTitle());
                        } else if (!TextUtils.isEmpty(mObj.getTitle())) {
                            values.put("item_title", mObj.getTitle());
                        }
                        // Marking the comment synced and emptying it drops any pending comment, so
                        // getUserSyncList will not send one for this row.
                        values.put("user_comment_synced", 1);
                        values.put("user_comment", "");

                        db.update("ht_detail_table", values, "_id= ?", new String[]{id});
                    } else {
                        // Passes flag 0 as bookmark_flag and synced_flag 1, so a new row is not
                        // pending sync; the title falls back to "" when neither title is set.
                        db.insert("ht_detail_table", "_id",
                                getContentValues(Serializer.serialize(mObj), id, !TextUtils.isEmpty(mObj.getTitle()) ? mObj.getTitle() : mObj.getCards() != null && mObj.getCards().size() > 0 && !TextUtils.isEmpty(mObj.getCards().get(0).getTitle()) ? mObj.getCards().get(0).getTitle() : "", 0, 0, 0, 1));
                    }
                }
            }
            // Closes the shared handle once the batch is done; the next getDB call reopens it.
            closeDB();
            // Image mappings are written only when the caller asks, and only after the detail rows
            // are stored.
            if (isToUpdate) {
                ImageMappingHelper.getInstance(mContext).insertDetail(objList);
            }
        }
    }

    /**
     * Puts item_data, _id, item_title, bookmark_flag (from flag) and synced_flag; a call binds to
     * this overload or the next by the type of its third argument (String title here).
     */
    public ContentValues getContentValues(String data, String id, String title, int flag, int been_there, int wishlist_type, int synced_flag) {
        ContentValues values = new ContentValues();
        values.put("item_data", data);
        values.put("_id", id);
        values.put("item_title", title);
        values.put("bookmark_flag", flag);
        values.put("synced_flag", synced_flag);
        return values;
    }

    /**
     * Overload chosen when the third argument is an int: it writes wishlist and been-there values
     * and their sync flags instead of title and bookmark.
     */
    public ContentValues getContentValues(String data, String id, int wishlist_type, int been_there, int detail_synced, int beenthere_synced_flag, int synced_flag) {
        ContentValues values = new ContentValues();
        values.put("item_data", data);
        values.put("_id", id);
        values.put("wishlist_type", wishlist_type);
        values.put("been_there_flag", been_there);
        values.put("wishlist_synced_flag", detail_synced);
        values.put("beenthere_synced_flag", beenthere_synced_flag);
        values.put("synced_flag", synced_flag);
        return values;
    }

    /**
     * Deletes the row for one msid inside a transaction, which is rolled back if the delete throws
     * SQLiteException.
     */
    public void delete(String msid) {
        SQLiteDatabase db = null;

        try {
            db = getDB();
            db.beginTransaction();
            db.delete("ht_detail_table",
                    "_id =?",
                    new String[]{msid});
            db.setTransactionSuccessful();
        } catch (SQLiteException sqlEx) {
        } finally {
            db.endTransaction();
        }
    }

    /**
     * True when at least one row has this _id; false when none does or the query fails.
     */
    public boolean checkIfExist(String msid) {
        SQLiteDatabase db = getDB();
        Cursor data = null;
        boolean isExist = false;
        try {
            data = db.rawQuery("SELECT * FROM ht_detail_table where _id = ?", new String[]{msid});
            if (data.moveToFirst()) {
                isExist = true;
            }
        } catch (SQLiteException sqlEx) {

        } finally {
            if (data != null) data.close();
        }
        return isExist;
    }

    /**
     * Counts rows that match the list type and have non-empty item_data, walking the cursor
     * instead of using COUNT so that rows without data are left out.
     */
    public int getListCount(String listType) {
        SQLiteDatabase db = getDB();
        Cursor data = null;
        int listCount = 0;
        try {
            // The names are compared ignoring case. "Synced" selects rows whose synced_flag is 0,
            // meaning rows with changes not yet sent.
            if (listType.equalsIgnoreCase("Wishlist")) {
                data = db.rawQuery("SELECT * FROM ht_detail_table where wishlist_type = 1", null);
            } else if (listType.equalsIgnoreCase("Bookmark")) {
                data = db.rawQuery("SELECT * FROM ht_detail_table where bookmark_flag = 1", null);
            } else if (listType.equalsIgnoreCase("Been There")) {
                data = db.rawQuery("SELECT * FROM ht_detail_table where been_there_flag = 1", null);
            } else if (listType.equalsIgnoreCase("Synced")) {
                data = db.rawQuery("SELECT * FROM ht_detail_table where synced_flag = 0", null);
            }
            if (data.moveToFirst()) {
                while (!data.isAfterLast()) {
                    String mDataStr = data.getString(data.getColumnIndex("item_data"));
                    if (!TextUtils.isEmpty(mDataStr)) {
                        listCount++;
                    }
                    data.moveToNext();
                }
            }
        } catch (SQLiteException sqlEx) {

        } finally {
            if (data != null) data.close();
        }
        return listCount;
    }

    /**
     * Same filters as getListCount, but each non-empty item_data is deserialized and returned with
     * its current been-there and wishlist values.
     */
    public ArrayList<GuideDetailModel> getDetailList(String listType) {
        Cursor data = null;
        SQLiteDatabase db = getDB();
        ArrayList<GuideDetailModel> list = new ArrayList<>();
        try {
            if (listType.equalsIgnoreCase("Wishlist")) {
                data = db.rawQuery("SELECT * FROM ht_detail_table where wishlist_type = 1", null);
            } else if (listType.equalsIgnoreCase("Bookmark")) {
                data = db.rawQuery("SELECT * FROM ht_detail_table where bookmark_flag = 1", null);
            } else if (listType.equalsIgnoreCase("Been There")) {
                data = db.rawQuery("SELECT * FROM ht_detail_table where been_there_flag = 1", null);
            } else if (listType.equalsIgnoreCase("Synced")) {
                data = db.rawQuery("SELECT * FROM ht_detail_table where synced_flag = 0", null);
            }
            if (data.moveToFirst()) {
                while (!data.isAfterLast()) {
                    String mDataStr = data.getString(data.getColumnIndex("item_data"));
                    if (!TextUtils.isEmpty(mDataStr)) {
                        // Rows whose data deserializes to null are dropped from the list.
                        GuideDetailModel detailObj = (GuideDetailModel) Serializer.deserializeBookmark(mDataStr);
                        // The integer flag is read as a string, so a model receives "0" or "1".
                        String mBeenThere = data.getString(data.getColumnIndex("been_there_flag"));
                        if (detailObj != null && !TextUtils.isEmpty(mBeenThere)) {
                            detailObj.setBeenThere(mBeenThere);
                        }
                        String mWishlist = data.getString(data.getColumnIndex("wishlist_type"));
                        if (detailObj != null && !TextUtils.isEmpty(mWishlist)) {
                            detailObj.setWishlist(mWishlist);
                        }
                        if (detailObj != null) {
                            list.add(detailObj);
                        }
                    }
                    data.moveToNext();
                }
            }
        } catch (SQLiteException sqlEx) {

        } finally {
            if (data != null) data.close();
        }
        return list;
    }

    /**
     * Sets all six sync columns to 1 for each msid in the list, so those rows stop appearing in
     * getUserSyncList.
     */
    public void clearUserSyncList(ArrayList<PoiSyncModel> poiSyncList) {
        if (poiSyncList != null) {
            int listSize = poiSyncList.size();
            if (listSize > 0) {
                SQLiteDatabase db = getDB();
                for (int index = 0; index < poiSyncList.size(); index++) {
                    String id = poiSyncList.get(index).getMsid();
                    ContentValues values = new ContentValues();
                    // The try wraps each update on its own, so one failing msid does not stop the
                    // rest.
                    try {
                        values.put("user_upvote_synced", 1);
                        values.put("user_rating_synced", 1);
                        values.put("beenthere_synced_flag", 1);
                        values.put("wishlist_synced_flag", 1);
                        values.put("user_comment_synced", 1);
                        values.put("synced_flag", 1);
                        db.update("ht_detail_table", values, "_id= ?", new String[]{id});
                    } catch (Exception e) {

                    }
                }
            }
        }
    }

    /**
     * Returns one PoiSyncModel per row with synced_flag 0, holding only the fields whose own sync
     * flag is 0. Each key of an unsynced upvote map adds a separate entry ahead of its row's
     * entry. Example: row X with map {Y, Z} yields [Y(upvote "1"), Z(upvote "1"), X].
     */
    public ArrayList<PoiSyncModel> getUserSyncList() {
        Cursor data = null;
        SQLiteDatabase db = getDB();
        ArrayList<PoiSyncModel> poiList = new ArrayList<>();
        try {
            data = db.rawQuery("SELECT * FROM ht_detail_table where synced_flag = 0", null);
            if (data.moveToFirst()) {
                while (!data.isAfterLast()) {
                    String msId = data.getString(data.getColumnIndex("_id"));
                    PoiSyncModel poiObj = new PoiSyncModel();
                    if (!TextUtils.isEmpty(msId)) {
                        poiObj.setMsid(msId);
                    }
                    int synced_upvote = data.getInt(data.getColumnIndex("user_upvote_synced"));
                    // Only the map keys are used; every key is sent with upvote "1", whatever its
                    // Boolean value.
                    if (synced_upvote == 0) {
                        String msidList = data.getString(data.getColumnIndex("user_upvote"));
                        if (!TextUtils.isEmpty(msidList)) {
                            HashMap<String, Boolean> hashMap = (HashMap<String, Boolean>) Serializer.deserialize(msidList);
                            Iterator<String> keys = hashMap.keySet().iterator();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                PoiSyncModel obj = new PoiSyncModel();
                                obj.setMsid(key);
                                obj.setUserUpvote("1");
                                poiList.add(obj);
                            }
                        }
                    }

                    int synced_rating = data.getInt(data.getColumnIndex("user_rating_synced"));
                    if (synced_rating == 0) {
                        String ratingStr = data.getString(data.getColumnIndex("user_rating"));
                        if (!TextUtils.isEmpty(ratingStr)) {
                            poiObj.setUserRating(ratingStr);
                        }
                    }
                    int synced_comments = data.getInt(data.getColumnIndex("user_comment_synced"));
                    if (synced_comments == 0) {
                        String comments = data.getString(data.getColumnIndex("user_comment"));
                        if (!TextUtils.isEmpty(comments)) {
                            // The stored comment is deserialized back into a UserCommentModel
                            // before being attached.
                            poiObj.setUserComment((UserCommentModel) Serializer.deserialize(comments));
                        }
                    }

                    // The flag goes out as its integer text, so an unset been-there is sent as
                    // "0".
                    int synced_beenthere = data.getInt(data.getColumnIndex("beenthere_synced_flag"));
                    if (synced_beenthere == 0) {
                        poiObj.setBeenThere(String.valueOf(data.getInt(data.getColumnIndex("been_there_flag"))));
                    }

                    // The wishlist value comes from wishlist_type, while its pending state is
                    // tracked in wishlist_synced_flag.
                    int synced_wishlist = data.getInt(data.getColumnIndex("wishlist_synced_flag"));
                    if (synced_wishlist == 0) {
                        poiObj.setWishlist(String.valueOf(data.getInt(data.getColumnIndex("wishlist_type"))));
                    }

                    poiList.add(poiObj);
                    data.moveToNext();
                }
            }
        } catch (SQLiteException sqlEx) {

        } finally {
            if (data != null) data.close();
        }
        return poiList;
    }

    /**
     * Reads the column named by dataFilter from the row and deserializes it as a UserCommentModel;
     * it returns null when the row, the column or the value is missing.
     */
    public UserCommentModel getUserPOIDetails(String msid, String dataFilter) {
        SQLiteDatabase db = getDB();
        Cursor data = null;
        UserCommentModel userObj = null;
        try {
            data = db.rawQuery("SELECT * FROM ht_detail_table where _id = ?", new String[]{msid});
            if (data.moveToFirst()) {
                while (!data.isAfterLast()) {
                    int mIndex = data.getColumnIndex(dataFilter);
                    // getColumnIndex gives -1 for a name that is not a column, so an unknown
                    // dataFilter is skipped instead of throwing.
                    if (mIndex != COLUMN_DOESNT_EXISTS) {
                        String mDataStr = data.getString(data.getColumnIndex(dataFilter));
                        // If several rows matched, the last non-empty value would be kept.
                        if (!TextUtils.isEmpty(mDataStr)) {
                            userObj = (UserCommentModel) Serializer.deserializeBookmark(mDataStr);
                        }
                    }
                    data.moveToNext();
                }
            }
        } catch (SQLiteException sqlEx) {

        } finally {
            if (data != null) data.close();
        }
        return userObj;
    }

    /**
     * Same lookup as getUserPOIDetails, but it returns the raw text, or "" when there is none.
     */
    public String getUserPOIRating(String msid, String dataFilter) {
        SQLiteDatabase db = getDB();
        Cursor data = null;
        String ratingValue = "";
        try {
            data = db.rawQuery("SELECT * FROM ht_detail_table where _id = ?", new String[]{msid});
            if (data.moveToFirst()) {
                while (!data.isAfterLast()) {
                    int mIndex = data.getColumnIndex(dataFilter);
                    if (mIndex != COLUMN_DOESNT_EXISTS) {
                        String ratingStr = data.getString(data.getColumnIndex(dataFilter));
                        if (!TextUtils.isEmpty(ratingStr)) {
                            ratingValue = ratingStr;
                        }
                    }
                    data.moveToNext();
                }
            }
        } catch (SQLiteException sqlEx) {

        } finally {
            if (data != null) data.close();
        }
        return ratingValue;
    }

    /**
     * Returns the row's deserialized upvote map, or null when the row or the value is absent; an
     * empty stored string also gives null.
     */
    public HashMap<String, Boolean> getUserUpvoteDetails(String msid) {
        SQLiteDatabase db = getDB();
        Cursor data = null;
        HashMap<String, Boolean> userUpvotes = null;
        try {
            data = db.rawQuery("SELECT * FROM ht_detail_table where _id = ?", new String[]{msid});
            if (data != null && data.moveToFirst()) {
                while (!data.isAfterLast()) {
                    int mIndex = data.getColumnIndex("user_upvote");
                    if (mIndex != COLUMN_DOESNT_EXISTS) {
                        String mDataStr = data.getString(data.getColumnIndex("user_upvote"));
                        if (!TextUtils.isEmpty(mDataStr)) {
                            userUpvotes = (HashMap<String, Boolean>) Serializer.deserializeBookmark(mDataStr);
                        }
                    }
                    data.moveToNext();
                }
            }
        } catch (SQLiteException sqlEx) {

        } finally {
            if (data != null) data.close();
        }
        return userUpvotes;
    }

    /**
     * Rebuilds one model from its row and overlays the been-there and wishlist values. When the
     * model exists, related mappings from GuideMappingHelper replace its card list if there are
     * any. Returns null when there is no row.
     */
    public GuideDetailModel getDetailData(String msid) {
        SQLiteDatabase db = getDB();
        Cursor data = null;
        ArrayList<GuideDetailModel> list = new ArrayList<>();
        GuideDetailModel obj = null;
        try {
            data = db.rawQuery("SELECT * FROM ht_detail_table where _id = ?", new String[]{msid});
            if (data != null && data.moveToFirst()) {
                while (!data.isAfterLast()) {
                    int mIndex = data.getColumnIndex("item_data");
                    if (mIndex != COLUMN_DOESNT_EXISTS) {
                        String mDataStr = data.getString(data.getColumnIndex("item_data"));
                        if (!TextUtils.isEmpty(mDataStr)) {
                            GuideDetailModel detailObj = (GuideDetailModel) Serializer.deserializeBookmark(mDataStr);
                            String beenThere = data.getColumnIndex("been_there_flag") != COLUMN_DOESNT_EXISTS ? data.getString(data.getColumnIndex("been_there_flag")) : "";
                            if (!TextUtils.isEmpty(beenThere)) {
                                detailObj.setBeenThere(beenThere);
                            }
                            String mWishlist = data.getColumnIndex("wishlist_type") != COLUMN_DOESNT_EXISTS ? data.getString(data.getColumnIndex("wishlist_type")) : "";
                            if (!TextUtils.isEmpty(mWishlist)) {
                                detailObj.setWishlist(mWishlist);
                            }
                            if (detailObj != null) {
                                list.add(detailObj);
                            }
                        }
                    }
                    data.moveToNext();
                }
            }
        } catch (SQLiteException sqlEx) {

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (data != null) data.close();
        }
        // Only the first collected model is returned and given the related cards.
        if (list.size() > 0) {
            ArrayList<GuideDetailModel> cardData = GuideMappingHelper.getInstance(mContext).getRelatedMappings(msid);
            if (cardData != null && cardData.size() > 0) {
                list.get(0).setCardList(cardData);
            }
            obj = list.get(0);
        }
        return obj;
    }

    /**
     * Looks up the flag column for the type and reports true when any matching row has it set to
     * 1.
     */
    public boolean isModelFlagged(String type, String msid) {
        SQLiteDatabase db = getDB();
        Cursor data = null;
        boolean isFlagged = false;
        try {
            // Any other type gives an empty column name, which matches no column; the exception
            // that follows is caught, so the result is false.
            String flagFilter = type.equalsIgnoreCase("Wishlist") ? "wishlist_type" : type.equalsIgnoreCase("Bookmark") ? "bookmark_flag" : type.equalsIgnoreCase("Been There") ? "been_there_flag" : "";
            data = db.rawQuery("SELECT * FROM ht_detail_table where _id = ?", new String[]{msid});
            if (data != null && data.moveToFirst()) {
                while (!data.isAfterLast()) {
                    int flagValue = data.getInt(data.getColumnIndex(flagFilter));
                    if (flagValue == 1) {
                        isFlagged = true;
                    }
                    data.moveToNext();
                }
            }
        } catch (SQLiteException sqlEx) {

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (data != null) data.close();
        }
        return isFlagged;
    }

    /**
     * Sets one flag to 0 or 1 and leaves the sync flags alone, so this change is not marked as
     * pending.
     */
    public void updateModelFlag(String mFlagType, String mMsid, boolean mFlag) {
        SQLiteDatabase db = getDB();
        ContentValues values = new ContentValues();
        try {
            if (mFlagType.equalsIgnoreCase("Wishlist")) {
                values.put("wishlist_type", !mFlag ? 0 : 1);
            } else if (mFlagType.equalsIgnoreCase("Bookmark")) {
                values.put("bookmark_flag", !mFlag ? 0 : 1);
            } else if (mFlagType.equalsIgnoreCase("Been There")) {
                values.put("been_there_flag", !mFlag ? 0 : 1);
            }
            // With an unknown type the values are empty, and SQLiteDatabase.update throws
            // IllegalArgumentException; the catch swallows it and modifyDBCount is skipped.
            db.update("ht_detail_table", values, "_id= ?", new String[]{mMsid});
            ((BaseActivity) mContext).modifyDBCount();
        } catch (Exception e) {

        }
    }

    /**
     * Replaces the stored model and its title for one msid. With a null model, getTitle throws
     * before the update, so the row stays as it was.
     */
    public void updateDetailModel(GuideDetailModel guideModel, String msid) {
        SQLiteDatabase db = getDB();
        String detailStr = "";
        ContentValues values = new ContentValues();
        try {
            if (guideModel != null) {
                detailStr = Serializer.serialize(guideModel);
            }
            values.put("item_data", detailStr);
            values.put("item_title", guideModel.getTitle());
            db.update("ht_detail_table", values, "_id= ?", new String[]{msid});
        } catch (Exception e) {

        }
    }

    /**
     * synced_flag goes to user_comment_synced and modified_flag to the row-wide synced_flag;
     * passing 0 and 0 queues the comment for getUserSyncList.
     */
    public void updateUserComment(String msid, UserCommentModel commentObj, int synced_flag, int modified_flag) {
        SQLiteDatabase db = getDB();
        String detailStr = "";
        ContentValues values = new ContentValues();
        try {
            // A null comment is stored as "", which getUserSyncList skips even when the row is
            // pending.
            if (commentObj != null) {
                detailStr = Serializer.serialize(commentObj);
            }
            values.put("user_comment", detailStr);
            values.put("user_comment_synced", synced_flag);
            values.put("synced_flag", modified_flag);
            db.update("ht_detail_table", values, "_id= ?", new String[]{msid});
        } catch (Exception e) {

        }
    }

    /**
     * Same flag mapping as updateUserComment; the rating is stored as given and read back as text
     * by getUserPOIRating.
     */
    public void updateUserRating(String msid, String rating, int synced_flag, int modified_flag) {
        SQLiteDatabase db = getDB();
        ContentValues values = new ContentValues();
        try {
            values.put("user_rating", rating);
            values.put("user_rating_synced", synced_flag);
            values.put("synced_flag", modified_flag);
            db.update("ht_detail_table", values, "_id= ?", new String[]{msid});
        } catch (Exception e) {

        }
    }

    /**
     * Looks up each mapping item's msid in the order of the list and returns models only for msids
     * that have a stored, deserializable row; each cursor is closed before the next query. A null
     * list gives null, not an empty list.
     */
    public ArrayList<GuideDetailModel> getDetailModelList(ArrayList<GuideMappingItem> itemList) {
        Cursor detailData = null;
        ArrayList<GuideDetailModel> detailList = new ArrayList<GuideDetailModel>();
        SQLiteDatabase db = getDB();
        if (itemList == null) {
            return null;
        }
        try {
            for (int index = 0; index < itemList.size(); index++) {
                String msid = itemList.get(index).getMsid();
                if (msid != null) {
                    if (detailData != null) detailData.close();
                    detailData = db.rawQuery("SELECT * FROM ht_detail_table where _id = ?", new String[]{msid});
                    if (detailData != null && detailData.moveToFirst()) {
                        int mIndex = detailData.getColumnIndex("item_data");
                        if (mIndex != COLUMN_DOESNT_EXISTS) {
                            String data = detailData.getString(detailData.getColumnIndex("item_data"));
                            GuideDetailModel detailModel = (GuideDetailModel) Serializer.deserializeBookmark(data);
                            if (detailModel != null) {
                                String beenThere = detailData.getColumnIndex("been_there_flag") != COLUMN_DOESNT_EXISTS ? detailData.getString(detailData.getColumnIndex("been_there_flag")) : "";
                                if (!TextUtils.isEmpty(beenThere)) {
                                    detailModel.setBeenThere(beenThere);
                                }
                                String mWishlist = detailData.getColumnIndex("wishlist_type") != COLUMN_DOESNT_EXISTS ? detailData.getString(detailData.getColumnIndex("wishlist_type")) : "";
                                if (!TextUtils.isEmpty(mWishlist)) {
                                    detailModel.setWishlist(mWishlist);
                                }
                                // The comment column's serialized text is passed as-is, not
                                // deserialized into a UserCommentModel.
                                String mUserComment = detailData.getColumnIndex("user_comment") != COLUMN_DOESNT_EXISTS ? detailData.getString(detailData.getColumnIndex("user_comment")) : "";
                                if (!TextUtils.isEmpty(mUserComment)) {
                                    detailModel.setUserComment(mUserComment);
                                }
                                // A non-empty name on the mapping item overrides the stored title
                                // in the returned model only; the table is not changed.
                                if (!TextUtils.isEmpty(itemList.get(index).getName())) {
                                    detailModel.setTitle(itemList.get(index).getName());
                                }
                                detailList.add(detailModel);
                            }
                        }
                    }
                }
            }
        } catch (SQLiteException sqlEx) {

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (detailData != null) detailData.close();
        }
        return detailList;
    }

    /**
     * Same lookup as the list version, keyed by raw msid strings and without the title override. A
     * null array makes msids.length throw inside the try, which the Exception catch turns into an
     * empty list.
     */
    public ArrayList<GuideDetailModel> getDetailModelList(String[] msids) {
        Cursor detailData = null;
        ArrayList<GuideDetailModel> detailList = new ArrayList<GuideDetailModel>();
        SQLiteDatabase db = getDB();
        try {
            for (int index = 0; index < msids.length; index++) {
                if (detailData != null) detailData.close();
                detailData = db.rawQuery("SELECT * FROM ht_detail_table where _id = ?", new String[]{msids[index]});
                if (detailData != null && detailData.moveToFirst()) {
                    int mIndex = detailData.getColumnIndex("item_data");
                    if (mIndex != COLUMN_DOESNT_EXISTS) {
                        String data = detailData.getString(detailData.getColumnIndex("item_data"));
                        GuideDetailModel detailModel = (GuideDetailModel) Serializer.deserializeBookmark(data);
                        if (detailModel != null) {
                            String beenThere = detailData.getColumnIndex("been_there_flag") != COLUMN_DOESNT_EXISTS ? detailData.getString(detailData.getColumnIndex("been_there_flag")) : "";
                            if (!TextUtils.isEmpty(beenThere)) {
                                detailModel.setBeenThere(beenThere);
                            }
                            String mWishlist = detailData.getColumnIndex("wishlist_type") != COLUMN_DOESNT_EXISTS ? detailData.getString(detailData.getColumnIndex("wishlist_type")) : "";
                            if (!TextUtils.isEmpty(mWishlist)) {
                                detailModel.setWishlist(mWishlist);
                            }
                            String mUserComment = detailData.getColumnIndex("user_comment") != COLUMN_DOESNT_EXISTS ? detailData.getString(detailData.getColumnIndex("user_comment")) : "";
                            if (!TextUtils.isEmpty(mUserComment)) {
                                detailModel.setUserComment(mUserComment);
                            }
                            detailList.add(detailModel);
                        }
                    }
                }
            }
        } catch (SQLiteException sqlEx) {

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (detailData != null) detailData.close();
        }
        return detailList;
    }

    /**
     * Finds rows whose item_title contains the keyword and sorts their models into article, guide
     * and point lists by type code. The guide list also receives the parent guides of each "ps"
     * match. Any % or _ in the keyword acts as a LIKE wildcard, and SQLite's default LIKE ignores
     * ASCII case.
     */
    public SearchResultListModel getMatchedItems(String keyword) {
        SearchResultListModel resultList = new SearchResultListModel();
        ArrayList<GuideDetailModel> articleList = new ArrayList<>();
        ArrayList<GuideDetailModel> guideList = new ArrayList<>();
        ArrayList<GuideDetailModel> poiList = new ArrayList<>();
        Cursor result = null;
        SQLiteDatabase db = getDB();
        try {
            result = db.rawQuery("SELECT item_data FROM ht_detail_table WHERE item_title LIKE ?", new String[]{"%" + keyword + "%"});
            if (result != null && result.moveToFirst()) {
                while (!result.isAfterLast()) {
                    int mIndex = result.getColumnIndex("item_data");
                    if (mIndex != COLUMN_DOESNT_EXISTS) {
                        String mDataStr = result.getString(result.getColumnIndex("item_data"));
                        if (!TextUtils.isEmpty(mDataStr)) {
                            GuideDetailModel model = (GuideDetailModel) Serializer.deserialize(mDataStr);
                            if (model != null) {
                                String mType = model.getType();
                                String msid = model.getMsid();
                                // When the model has no type of its own, the first card's type,
                                // and if needed its msid, stand in for it.
                                if (TextUtils.isEmpty(model.getType()) && model.getCards() != null && model.getCards().size() > 0) {
                                    if (model.getCards().get(0).getType() != null) {
                                        mType = model.getCards().get(0).getType();
                                    }
                                    if (TextUtils.isEmpty(msid)) {
                                        msid = model.getCards().get(0).getMsid();
                                    }
                                }

                                // "ps" matches go to the point list, and GuideMappingHelper adds
                                // that msid's parent guides, so a guide can appear more than once.
                                // Other codes fall into the branches below; null or unmatched
                                // types are dropped.
                                if (mType != null && mType.equalsIgnoreCase("ps")) {
                                    poiList.add(model);
                                    guideList.addAll(GuideMappingHelper.getInstance(mContext).getParentGuide(msid));
                                } else if (!TextUtils.isEmpty(mType) && mType.equalsIgnoreCase("cs")) {
                                    // "cs" items are left out of the search result
                                } else if ("gs".equalsIgnoreCase(mType)) {
                                    guideList.add(model);
                                } else if ("as".equalsIgnoreCase(mType) || "wg".equalsIgnoreCase(mType)) {
                                    articleList.add(model);
                                }

                            }
                        }
                    }
                    result.moveToNext();
                }
            }
            if (result != null) result.moveToFirst();
            // Each result wrapper is an inner class and needs an outer instance, so a throwaway
            // SearchResultListModel is created for each; only resultList is returned.
            SearchResultListModel.ArticlesResult articles = new SearchResultListModel().new ArticlesResult();
            articles.setArticleList(articleList);
            SearchResultListModel.PoisResult pois = new SearchResultListModel().new PoisResult();
            pois.setPoisList(poiList);
            SearchResultListModel.GuidesResult guides = new SearchResultListModel().new GuidesResult();
            guides.setGuidesList(guideList);
            resultList.setArticlesResult(articles);
            resultList.setGuidesResult(guides);
            resultList.setPoisResult(pois);
        } catch (SQLiteException sqlEx) {

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (result != null) result.close();
        }
        // If an exception is thrown before the setters run, the result comes back with none of its
        // three parts set.
        return resultList;


    }

}
