package com.ixvevel.happytrips.offline.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ixvevel.happytrips.models.CityMenuItem;
import com.ixvevel.happytrips.models.CityMenuModel;
import com.ixvevel.happytrips.utils.ConstantFunction;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Guide stage of the offline download: fetches the list feed of every home menu item and stores
 * it under the item's name with setCityMenuListItemData, where the list screens read it offline.
 * Runs beside OfflineDatabaseCreator and ticks the guide progress once per stored feed. The image
 * stage, which the database creator starts, waits until this one has ended (awaitListsStored).
 */
public class OfflineGuidesDownlaoder implements Runnable {

	/** Items asked for in one page, so a stored list feed holds the whole list. */
	private static final String ALL_ITEMS_PAGE = "&ppg=500&pg=1";
	/** The detail and mapping feeds OfflineDatabaseCreator ticks for. */
	private static final int DATABASE_FEEDS = 4;

	private OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
			.connectTimeout(120L, TimeUnit.SECONDS)
			.readTimeout(120L, TimeUnit.SECONDS)
			.build();
	private Context mContext;
	private OfflineDownloadManagerInterface mDownloadManager;
	/** Open while the latest guide downloader runs. */
	private static CountDownLatch mListsStored = new CountDownLatch(0);
	/** The latch this downloader opened, counted down when it ends. */
	private final CountDownLatch mOwnListsStored;

	public OfflineGuidesDownlaoder(Context context, OfflineDownloadManagerInterface offlineDownloadManager) {
		mContext = context;
		mDownloadManager = offlineDownloadManager;
		mOwnListsStored = new CountDownLatch(1);
		mListsStored = mOwnListsStored;
	}

	/** Waits until the latest guide downloader has stored its list feeds, or stopped. */
	public static void awaitListsStored() {
		try {
			mListsStored.await();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	@Override
	public void run() {
		try {
			storeListFeeds();
		} finally {
			mOwnListsStored.countDown();
		}
	}

	private void storeListFeeds() {
		CityMenuModel cityMenuModel = ConstantFunction.getCityData(mContext);
		if (cityMenuModel == null || cityMenuModel.getMenuList() == null) {
			return;
		}
		ArrayList<CityMenuItem> items = new ArrayList<CityMenuItem>();
		for (CityMenuItem item : cityMenuModel.getMenuList()) {
			// An article item ("guidearticle") is read offline from the detail database instead.
			if (item != null && !TextUtils.isEmpty(item.getName()) && !TextUtils.isEmpty(item.getGuidepoilist())
					&& !"guidearticle".equalsIgnoreCase(item.getTemplate())) {
				items.add(item);
			}
		}
		mDownloadManager.setMaxURLS(items.size() + DATABASE_FEEDS);

		for (CityMenuItem item : items) {
			if (OfflineDownloadManager.shouldStop) {
				return;
			}
			// The fast-facts feed is read whole; the lists are paged feeds, asked for in one page.
			String url = item.getGuidepoilist();
			if (!item.getName().equalsIgnoreCase("fast facts")) {
				url = url + ALL_ITEMS_PAGE;
			}
			String feed = download(ConstantFunction.getEncodedUrl(url));
			if (!TextUtils.isEmpty(feed)) {
				ConstantFunction.setCityMenuListItemData(mContext, item.getName(), feed);
				mDownloadManager.updateGuideDownloadStatus();
			}
		}
	}

	/**
	 * @return the body of an HTTP 200 answer, else null
	 */
	private String download(String url) {
		Request request = new Request.Builder().url(url).build();
		try (Response response = okHttpClient.newCall(request).execute()) {
			if (response.code() == 200) {
				return response.body().string();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
