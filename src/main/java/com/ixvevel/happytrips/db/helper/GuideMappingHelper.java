/*
 * Stores serialized guide mapping items in the guide mapping table, one row per msid, and reads
 * them back to build related guide/POI detail lists, itinerary sections and the list of guides
 * that contain a given POI. Writes go through insert, which updates a row when its msid is already
 * stored and inserts it otherwise. Reads deserialize the mapping_details text and pass the msids
 * they find to HTDetailHelper, which turns them into detail models. Every method uses the database
 * handle that getDB opens lazily and caches in a static field.
 */
package com.ixvevel.happytrips.db.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.library.util.Serializer;
import com.ixvevel.happytrips.models.GuideDetailModel;
import com.ixvevel.happytrips.models.GuideMappingItem;
import com.ixvevel.happytrips.models.ItineraryMappingItem;
import com.ixvevel.happytrips.models.SectionModel;

import java.util.ArrayList;
import java.util.Collections;

public class GuideMappingHelper extends HTDBHelper {

    /**
     * These column names repeat the ones in GuideTables.GUIDE_MAPPING, which HTDBHelper.onCreate
     * uses to build the table, so both sets must stay identical.
     */
    public static final String TABLE_NAME = GuideTables.GUIDE_MAPPING.TABLE_NAME;
    public static final String MAPPING_DETAILS = "mapping_details";
    public static final String GUIDE_ID = "guide_id";
    public static final String MAPPING_SYNCED = "mapping_synced";

    /**
     * This static field is separate from HTDBHelper's own private mDB, so this class caches its
     * own handle.
     */
    private static SQLiteDatabase mDB;
    private Context mContext;
    private static GuideMappingHelper mGuideMappingHelper = null;

    private GuideMappingHelper(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Only the first call creates the instance, so later calls keep the context passed then;
     * mContext is later used to reach HTDetailHelper.
     */
    public static synchronized GuideMappingHelper getInstance(Context context) {
        if (mGuideMappingHelper == null)
            mGuideMappingHelper = new GuideMappingHelper(context);
        return mGuideMappingHelper;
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

    @Override
    public synchronized SQLiteDatabase getDB() {
        // The handle is reopened when it is missing or was closed, for example by closeDB.
        if (mDB == null || !mDB.isOpen()) {
            mDB = getWritableDatabase();
        }
        return mDB;
    }

    @Override
    public void closeDB() {
        // This closes only the handle cached by this class, and the next getDB call opens a new
        // one.
        if (mDB != null && mDB.isOpen()) {
            mDB.close();
        }
    }

    /**
     * Method to clear the table
     */
    public void clearData() {
        SQLiteDatabase db = null;
        try {
            db = getDB();
            // Every row is removed in one transaction, and an SQLiteException leaves it unmarked,
            // so endTransaction rolls the delete back.
            db.beginTransaction();
            db.delete(TABLE_NAME, null, null);
            db.setTransactionSuccessful();
        } catch (SQLiteException se) {
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Method to add the guide mapping to database.
     */
    public void insert(ArrayList<GuideMappingItem> itemsList) {
        SQLiteDatabase db;
        ContentValues cValues;
        String msid = "";
        // A null or empty list writes nothing, and items that are null or have an empty msid are
        // skipped one by one.
        if (itemsList != null && itemsList.size() > 0) {
            db = getDB();

            for (int i = 0; i < itemsList.size(); i++) {
                GuideMappingItem detailItem = itemsList.get(i);
                if (detailItem != null && !TextUtils.isEmpty(detailItem.getMsid())) {
                    msid = detailItem.getMsid();
                    // This runs one lookup query per item to choose between updating and
                    // inserting, and no transaction spans the whole loop.
                    if (checkIfExist(msid)) {
                        cValues = new ContentValues();
                        cValues.put(MAPPING_DETAILS, Serializer.serialize(detailItem));
                        // An update replaces only the serialized details, so the stored guide_id
                        // and mapping_synced values are kept.
                        db.update(TABLE_NAME, cValues, GUIDE_ID + "= ?", new String[]{msid});
                    } else {
                        // New rows are written with mapping_synced set to 1.
                        cValues = getContentValues(Serializer.serialize(detailItem), msid, 1);
                        db.insert(GuideTables.GUIDE_MAPPING.TABLE_NAME, GUIDE_ID, cValues);
                    }
                }
            }
        }
    }

    /**
     * Method to get the content values form the parameters to save/update the data
     * in database
     */
    public ContentValues getContentValues(String detail, String msid, int synced) {
        ContentValues cValues = new ContentValues();
        cValues.put(MAPPING_DETAILS, detail);
        cValues.put(GUIDE_ID, msid);
        cValues.put(MAPPING_SYNCED, synced);
        return cValues;
    }

    /**
     * Method to delete the entry from mapping table based on msid value
     */
    public void delete(String msid) {
        SQLiteDatabase db = null;
        try {
            db = getDB();
            db.beginTransaction();
            String[] whereArgs = new String[]{msid};
            // This deletes the rows whose guide_id equals msid, and when none match nothing
            // changes.
            db.delete(TABLE_NAME, GUIDE_ID + " =" + "?", whereArgs);
            db.setTransactionSuccessful();
        } catch (SQLiteException se) {
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Method to check if entry already exist with same msid
     */
    public boolean checkIfExist(String msid) {
        SQLiteDatabase db = getDB();
        String selectQuery = "SELECT * FROM " + TABLE_NAME + " where " + GUIDE_ID + " = ?";
        boolean recordExist = false;
        Cursor cursor = null;
        try {
            // String.valueOf turns a null msid into the text "null", so the query still runs and
            // matches only a row with that id.
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(msid)});
            // The method reports true as soon as one row matches, and it reports false when there
            // is no match or the query throws SQLiteException.
            if (cursor != null && cursor.moveToFirst()) {
                recordExist = true;
            }
        } catch (SQLiteException se) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return recordExist;
    }

    /**
     * Method to fetch the list of Guide/POI items related to guide item
     */
    public ArrayList<GuideDetailModel> getRelatedMappings(String msid) {
        ArrayList<GuideDetailModel> list = new ArrayList<>();
        GuideMappingItem guideData = getGuideMapping(msid);
        if (guideData != null) {
            ArrayList<GuideMappingItem> guideItems = new ArrayList<>();
            // Guides are added before POIs, so for guides [g1] and POIs [p1, p2] HTDetailHelper
            // receives [g1, p1, p2] in that order.
            if (guideData.getGuideList() != null && guideData.getGuideList().size() > 0) {
                guideItems.addAll(guideData.getGuideList());
            }
            if (guideData.getPoiList() != null && guideData.getPoiList().size() > 0) {
                guideItems.addAll(guideData.getPoiList());
            }
            // When there is no stored mapping, or both lists are empty, the empty list is returned
            // without calling HTDetailHelper.
            if (guideItems.size() > 0) {
                HTDetailHelper helper = HTDetailHelper.getInstance(mContext);
                list = helper.getDetailModelList(guideItems);
            }
        }
        return list;
    }

    /**
     * Method to fetch all the itinerary model related the given msid
     */
    public ArrayList<SectionModel> getItinerarySectionList(String msid) {
        ArrayList<SectionModel> itinerarySectionList = new ArrayList<>();
        ArrayList<GuideDetailModel> itineraryPOIList;
        GuideMappingItem guideData = getGuideMapping(msid);
        HTDetailHelper helper = HTDetailHelper.getInstance(mContext);
        if (guideData != null) {
            if (guideData.getItineraryList() != null && guideData.getItineraryList().size() > 0) {
                ArrayList<ItineraryMappingItem> itineraryList = new ArrayList<>();
                itineraryList.addAll(guideData.getItineraryList());
                for (int count = 0; count < itineraryList.size(); count++) {
                    ItineraryMappingItem item = itineraryList.get(count);
                    // Each non-null itinerary entry becomes one section that carries the entry's
                    // name and the detail models for its POI msids.
                    if (item != null) {
                        SectionModel section = new SectionModel();
                        itineraryPOIList = helper.getDetailModelList(item.getPoiList());
                        section.setCards(itineraryPOIList);
                        section.setName(item.getName());
                        itinerarySectionList.add(section);
                    }
                }
            }
        }

        // Sections are put in the natural order of SectionModel, which must be Comparable for this
        // call to compile, so the order of the stored list is not kept.
        Collections.sort(itinerarySectionList);
        return itinerarySectionList;
    }

    /**
     * Method to fetch the Guide/POI object from the mapping table.
     */
    public GuideMappingItem getGuideMapping(String msid) {

        SQLiteDatabase db = getDB();
        GuideMappingItem guideMappingItem;
        ArrayList<GuideMappingItem> localGuideMapping = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_NAME + " where " + GUIDE_ID + " = ?";
        Cursor cursor = null;
        try {
            // Matching rows are collected in query order, but only the first one that deserializes
            // is returned, and null is returned when none does.
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(msid)});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        // This expects mapping_details to hold the text made by
                        // Serializer.serialize in insert, and it casts the result to
                        // GuideMappingItem.
                        guideMappingItem = (GuideMappingItem) Serializer.deserializeBookmark(
                                cursor.getString(cursor.getColumnIndex(MAPPING_DETAILS)));
                        if (guideMappingItem != null)
                            localGuideMapping.add(guideMappingItem);
                        cursor.moveToNext();
                    }
                }
            }
        } catch (SQLiteException se) {
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (localGuideMapping.size() > 0)
            return localGuideMapping.get(0);
        return null;
    }

    /**
     * * Method to find list of the parent guide related to given POI msid
     */
    public ArrayList<GuideDetailModel> getParentGuide(String poiMsid) {
        SQLiteDatabase db = getDB();
        GuideMappingItem guideMappingItem;
        // There is no index on POI membership, so every row is read and deserialized for each
        // call.
        String selectQuery = "SELECT * FROM " + TABLE_NAME;
        ArrayList<GuideDetailModel> guideList = new ArrayList<>();
        Cursor cursor = null;
        GuideDetailModel guideModel;
        try {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        guideMappingItem = (GuideMappingItem) Serializer.deserializeBookmark(
                                cursor.getString(cursor.getColumnIndex(MAPPING_DETAILS)));
                        if (guideMappingItem != null && guideMappingItem.getPoiList() != null) {
                            ArrayList<GuideMappingItem> list = guideMappingItem.getPoiList();
                            for (int counr = 0; counr < list.size(); counr++) {
                                GuideMappingItem item = list.get(counr);
                                if (item != null && item.getMsid() != null
                                        && item.getMsid().equalsIgnoreCase(poiMsid)) {
                                    HTDetailHelper helper = HTDetailHelper.getInstance(mContext);
                                    if (guideMappingItem.getMsid() != null) {
                                        guideModel = helper.getDetailData(guideMappingItem.getMsid());
                                        guideList.add(guideModel);
                                    }
                                    // The loop stops at the first match, so each guide row adds at
                                    // most one entry; if guide A lists [p1, p1] and guide B lists
                                    // [P1], the query "p1" yields the details of A and then B.
                                    break;
                                }
                            }
                        }
                        cursor.moveToNext();
                    }
                }
            }
        } catch (SQLiteException se) {
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return guideList;
    }
}
