/*
 * run works in sequence on the caller's thread. It downloads the package, unzips it, then stores
 * the points, and each step runs only if the one before returned true. The temporary zip in the
 * cache is deleted whatever the outcome. The stop flag is checked between buffers while
 * downloading.
 */
package com.ixvevel.happytrips.offline.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ixvevel.happytrips.models.AllMapPoisModelNew;
import com.ixvevel.happytrips.models.CityMenuModel;
import com.ixvevel.happytrips.utils.ConstantFunction;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import unnamed.JsonParser;

/**
 * Map stage of the offline download: fetches the city feed's map package (skmapzipdownload, a
 * zip), reports its progress, unpacks it into the app's "SKMaps" folder, stores the city's map
 * points with setCityMapData and that folder with setMapResourcePath, where the offline map engine
 * is initialised from. Runs on the caller's thread; always ends with
 * setMapDownloadCompletionStatus, after setMapCompleted when the map is in place.
 */
public class OfflineMapDownloader {

	/**
	 * Folder name under getFilesDir, and it is stored with a trailing slash.
	 */
	private static final String MAP_FOLDER = "SKMaps";

	private OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
			.connectTimeout(120L, TimeUnit.SECONDS)
			.readTimeout(120L, TimeUnit.SECONDS)
			.build();
	private Context mContext;
	private OfflineDownloadManagerInterface mDownloadManager;

	public OfflineMapDownloader(Context context, OfflineDownloadManagerInterface offlineDownloadManager) {
		mContext = context;
		mDownloadManager = offlineDownloadManager;
	}

	public void run() {
		CityMenuModel cityMenuModel = ConstantFunction.getCityData(mContext);
		// With no city data or no package URL, run goes straight to the completion status without
		// calling setMapCompleted.
		if (cityMenuModel != null && !TextUtils.isEmpty(cityMenuModel.getSkmapzipdownload())) {
			File zipFile = new File(mContext.getCacheDir(), "skmap.zip");
			File mapFolder = new File(mContext.getFilesDir(), MAP_FOLDER);
			// A failed later step leaves earlier results on disk, such as the unpacked folder when
			// storing the points fails, but the resource path is not stored.
			if (download(cityMenuModel.getSkmapzipdownload(), zipFile) && unzip(zipFile, mapFolder)
					&& storeCityMapData(cityMenuModel)) {
				ConstantFunction.setMapResourcePath(mContext, mapFolder.getAbsolutePath() + "/");
				mDownloadManager.setMapCompleted();
			}
			// Runs after both success and failure, so the zip never stays in the cache.
			zipFile.delete();
		}
		// Always called, so the manager learns that this stage has ended even when the map is
		// missing.
		mDownloadManager.setMapDownloadCompletionStatus();
	}

	/**
	 * Stores the city's map points (allmappoi, a bare array) with setCityMapData, where the offline
	 * maps read them. Only an HTTP 200 answer counts.
	 */
	private boolean storeCityMapData(CityMenuModel cityMenuModel) {
		try {
			// The "@msid" placeholder in the allmappoi URL is replaced with the city's msid.
			String url = cityMenuModel.getAllmappoi().replaceAll("@msid", cityMenuModel.getCitymsid());
			Request request = new Request.Builder().url(ConstantFunction.getEncodedUrl(url)).build();
			try (Response response = okHttpClient.newCall(request).execute()) {
				if (response.code() == 200) {
					// The bare array is wrapped so that it parses into the model's items; for
					// example, "[{...}]" becomes "{items:[{...}]}".
					ConstantFunction.setCityMapData(mContext, new JsonParser().fromJson(
							"{items:" + response.body().string() + "}", AllMapPoisModelNew.class));
					return true;
				}
			}
		} catch (Exception e) {
			// Any exception, including a missing URL or a parse failure, makes the method return
			// false.
			e.printStackTrace();
		}
		return false;
	}

	private boolean download(String url, File target) {
		Request request = new Request.Builder().url(url).build();
		try (Response response = okHttpClient.newCall(request).execute()) {
			if (response.code() != 200) {
				return false;
			}
			// contentLength is -1 when the size is unknown, and then no progress is reported.
			long total = response.body().contentLength();
			long done = 0;
			InputStream in = response.body().byteStream();
			OutputStream out = new FileOutputStream(target);
			try {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					// Checked once per 8192-byte buffer. Returning false closes the file in the
					// finally block, and run then deletes the partial zip.
					if (OfflineDownloadManager.shouldStop) {
						return false;
					}
					out.write(buffer, 0, read);
					done += read;
					if (total > 0) {
						// For example, after 4096 of 10000 bytes the manager gets (4096, 10000).
						mDownloadManager.updateMapDownloadStatus(done, total);
					}
				}
			} finally {
				out.close();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private boolean unzip(File zipFile, File folder) {
		try {
			ZipInputStream zip = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
			try {
				ZipEntry entry;
				byte[] buffer = new byte[8192];
				while ((entry = zip.getNextEntry()) != null) {
					// Entry paths keep their folder structure under the target folder.
					File file = new File(folder, entry.getName());
					if (entry.isDirectory()) {
						file.mkdirs();
					} else {
						// Parents are created because a file entry may come before its directory
						// entry, or have none.
						file.getParentFile().mkdirs();
						OutputStream out = new FileOutputStream(file);
						try {
							int read;
							// zip.read returns -1 at the end of the current entry, so this loop
							// copies exactly one entry.
							while ((read = zip.read(buffer)) != -1) {
								out.write(buffer, 0, read);
							}
						} finally {
							out.close();
						}
					}
				}
			} finally {
				zip.close();
			}
			// Existing files are overwritten, and files that are not in the zip are left in place.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
