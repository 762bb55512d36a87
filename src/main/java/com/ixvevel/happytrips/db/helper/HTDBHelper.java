/*
 * Opens the SQLite database named HT_DB at schema version 21 and creates its detail, guide-mapping
 * and image-mapping tables. An upgrade or downgrade only reruns onCreate, and each statement uses
 * IF NOT EXISTS, so existing tables keep their columns and rows while missing tables are added.
 * Subclasses such as GuideMappingHelper call these hooks through super and share the lazy
 * writable-handle pattern of getDB.
 */
package com.ixvevel.happytrips.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Class to create the database along with the tables
 */
public class HTDBHelper extends SQLiteOpenHelper {

    //================Detail Table columns and constants ========================
    private static final String DB_NAME = "HT_DB";
    /**
     * These are the column names of the detail table, and onCreate builds that table's schema from
     * them.
     */
    public static final String DETAIL_TABLE = "ht_detail_table";
    public static final String COL_DETAIL_ID = "_id";
    public static final String COL_DETAIL_ITEM = "item_data";
    public static final String COL_DETAIL_TITLE = "item_title";
    public static final String USER_COMMENT_DETAIL = "detail_comment";
    public static final String COL_DETAIL_SYNCED = "synced_flag";
    public static final String COL_DETAIL_TIME_STAMP = "item_time_stamp";
    public static final String COL_DETAIL_WISHLIST = "wishlist_type";
    public static final String COL_USER_RATING = "user_rating";
    public static final String COL_USER_UPVOTE = "user_upvote";
    public static final String COL_USER_COMMENT = "user_comment";
    public static final String COL_DETAIL_BEEN_THERE = "been_there_flag";
    public static final String COL_DETAIL_BOOKMARK = "bookmark_flag";
    public static final String COL_WISHLIST_SYNCED = "wishlist_synced_flag";
    public static final String COL_BEEN_THERE_SYNCED = "beenthere_synced_flag";
    public static final String COL_USER_RATING_SYNCED = "user_rating_synced";
    public static final String COL_USER_UPVOTE_SYNCED = "user_upvote_synced";
    public static final String COL_USER_COMMENT_SYNCED = "user_comment_synced";

    private static SQLiteDatabase mDB;

    public HTDBHelper(Context context) {
        // Raising this version number makes Android call onUpgrade, which creates only the tables
        // that are missing and does not alter existing ones.
        super(context, DB_NAME, null, 21);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // guide_id is declared INTEGER PRIMARY KEY, so the table holds at most one row per id, and
        // GuideMappingHelper relies on this when it updates by id.
        String GUIDE_TABLE = "CREATE TABLE IF NOT EXISTS " + GuideTables.GUIDE_MAPPING.TABLE_NAME + " (" +
                GuideTables.GUIDE_MAPPING.GUIDE_ID + " INTEGER PRIMARY KEY , " +
                GuideTables.GUIDE_MAPPING.MAPPING_DETAILS + " TEXT , " +
                GuideTables.GUIDE_MAPPING.MAPPING_SYNCED + " INTEGER " + ")";

        // item_time_stamp defaults to the current time when an insert leaves it out.
        String DETAIL_TABLE_QUERY = "CREATE TABLE IF NOT EXISTS " + DETAIL_TABLE + " ("
                + COL_DETAIL_ID + " INTEGER PRIMARY KEY , "
                + COL_DETAIL_ITEM + " TEXT , "
                + COL_DETAIL_TITLE + " TEXT , "
                + COL_USER_COMMENT + " TEXT , "
                + COL_USER_RATING + " TEXT , "
                + COL_USER_UPVOTE + " TEXT , "
                + USER_COMMENT_DETAIL + " TEXT , "
                + COL_DETAIL_TIME_STAMP + " DATETIME DEFAULT CURRENT_TIMESTAMP , "
                + COL_DETAIL_BOOKMARK + " INTEGER , "
                + COL_DETAIL_WISHLIST + " INTEGER , "
                + COL_DETAIL_SYNCED + " INTEGER , "
                + COL_DETAIL_BEEN_THERE + " INTEGER, "
                + COL_WISHLIST_SYNCED + " INTEGER, "
                + COL_BEEN_THERE_SYNCED + " INTEGER, "
                + COL_USER_RATING_SYNCED + " INTEGER, "
                + COL_USER_UPVOTE_SYNCED + " INTEGER, "
                + COL_USER_COMMENT_SYNCED + " INTEGER )";

        String IMAGE_TABLE = "CREATE TABLE IF NOT EXISTS " + GuideTables.IMAGE_MAPPING.TABLE_NAME + " ("
                + GuideTables.IMAGE_MAPPING.MSID + " INTEGER PRIMARY KEY , "
                + GuideTables.IMAGE_MAPPING.URL + " TEXT , "
                + GuideTables.IMAGE_MAPPING.DOWNLOAD + " INTEGER )";

        // Each statement skips a table that already exists, so calling onCreate again on a
        // populated database does nothing to that table.
        db.execSQL(DETAIL_TABLE_QUERY);
        db.execSQL(GUIDE_TABLE);
        db.execSQL(IMAGE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    public synchronized SQLiteDatabase getDB() {
        // The handle is opened lazily, and it is reopened after closeDB; synchronized stops two
        // threads from opening it at once.
        if (mDB == null || !mDB.isOpen()) {
            mDB = getWritableDatabase();
        }
        return mDB;
    }

    public void closeDB() {
        if (mDB != null && mDB.isOpen()) {
            mDB.close();
        }
    }
}
