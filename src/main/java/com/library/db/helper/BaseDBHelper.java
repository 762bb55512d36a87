/*
 * Abstract SQLiteOpenHelper defining the local schema: a feed cache with one row per URL, a
 * generic object table, a bookmark table and a table of read ids. onCreate builds all four tables
 * and then adds any bookmark columns still missing. Upgrade and downgrade both drop only the feed
 * and generic tables and rerun onCreate. Subclasses share one static database handle through getDB
 * and closeDB.
 */
package com.library.db.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

abstract class BaseDBHelper extends SQLiteOpenHelper {

	public static final String FEED_TABLE = "feed_table";
	public static final String GENERIC_OBJECT_TABLE = "generic_table";
	public static final String BOOKMARK_TABLE = "bookmark_table";
	public static final String READ_TABLE = "read_table";

	// column names

	public static final String COL_BMARK_ID = "bookmark_id";
	public static final String COL_BMARK_ITEM = "bookmark_item";
	public static final String COL_BMARK_STRING = "bookmark_string";
	public static final String COL_BMARK_TIME_STAMP = "bookmark_time_stamp";
	public static final String COL_BMARK_TYPE = "bookmark_type";

	// column names for feed table
	public static final String COL_FEED_ID = "feed_id";
	public static final String COL_FEED_URL = "feed_url";
	public static final String COL_FEED_CONTENT = "feed_content";
	public static final String FEED_TIME_STAMP = "feed_time_stamp";
	public static final String USER_TYPE = "feed_user_type";

	// column names for generic table
	public static final String GENERIC_COLUMN_ID = "generic_id";
	public static final String GENERIC_TIME_STAMP = "feed_time_stamp";

	public static final String GENERIC_OBJECT_TYPE = "generic_object_type";
	public static final String GENERIC_OBJECT = "generic_object";
	public static final String GENERIC_OBJECT_STRING = "generic_object_string";

	// readtable
	public static final String COL_READ_ID = "read_id";

	private static final String DB_NAME = "TOI_DB";

	private static final int DB_VERSION = 25;
	/**
	 * Static, so every instance of every subclass shares one connection, and closing it through
	 * one helper closes it for all.
	 */
	private static SQLiteDatabase mDB;

	public BaseDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);

	}

	@Override
	public void onCreate(android.database.sqlite.SQLiteDatabase db) {
		// ON CONFLICT REPLACE on the URL means that inserting a URL already stored deletes the old
		// row, which keeps one cached row per URL.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + FEED_TABLE + " ("
				+ COL_FEED_ID + " INTEGER PRIMARY KEY , " + COL_FEED_URL
				+ " TEXT UNIQUE ON CONFLICT REPLACE, " + COL_FEED_CONTENT
				+ " TEXT, " + FEED_TIME_STAMP + " TEXT, " + USER_TYPE
				+ " INTEGER)");

		db.execSQL("CREATE TABLE IF NOT EXISTS " + BOOKMARK_TABLE + " ("
				+ COL_BMARK_ID + " INTEGER PRIMARY KEY , " + COL_BMARK_ITEM
				+ " TEXT , " + COL_BMARK_TIME_STAMP
				+ " DATETIME DEFAULT CURRENT_TIMESTAMP )");

		db.execSQL("CREATE TABLE IF NOT EXISTS " + GENERIC_OBJECT_TABLE + " ("
				+ GENERIC_COLUMN_ID + " INTEGER PRIMARY KEY , "
				+ GENERIC_OBJECT_TYPE + " TEXT, " + GENERIC_OBJECT_STRING
				+ " TEXT, " + GENERIC_TIME_STAMP + " TEXT, " + GENERIC_OBJECT
				+ " TEXT)");

		db.execSQL("CREATE TABLE IF NOT EXISTS " + READ_TABLE + " ("
				+ COL_READ_ID + " INTEGER PRIMARY KEY )");

		// Must follow the bookmark CREATE, since it reads that table's columns. On a freshly
		// created table it adds the string and type columns.
		addBookmarksExtraColumns(db);

	}

	@Override
	public void onUpgrade(android.database.sqlite.SQLiteDatabase db,
			int oldVersion, int newVersion) {
		// Bookmark and read tables are kept, so their rows survive. onCreate's IF NOT EXISTS skips
		// them and only adds missing bookmark columns.
		db.execSQL("DROP TABLE IF EXISTS " + FEED_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + GENERIC_OBJECT_TABLE);
		onCreate(db);
	}

	/**
	 * Overridden because the framework's default downgrade throws, so a lower version is handled
	 * like an upgrade.
	 */
	@Override
	public void onDowngrade(android.database.sqlite.SQLiteDatabase db,
			int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + FEED_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + GENERIC_OBJECT_TABLE);
		onCreate(db);
	}

	public synchronized SQLiteDatabase getDB() {
		// Reopens when the shared handle was never made or is closed, for instance after closeDB,
		// which leaves the reference set.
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

	private void addBookmarksExtraColumns(SQLiteDatabase pDB) {
		String selectQuery = "SELECT * FROM " + BOOKMARK_TABLE;

		Cursor c = pDB.rawQuery(selectQuery, null);

		// getColumnIndex gives -1 for a missing column. Only the header matters, so the cursor is
		// closed before any ALTER runs.
		int timeStampIndex = c
				.getColumnIndex(BaseDBHelper.COL_BMARK_TIME_STAMP);

		int bookmarkStringIndex = c
				.getColumnIndex(BaseDBHelper.COL_BMARK_STRING);

		int bookmarkTypeIndex = c
				.getColumnIndex(BaseDBHelper.COL_BMARK_TYPE);
		c.close();

		String query = null;
		String query1 = null;
		String query2 = null;

		if (timeStampIndex == -1) {
			// column not found
			query = "ALTER TABLE " + BOOKMARK_TABLE + " ADD '"
					+ COL_BMARK_TIME_STAMP + "' DATETIME";

		}

		if (bookmarkStringIndex == -1) {
			query1 = "ALTER TABLE " + BOOKMARK_TABLE + " ADD '"
					+ COL_BMARK_STRING + "' TEXT";

		}
		if (bookmarkTypeIndex == -1) {
			// SQLite needs a non-null default to add a NOT NULL column, so existing rows get -1.
			query2 = "ALTER TABLE "
					+ BOOKMARK_TABLE
					+ " ADD '"
					+ COL_BMARK_TYPE
					+ "' INTEGER NOT NULL DEFAULT (-1)";

		}

		// The statements run in order. If one throws, the rest are skipped and the error is only
		// printed.
		try {
			if (query != null)
				pDB.execSQL(query);

			if (query1 != null)
				pDB.execSQL(query1);

			if (query2 != null)
				pDB.execSQL(query2);

		} catch (SQLiteException l_Ex) {
			l_Ex.printStackTrace();

		}
	}
}
