package com.library.db.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.library.util.Serializer;

import java.util.Date;
import java.util.HashMap;

/**
 * The feed cache in feed_table: one row per URL holding the content and its fetch time in epoch
 * milliseconds.
 */
public class FeedDBHelper extends BaseDBHelper {

    public FeedDBHelper(Context context) {
        super(context);
    }

    /**
     * Loads the row for url into cache (a deserialized object when isBusinessObj, else the raw
     * text) and its time stamp into timeStamps. False when there is no usable row.
     */
    public synchronized boolean getFeed(String url, HashMap<String, Object> cache, HashMap<String, String> timeStamps, Boolean isBusinessObj) {
        Cursor cursor = getDB().query(FEED_TABLE, new String[]{COL_FEED_CONTENT, FEED_TIME_STAMP},
                COL_FEED_URL + " = ?", new String[]{url}, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return false;
            }
            String content = cursor.getString(0);
            String timeStamp = cursor.getString(1);
            Object value = isBusinessObj ? Serializer.deserialize(content) : content;
            if (value == null) {
                return false;
            }
            cache.put(url, value);
            timeStamps.put(url, timeStamp);
            return true;
        } finally {
            cursor.close();
        }
    }

    /**
     * Stores content for url stamped with the current time; a row for the same URL is replaced.
     */
    public synchronized void insertFeed(String url, String content, boolean userType) {
        ContentValues values = new ContentValues();
        values.put(COL_FEED_URL, url);
        values.put(COL_FEED_CONTENT, content);
        values.put(FEED_TIME_STAMP, String.valueOf(new Date().getTime()));
        values.put(USER_TYPE, userType ? 1 : 0);
        getDB().insert(FEED_TABLE, null, values);
    }

    public synchronized void clearData() {
        getDB().delete(FEED_TABLE, null, null);
    }
}
