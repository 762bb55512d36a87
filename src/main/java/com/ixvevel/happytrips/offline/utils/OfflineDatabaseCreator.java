/*
 * Builds the offline content database for the current city in two steps on one pool thread.
 * downloadContent fetches each feed URL from the city menu, with the city name put into the URL.
 * It parses guides, articles and points of interest into one in-memory list, while the guide
 * mapping feed is stored at once. insertContentToDB then writes that list in one batch, records
 * the guide status and hands control to the manager's image stage. generateString does each HTTP
 * fetch and sends one progress tick per successful feed.
 */
package com.ixvevel.happytrips.offline.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ixvevel.happytrips.db.helper.GuideMappingHelper;
import com.ixvevel.happytrips.db.helper.HTDetailHelper;
import com.ixvevel.happytrips.models.AllDetailListModel;
import com.ixvevel.happytrips.models.CityMenuModel;
import com.ixvevel.happytrips.models.GuideDetailModel;
import com.ixvevel.happytrips.models.GuideMappingListModel;
import com.ixvevel.happytrips.utils.ConstantFunction;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import unnamed.JsonParser;

public class OfflineDatabaseCreator implements Runnable{

	private final String TAG = getClass().getSimpleName();
	/**
	 * One client serves every feed request of this run, with 120-second connect and read timeouts.
	 */
	private OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
			.connectTimeout(120L, TimeUnit.SECONDS)
			.readTimeout(120L, TimeUnit.SECONDS)
			.build();

	private ArrayList<GuideDetailModel> mContentList;
	private OfflineDownloadManagerInterface updateOfflineDownloadManager;
	private Context context;
	public OfflineDatabaseCreator(Context context,
			OfflineDownloadManagerInterface offlineDownloadManager) {
		this.context = context;
		this.updateOfflineDownloadManager = offlineDownloadManager; 
	}
	
	@Override
	public void run() {
		// Order matters: the insert step reads mContentList, which only downloadContent fills.
		downloadContent();
		
		insertContentToDB();
	}
	
	private void downloadContent() {
		CityMenuModel mCityMenuModel = ConstantFunction.getCityData(context);
		
		if(mCityMenuModel != null) {

			// Each response is parsed below as a detail list, except the guide mapping entry,
			// whose position in this list is kept in mappingIndex.
			ArrayList<String> mApiArray = new ArrayList<String>();

			if(!TextUtils.isEmpty(mCityMenuModel.getAllguides()))
				mApiArray.add(mCityMenuModel.getAllguides());
			
			if(!TextUtils.isEmpty(mCityMenuModel.getAllarticles()))
				mApiArray.add(mCityMenuModel.getAllarticles());
			
			if(!TextUtils.isEmpty(mCityMenuModel.getAllpois()))
				mApiArray.add(mCityMenuModel.getAllpois());
			
			int mappingIndex = -1;
			if(!TextUtils.isEmpty(mCityMenuModel.getGuidemapping())) {
				// The mapping URL is always added last, so its index equals the list size before
				// adding; e.g. with all three other feeds present it is 3.
				mappingIndex = mApiArray.size();
				String guideApi = mCityMenuModel.getGuidemapping();
				// Rewriting &city to @city lets the substitution below put the city name into this
				// URL too.
				if(guideApi.contains("&city"))
					guideApi = guideApi.replace("&city","@city");
				mApiArray.add(guideApi);
			}
				
			mContentList = new ArrayList<GuideDetailModel>();
			String urlString = "";
			int size = mApiArray.size();
			Request request;
			String content;
			for(int i = 0; i < size; i++) {
				// On stop the loop ends early; insertContentToDB then sees the same flag and skips
				// the batch insert.
				if(OfflineDownloadManager.shouldStop) {
					return;
				}

				urlString = ConstantFunction.getEncodedUrl(mApiArray.get(i).replace("@city",
						"pattaya"));
				// %2522 is the encoded form of %22, so this undoes double encoding of the quotes
				// around the city name.
				if(urlString.contains("%2522pattaya%2522"))
					urlString = urlString.replace("%2522pattaya%2522", "%22pattaya%22");

				request = new Request.Builder().header("Accept-Encoding", "gzip").url
						(urlString).build();

				try {
					// A null or empty result, from a non-200 reply or a failure, skips parsing for
					// this feed only; the other feeds still run.
					content = generateString(request,urlString);

					if(!TextUtils.isEmpty(content)) {
						JsonParser mGson = new JsonParser();

						if(i != mappingIndex) {
							AllDetailListModel allDetailList = mGson.fromJson(content, AllDetailListModel.class);
							if(allDetailList != null && allDetailList.getGuidesList() != null && allDetailList.getGuidesList().size() > 0) {
								mContentList.addAll(allDetailList.getGuidesList());
							}
							if(allDetailList != null && allDetailList.getPoiList() != null && allDetailList.getPoiList().size() > 0) {
								mContentList.addAll(allDetailList.getPoiList());
							}
							if(allDetailList != null && allDetailList.getArticleList() != null && allDetailList.getArticleList().size() > 0) {
								mContentList.addAll(allDetailList.getArticleList());
							}
						} else {
							StringBuilder builder = new StringBuilder();
							// The mapping feed is wrapped as an object with an items field so that
							// it parses into GuideMappingListModel.
							builder.append("{items").append(":").append(content).append("}");
							GuideMappingListModel guideMapping = mGson.fromJson(builder.toString(), GuideMappingListModel.class);
							GuideMappingHelper guideMappingHelper = GuideMappingHelper.getInstance(context);
							if(guideMapping != null && guideMapping.getMappingList().size() > 0) {
								guideMappingHelper.insert(guideMapping.getMappingList());
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			
			}
		}
	}

	private String generateString(Request request,String urlString) {
		String responseString = null;
		InputStream is = null;
		StringBuilder sb = new StringBuilder();
		Response httpResponse = null;
		try {
			httpResponse = okHttpClient.newCall(request).execute();

			// A non-200 reply returns null after closing the body and sends no progress tick.
			if(httpResponse.code() != 200)
			{
				if (httpResponse.body() != null) httpResponse.body().close();
				return responseString;
			}
			if (httpResponse.body() != null)
			{
				is = httpResponse.body().byteStream();

				String contentEncoding = httpResponse.header("Content-Encoding");

				// Because the request sets Accept-Encoding itself, OkHttp leaves the body
				// compressed, so it is unwrapped here when the server reports gzip.
				if (contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip"))
				{
					is = new GZIPInputStream(is);
				}
				InputStreamReader isr = new InputStreamReader(is);
				BufferedReader bufferedReader = new BufferedReader(isr);
				String line;
				while ((line = bufferedReader.readLine()) != null)
				{
					// Each line is rejoined with a newline, so the result ends with one extra
					// newline.
					sb.append(line + "\n");
				}
			}
			
			if( is != null ) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
					return responseString;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (httpResponse != null && httpResponse.body() != null) httpResponse.body().close();
			return responseString;
		}
		 // Every time a feed has been downloaded successfully
		updateOfflineDownloadManager.updateGuideDownloadStatus();
		responseString = sb.toString();
		return responseString;
	}
	
	private void insertContentToDB() {
		// A null or empty list skips both the stop check and the insert; the status update and the
		// image hand-off below still run.
		if(mContentList != null && mContentList.size() > 0) {
			if(OfflineDownloadManager.shouldStop) {
				return;
			}
			HTDetailHelper mContentHelper = HTDetailHelper.getInstance(context);
			mContentHelper.insert(mContentList, true);
		}
		
		// A status of 1 is left unchanged; any other value becomes 2.
		if(ConstantFunction.getTypeDownloadStatus(context, "key_guide_places_download_status") != 1) {
			ConstantFunction.setTypeDownloadStatus(context, "key_guide_places_download_status", 2);
		}
		
		// The image stage starts on this same worker thread, after the batch insert.
		updateOfflineDownloadManager.startImageDownload();
	}
}
