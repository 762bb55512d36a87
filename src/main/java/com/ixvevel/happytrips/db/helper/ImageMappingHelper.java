/*
 * Records image ids with their URLs and a download flag, so that images named by guide, slideshow
 * and city models can be fetched later and marked as done. The insert methods walk the model lists
 * and write one row per id with download_flag 0. getAllImageUrls returns the rows still at 0, and
 * modifyDownloadFlag sets a row to 1. getInstance hands out one shared instance, and every method
 * reaches the database through getDB. The schema callbacks only pass through to the parent helper.
 */
package com.ixvevel.happytrips.db.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.ixvevel.happytrips.models.CityGuideItemModel;
import com.ixvevel.happytrips.models.GuideDetailModel;
import com.ixvevel.happytrips.models.GuidePoiData;
import com.ixvevel.happytrips.models.ImageCreditModel;
import com.ixvevel.happytrips.models.ImageObject;
import com.ixvevel.happytrips.utils.HtmlStringParser;

import java.util.ArrayList;

/*
 * Class is just a mapping table for image db.
 */

public class ImageMappingHelper extends HTDBHelper {

	public static final String TABLE_NAME = "image_mapping";

	/**
	 * Holds the image id. It is the key for every lookup, update and delete here.
	 */
	public static final String MSID = "image_id";

	public static final String URL = "image_url";
	
	/**
	 * Every insert and update in this class writes 0 (pending). Only modifyDownloadFlag writes 1.
	 */
	public static final String DOWNLOAD = "download_flag";

	private static ImageMappingHelper mImageMappingHelper = null;

	/**
	 * Synchronized so that concurrent first calls cannot build two instances. Only the first
	 * caller's Context is used; later Contexts are ignored.
	 */
	public static synchronized ImageMappingHelper getInstance(Context context) {
		if (mImageMappingHelper == null) {
			mImageMappingHelper = new ImageMappingHelper(context);
		}
		return mImageMappingHelper;
	}

	/**
	 * Static and shared by every call. closeDB closes it, and the next getDB call opens a fresh
	 * writable handle.
	 */
	private static SQLiteDatabase mDB;

	private ImageMappingHelper(Context context) {
		super(context);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		super.onCreate(database);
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
		// Reopens when the handle was never made or was closed by closeDB.
		if ((mDB == null) || (!mDB.isOpen()))

			mDB = getWritableDatabase();

		return mDB;
	}

	@Override
	public void closeDB() {
		if (mDB != null && mDB.isOpen()) {
			mDB.close();
		}
	}

	/**
	 * Deletes every row in one transaction. If setTransactionSuccessful is not reached,
	 * endTransaction in the finally block rolls the delete back. A SQLiteException is swallowed
	 * and the method simply returns.
	 */
	public void clearData() {
		SQLiteDatabase db = null;
		try {
			db = getDB();
			db.beginTransaction();
			db.delete(TABLE_NAME, null, null);
			db.setTransactionSuccessful();
		} catch (SQLiteException e) {
			return;
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * For each non-null model, writes up to four kinds of rows, each with flag 0: the main thumb,
	 * the author image, card agency logos, and photo-credit thumbs for types "as" and "wg". A null
	 * or empty list does nothing.
	 */
	public void insertDetail(ArrayList<GuideDetailModel> guideModelList) {
		String msid;
		String thumb;

		if (guideModelList != null && guideModelList.size() > 0) {

			SQLiteDatabase db = getDB();

			int size = guideModelList.size();

			for (int i = 0; i < size; i++) {

				GuideDetailModel guideModel = guideModelList.get(i);

				if (guideModel != null) {

					msid = guideModel.getMsid();
					// Reset for each model so that a thumb from the previous model is never
					// written under this model's id.
					thumb = "";
					
					if (!TextUtils.isEmpty(guideModel.getthumb())) {

						thumb = guideModel.getthumb();

					} else {

						// Used only when the model's own thumb is empty. Only the first card is
						// consulted.
						if (guideModel.getCards() !=null && guideModel.getCards().size()>0 && !TextUtils.isEmpty(guideModel.getCards().get(0).getthumb())) {

							// condition if there is a card inside the model .
							thumb = guideModel.getCards().get(0).getthumb();
						}
					}

					if (!TextUtils.isEmpty(msid)
							&& !TextUtils.isEmpty(thumb)) {

						// An existing row with this id is rewritten with the current URL, which also resets
						// download_flag to 0. getAllImageUrls will then return that image again.
						if (TextUtils.isEmpty(getImageUrl(msid))) {
							db.insert(TABLE_NAME, MSID, getContentValues(thumb,
									msid, 0));
						} else {
							db.update(TABLE_NAME, getContentValues(thumb, msid,
									0), MSID + "= ?",
									new String[] { msid });
						}

					}

					// for author image.
					if (!TextUtils.isEmpty(guideModel.getAuthorimg())) {

						// The row id is derived from the author image URL by HtmlStringParser.
						// checkIfExist is false both when the id is absent and when its stored URL
						// differs, so only an exact URL match (ignoring case) takes the update
						// branch.
						if (!checkIfExist(HtmlStringParser.getAuthorImageID(guideModel.getAuthorimg()),
								guideModel.getAuthorimg())) {
							db.insert(TABLE_NAME, MSID, getContentValues(
									guideModel.getAuthorimg(),
									HtmlStringParser.getAuthorImageID(guideModel.getAuthorimg()), 0));

						} else {
							db.update(TABLE_NAME, getContentValues(
									guideModel.getAuthorimg(),
									HtmlStringParser.getAuthorImageID(guideModel.getAuthorimg()), 0), MSID
									+ "= ?", new String[] { HtmlStringParser
									.getAuthorImageID(guideModel.getAuthorimg()) });
						}
					}

					// for agency image.
					if (guideModel.getCards() != null) {
						ArrayList<GuideDetailModel> cardArrayList = guideModel
								.getCards();

						if (cardArrayList != null && cardArrayList.size() > 0) {

							int cardSize = cardArrayList.size();

							for (int j = 0; j < cardSize; j++) {
								// Cards lacking either an agency id or a square logo are skipped.
								String agencyid = cardArrayList.get(j)
										.getAgencyid();
								String agencylogo = cardArrayList.get(j)
										.getAgencysquarelogo();

								if (!TextUtils.isEmpty(agencyid)
										&& !TextUtils.isEmpty(agencylogo)) {

									// As with the main thumb, any stored URL for the id selects
									// the update branch, whatever that URL is.
									if (TextUtils.isEmpty(getImageUrl(agencyid))) {
										db.insert(TABLE_NAME, MSID,
												getContentValues(agencylogo,
														agencyid, 0));
									} else {
										db.update(TABLE_NAME, getContentValues(
												agencylogo, agencyid, 0), MSID
												+ "= ?", new String[] { agencyid });
									}
								}
							}
						}
					}

					// Photo credits are stored only for these two type codes, compared ignoring
					// case.
					if (!TextUtils.isEmpty(guideModel.getType())
							&& ((guideModel.getType()
									.equalsIgnoreCase("as") || guideModel
									.getType().equalsIgnoreCase(
											"wg")))
							&& guideModel.getImageCreditModel() != null) {
						ArrayList<ImageCreditModel> imageCraditModel = guideModel
								.getImageCreditModel();
						int imageCreditModelSize = imageCraditModel.size();
						if (imageCreditModelSize > 0) {
							for (int imageIndex = 0; imageIndex < imageCreditModelSize; imageIndex++) {

								ImageCreditModel imageCreditModelObj = imageCraditModel
										.get(imageIndex);
								// Credits without a photo id are skipped. The photo id serves both
								// as the row id and as the URL parameter: photo id 123 gives row
								// id "123" and a URL ending "photoid=123".
								if (!TextUtils.isEmpty(imageCreditModelObj
										.getPhotoid())) {
									// build the thumb url from the photo id.
									String imageHostURL = "http://www.travelsite.example/thumb.cms?photoid=@photoid"
											.replace("@photoid",
													imageCreditModelObj.getPhotoid());

									if (!checkIfExist(
											imageCreditModelObj.getPhotoid(),
											imageHostURL)) {
										db.insert(TABLE_NAME, MSID,
												getContentValues(
														imageHostURL,
														imageCreditModelObj.getPhotoid(),
														0));
									} else {
										db.update(TABLE_NAME,
												getContentValues(
														imageHostURL,
														imageCreditModelObj.getPhotoid(),
														0),
												MSID + "= ?",
												new String[] { imageCreditModelObj
														.getPhotoid() });
									}

								}

							}
						}
					}
				}
			}
		}
	}
	
	
	/**
	 * Does nothing when shouldInsert is false. The row id is the item's list position as text, so
	 * the third item gets id "2". These position ids share the image_id column with the ids
	 * written by the other methods.
	 */
	public void insertSlideShowData(ArrayList<GuidePoiData> guideModelList,boolean shouldInsert)
	{
		String msid;
		String thumb;

		if(shouldInsert)
		{
		if (guideModelList != null && guideModelList.size() > 0) {

			SQLiteDatabase db = getDB();
			
			for (int i = 0; i < guideModelList.size(); i++) {

				GuidePoiData guideModel = guideModelList.get(i);
				

				if (guideModel != null) {
					
					msid=String.valueOf(i);
					
					thumb = guideModel.getThumb();

					if (!TextUtils.isEmpty(msid) && !TextUtils.isEmpty(thumb)) {

						// Inserts only when no row holds this id with this exact URL. Rows that
						// already match keep their current download flag, because no update is
						// made here.
						if (!checkIfExist(msid, thumb)) {
							db.insert(TABLE_NAME, MSID, getContentValues(thumb,
									msid, 0));
						 }

					}

				}
			}
		}
	  }
					
	}
	
	
	
	/**
	 * Follows the slideshow pattern, but each row is keyed by the city's own msid. Rows missing
	 * either the id or the thumb are skipped.
	 */
	public void inserAllCitytData(ArrayList<CityGuideItemModel> cityGuideItemModelList)
	{
		String citymsid;
		String thumb;
		
		if (cityGuideItemModelList != null && cityGuideItemModelList.size() > 0) {

			SQLiteDatabase db = getDB();
			
			for (int i = 0; i < cityGuideItemModelList.size(); i++) {

				CityGuideItemModel cityModel = cityGuideItemModelList.get(i);
				

				if (cityModel != null) {
					
					citymsid=cityModel.getCitymsid();
					
					thumb = cityModel.getThumb();

					if (!TextUtils.isEmpty(citymsid) && !TextUtils.isEmpty(thumb)) {

						if (!checkIfExist(citymsid, thumb)) {
							db.insert(TABLE_NAME, MSID, getContentValues(thumb,
									citymsid, 0));
						 }

					}

				}
			}
		}
					
	  
	}
				

	/**
	 * Builds a full row. The insert paths pass 0 so that the image is queued for download.
	 */
	public ContentValues getContentValues(String imageURL, String imageMsid,
			int downloadFlag) {
		ContentValues values = new ContentValues();
		values.put(URL, imageURL);
		values.put(MSID, imageMsid);
		values.put(DOWNLOAD, downloadFlag);
		return values;
	}
	
	
	/**
	 * Omits the id, so an update made with these values leaves the key column unchanged.
	 */
	public ContentValues getContentValues(String imageURL,int downloadFlag) {
		ContentValues values = new ContentValues();
		values.put(URL, imageURL);
		values.put(DOWNLOAD, downloadFlag);
		return values;
	}

	/**
	 * Removes the rows for one id inside a transaction, with the same rollback-and-return handling
	 * as clearData.
	 */
	public void delete(String idName) {
		SQLiteDatabase db = null;
		try {
			db = getDB();
			db.beginTransaction();
			db.delete(TABLE_NAME, MSID + " =?", new String[] { idName });
			db.setTransactionSuccessful();
		} catch (SQLiteException e) {
			return;
		} finally {
			db.endTransaction();
		}
	}

	/*
	 * Checks whether an entry with this id exists in DB and has the given URL.
	 */

	public boolean checkIfExist(String msid, String imageURL) {

		Cursor c = null;
		boolean flag = false;

		SQLiteDatabase db = getDB();

		try {

			// The id is bound as a selection argument rather than concatenated into the SQL.
			c = db.rawQuery("SELECT * FROM " + TABLE_NAME + " where " + MSID
					+ " = ?", new String[] { msid });
			// Only the first matching row's URL is compared, and the comparison ignores case.
			if (c.moveToFirst()) {
				String urlFromDB = c.getString(c.getColumnIndex(URL));
				if (urlFromDB.equalsIgnoreCase(imageURL)) {
					flag = true;

				}
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return flag;

	}
	/*
	 * returns the image URL for Particular Id. else returns empty string.
	 */
	public String getImageUrl(String imageId) {
		Cursor c = null;
		
		// Stays empty when no row matches or the query throws. insertDetail relies on this
		// emptiness to choose between insert and update.
		String imageUrl ="";
		
		SQLiteDatabase db = getDB();
		try {
			c = db.rawQuery("SELECT * FROM " + TABLE_NAME + " where " + MSID
					+ " = ?", new String[] { imageId });
			if (c.moveToFirst()) {
				imageUrl = c.getString(c.getColumnIndex(URL));
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if(c!=null){
				c.close();
			}
		}
		return imageUrl;
	}
	
	
	/*
	 * returns all images not yet downloaded. else an empty list.
	 */
	public ArrayList<ImageObject> getAllImageUrls() {
		Cursor c = null;
		ArrayList<ImageObject> urlList = new ArrayList<ImageObject>();
		SQLiteDatabase db = getDB();
		try {
			c = db.rawQuery("SELECT * FROM " + TABLE_NAME + " where " + DOWNLOAD
					+ " = " + 0, null);
			if (c.moveToFirst()) {
				while (!c.isAfterLast()){
				
				String url = c.getString(c.getColumnIndex(URL));
				// The id is read with getInt and converted back to decimal text.
				String msid = String.valueOf(c.getInt(c.getColumnIndex(MSID)));
				
				// Rows whose URL or id is empty are left out of the result.
				if(!TextUtils.isEmpty(url) && !TextUtils.isEmpty(msid)){
					urlList.add(new ImageObject(msid, url));
				}
				c.moveToNext();
				}
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if(c!=null){
				c.close();
			}
		}
		return urlList;
	}
	

	/**
	 * After this call, getAllImageUrls skips the row until an insert method rewrites it with flag
	 * 0.
	 */
	public void modifyDownloadFlag(String idName) {
		SQLiteDatabase db = getDB();

		ContentValues values = new ContentValues();

		try {
			values.put(DOWNLOAD, 1);
			db.update(TABLE_NAME, values, MSID + "= ?",
					new String[] { idName });

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
/*Method to get the last URL matching the string prefix provided else returns empty string	
	*/	
	public String getMatchedUrl(String id)
	{
		Cursor c = null;
		String url = "";
		String query = "SELECT "+URL+" FROM "+TABLE_NAME+" WHERE "+URL+" LIKE ?";
		SQLiteDatabase db = getDB();
		try {
			  c=db.rawQuery(query,new String[] { id + "%" });

			if (c.moveToFirst()) {
				// Each pass overwrites url, so the last row in cursor order wins. The query has no
				// ORDER BY, so that order is whatever SQLite returns.
				while (!c.isAfterLast())
				{
					url = c.getString(c.getColumnIndex(URL));
					
					c.moveToNext();
				}
			}
			c.moveToFirst();
		}
		 catch(SQLiteException exception)
		{
			 exception.printStackTrace();
		}
		finally {
			if (c != null) {
				c.close();
			}
		}
		return url;
	}
}
