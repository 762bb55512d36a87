/*
 * Coordinates a three-stage offline download through a singleton used by the download service.
 * Guides run on a small pool, images are split across a larger pool, and maps run inline. Workers
 * call back through the interface methods: the database creator starts the image stage, and the
 * last image worker to finish starts the map stage. Map completion or a stop leads to
 * setDownloadCompleted, which records status, broadcasts and tears everything down. Most state is
 * static and shared with the workers, including the volatile shouldStop flag they poll, and
 * progress counters change under the instance lock.
 */
package com.ixvevel.happytrips.offline.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.library.managers.DownloadSizeCalculator;
import com.ixvevel.happytrips.DownloadService;
import com.ixvevel.happytrips.HappyTripsApplication;
import com.ixvevel.happytrips.db.helper.ImageMappingHelper;
import com.ixvevel.happytrips.manager.DownloadNotificationManager;
import com.ixvevel.happytrips.models.CityMenuModel;
import com.ixvevel.happytrips.models.ImageObject;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.happytrips.utils.Utils;
import com.ixvevel.pattaya_guide.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class OfflineDownloadManager implements OfflineDownloadManagerInterface {

	private boolean isImageDownloadStarted = false;
	
	private final int STAGE_GUIDES = 0;
	private final int STAGE_IMAGES = 1;
	private final int STAGE_MAPS = 2;
	
	/**
	 * Static so that stopDownload can shut down the pool made by the latest image stage.
	 */
	private static ThreadPoolExecutor imageDownloadThreadPool;
	private ThreadPoolExecutor guidesDownloadThreadPool;
	
	private static final int KEEP_ALIVE_TIME = 1;
	private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
	/**
	 * Sets pool sizes: the guides pool uses this many threads, the images pool twice as many.
	 */
	private static int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();

	private  static int imageCount = 0;
	private  static int imageNotification = 0;

	private static LinkedBlockingQueue imageDownloadWorkQueue = new LinkedBlockingQueue<Runnable>();
	private static LinkedBlockingQueue guidesDownloadWorkQueue = new LinkedBlockingQueue<Runnable>();
	private static Context context;
	private static int downloadStatus;
	private static int imageThreadCompleted = 0;

	/**
	 * Polled by every worker between items; set by stop and cleared by startDownload.
	 */
	public static volatile boolean shouldStop = false;

	private static OfflineDownloadManager offlineDownloadManager;
	public static final String BROADCAST_INTENT_DOWNLOAD_SERVICE = "broadcast_intent_download_service";
	private static List<ImageObject> imgURLList;

	private static DownloadNotificationManager notifyManager;
	private String message;
	private int DOWNLOAD_STAGE = 0;
	private String fileMessage = "";
	private static String content;
	private static int size;
	/**
	 * Expected number of guide progress ticks, which setMaxURLS may change; MUL_FACTOR turns a
	 * tick count into a percentage.
	 */
	private int MAX_URLS = 19;
	private int MUL_FACTOR = 5;

	private OfflineDownloadManager() {
	}
	
	/**
	 * Each call replaces the static context, so the latest caller's context is used by all later
	 * work, including workers already running.
	 */
	public static OfflineDownloadManager getInstance(Context mContext) {
		context = mContext;
		if(offlineDownloadManager == null) {
			offlineDownloadManager = new OfflineDownloadManager();
		}
		return offlineDownloadManager;
	}
	public void startDownload() {
		// Clears the stop flag before any worker starts, since workers end as soon as they see it
		// set.
		shouldStop = false;
		DOWNLOAD_STAGE = ConstantFunction.getTypeDownloadStatus(context, "download_stage");
		notifyActivity("Downloading Guides...");
		startNewDownloadNotification("Downloading Data");
		startGuideDownload();
	}
	
	public void startGuideDownload() {
		DOWNLOAD_STAGE = STAGE_GUIDES;
		if(shouldStop) {
			cancelNotification();
		} else {
			// Both runnables share one pool of NUMBER_OF_CORES threads, so on a multi-core device
			// they run at the same time; the static work queue is reused across runs.
			guidesDownloadThreadPool = new ThreadPoolExecutor( NUMBER_OF_CORES, // Initial pool size
					NUMBER_OF_CORES, // Max pool size
					KEEP_ALIVE_TIME, KEEP_ALIVE_TIME_UNIT, guidesDownloadWorkQueue);

			guidesDownloadThreadPool.execute(new OfflineGuidesDownlaoder(context,offlineDownloadManager));

			guidesDownloadThreadPool.execute(new OfflineDatabaseCreator(context, offlineDownloadManager));
		}
	}

	@Override
	public void startImageDownload() {
		// The guides stage ends when the list feeds are stored too.
		OfflineGuidesDownlaoder.awaitListsStored();
		imageThreadCompleted = 0;
		imageCount = 0;
		
		DOWNLOAD_STAGE = STAGE_IMAGES;

		if(shouldStop) {
			cancelNotification();
		} else {
			notifyActivity("Downloading Images...");
			imageDownloadThreadPool = new ThreadPoolExecutor( NUMBER_OF_CORES*2, // Initial pool size
					NUMBER_OF_CORES*2, // Max pool size
					KEEP_ALIVE_TIME, KEEP_ALIVE_TIME_UNIT, imageDownloadWorkQueue);

			ImageMappingHelper imageMappingHelper = ImageMappingHelper.getInstance(context);

			// setting image download started so that we can stop guide download notification
			isImageDownloadStarted = true;

			imgURLList = imageMappingHelper.getAllImageUrls();
			// All workers but the last get equal ranges, and the last takes the rest. E.g. 4 cores
			// gives 8 workers and a divisor of 7; 100 images give a range of 14, so workers 0 to 6
			// take 14 each and worker 7 takes the last 2. With fewer images than the divisor, the
			// range is 0 and the last worker takes them all.
			int range = imgURLList.size() / ((NUMBER_OF_CORES*2) - 1);

			size = imgURLList.size();

			for(int i = 0; i < NUMBER_OF_CORES*2; i++) {
				if(i == ((NUMBER_OF_CORES*2) - 1)) {
					imageDownloadThreadPool.execute(new ImageOfflineDownloader(i, context, new ArrayList<ImageObject>(imgURLList.subList(i*range, imgURLList.size())), offlineDownloadManager));
				}else {
					imageDownloadThreadPool.execute(new ImageOfflineDownloader(i, context, new ArrayList<ImageObject>(imgURLList.subList(i*range, (i+1)*range)), offlineDownloadManager));
				}
			}

			// Updating image download status
			updateNotificationImage("Downloading Images", size);
		}
	}
	
	public void startMapDownload() {
		SharedPreferences settings = context.getSharedPreferences("key_map_download_status", Context.MODE_PRIVATE);
		// A map finished in an earlier run skips straight to completion.
		boolean isMapCompleted = settings.getBoolean("key_map_download_status", false);
		if(!isMapCompleted) {
			if(shouldStop) {
				cancelNotification();
			} else {
				DOWNLOAD_STAGE = STAGE_MAPS;
				DownloadService.setDownloadingMessage("Downloading Maps.....");
				notifyActivity("Downloading Maps...");
				updateMapDownloadStatus("Downloading Maps", 0, 100);
				OfflineMapDownloader downloader = new OfflineMapDownloader(context, this);
				// run is called directly, so the map download runs on the calling thread, which is
				// the last image worker to report.
				downloader.run();
			}
		} else {
			DOWNLOAD_STAGE = 0;
			setDownloadCompleted();
		}
	}

	@Override
	public void setImageThreadCompletionStatus(String message) {
		synchronized (this) {
			imageThreadCompleted++;
			
			fileMessage = fileMessage + message;
			// The map stage begins only once every image worker has reported, on the thread of the
			// last one.
			if(imageThreadCompleted == (NUMBER_OF_CORES*2)) {
				startMapDownload();
			}
		}
	}

	@Override
	public void setMapDownloadCompletionStatus() {
		setDownloadCompleted();
	}
	

	@Override
	public void writeToFile(String identifier, String data) {
		synchronized (this) {
			try {
				File Root = Environment.getExternalStorageDirectory();
				File file = new File(Root, "toiApp.txt");
				if (file.exists() || file.createNewFile()) {
					FileOutputStream fOut;
					try {
						fOut = new FileOutputStream(file, true);
						OutputStreamWriter myOutWriter = new OutputStreamWriter(
								fOut);
						myOutWriter.append(data);
						myOutWriter.close();
						fOut.close();
					} catch (Exception e) {
					}
				} else {
					file.createNewFile();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void setMaxURLS(int max) {
		MAX_URLS = max;
		// E.g. max 19 gives a factor of 5, so 19 ticks reach about 95%. Any max above 100 gives 1,
		// and max ≤ 0 keeps the old factor.
		if(MAX_URLS > 0)
			MUL_FACTOR = Math.max(1, 100/MAX_URLS);
	}

	@Override
	public void setMapCompleted() {
		DOWNLOAD_STAGE = 0;
		SharedPreferences sharedPreferences = context.getSharedPreferences("key_map_download_status", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("key_map_download_status", true);
		editor.commit();
	}

	public void writeToFile(String data) {
		synchronized (this) {
			try {
				File Root = Environment.getExternalStorageDirectory();
				File file = new File(Root, "toiApp.txt");
				if (file.exists() || file.createNewFile()) {
					FileOutputStream fOut;
					try {
						fOut = new FileOutputStream(file, true);
						OutputStreamWriter myOutWriter = new OutputStreamWriter(
								fOut);
						myOutWriter.append(data);
						myOutWriter.close();
						fOut.close();
					} catch (Exception e) {
					}
				} else {
					file.createNewFile();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void updateGuideDownloadStatus() {
		synchronized (this) {
			downloadStatus++;
			// isImageDownloadStarted keeps late guide ticks off the notification once images are
			// running. Reaching MAX_URLS pins the count at 100 and shows the saving message
			// instead of a percentage.
			if(downloadStatus >= MAX_URLS && !isImageDownloadStarted) {
				downloadStatus = 100;
				if(!shouldStop && DOWNLOAD_STAGE == STAGE_GUIDES) {
					// Updating shows that data is saved in db
					if (notifyManager != null) {
						notifyManager.updateNotifications(100, downloadStatus, "Please wait saving downloaded data ...");
					}
				}
			} else if(!shouldStop && DOWNLOAD_STAGE == STAGE_GUIDES){

				updateNotification("");
			}
		}
	}

	@Override
	public void updateMapDownloadStatus(long downloadedSize, long totalSize) {
		// E.g. 30 of 120 bytes gives 25. A totalSize of 0 gives infinity, which casts to
		// Integer.MAX_VALUE and is capped to 100, while 0 of 0 gives NaN, which casts to 0.
		downloadStatus = (int) ((downloadedSize / (float)totalSize) * 100);
		if(downloadStatus >= 100) {
			downloadStatus = 100;
		}

		message = "Downloading Map (" + downloadStatus + "% Completed)";
		if(notifyManager != null) {
			notifyManager.updateNotifications(100, downloadStatus, message);
		}
	}

	@Override
	public void updateMapDownloadStatus(String txt, int totalSize, int status) {
		DownloadNotificationManager manager = notifyManager;
		if (manager != null) {
			manager.updateNotifications(totalSize, status, txt);
		}
	}
	
	@Override
	public void updateImageDownloadStatus() {
		synchronized (this) {
			imageCount++;
			imageNotification++;
			// The notification refreshes only on every ninth tick, counted across all workers.
			if(imageNotification >= 9) {
				imageNotification = 0;
				updateNotificationImage("Downloading Images", size);
			}
		}
	}

	private static void startNewDownloadNotification(String txt) {
		if(notifyManager != null) {
			notifyManager.cancelNotification();
		}

		downloadStatus = 0;
		imageCount = 0;
		content = txt;
		// The stored context is cast to DownloadService, so a download must be started through a
		// manager whose context is that service.
		notifyManager = DownloadNotificationManager.getInstance(HappyTripsApplication.getContext(), (DownloadService)context);

		CityMenuModel cityMenuModel = ConstantFunction.getCityData(context);
		String cityName = HappyTripsApplication.getContext().getResources().getString(R.string.app_name);
		if(cityMenuModel != null && !TextUtils.isEmpty(cityMenuModel.getGuideName())) {
			cityName = cityMenuModel.getGuideName();
		}
		if(notifyManager != null) {
			notifyManager.generateNotification(cityName, content);
		}
	}

	private void updateNotificationImage(String initTxt, int size) {
		if(shouldStop) {
			cancelNotification();
		} else {
			String txt = initTxt + " (" + imageCount + "/" + size + " images downloaded)";
			if (notifyManager != null) {
				// The progress maximum uses the static size set by startImageDownload, the same
				// value as the parameter here.
				notifyManager.updateNotifications(OfflineDownloadManager.size, imageCount, txt);
			}
		}
	}

	private void updateNotification(String message) {
		if(shouldStop) {
			cancelNotification();
		} else {
			if(TextUtils.isEmpty(message)) {
				message = content;
			}
			
			if(downloadStatus >= 100) {
				downloadStatus = 100;
			}

			int status = 0;
			// E.g. 10 ticks with a factor of 5 show 50%; 21 ticks would give 105 and are shown as
			// 100%.
			if(downloadStatus*MUL_FACTOR <= 100) {
				status = downloadStatus*MUL_FACTOR;
			} else {
				status = 100;
			}

			message = message + " ("+status+"% Completed)";

			if (notifyManager != null) {
				notifyManager.updateNotifications(100, status, message);
			}
		}

	}

	private void setDownloadCompleted() {

		imageThreadCompleted = 0;

		// No internet access at completion counts as an interrupted run, like a user stop.
		boolean isFreeSpaceLow = isDownloadToBeStopped();
		if(isFreeSpaceLow || shouldStop) {
			// An interrupted run still reports status 2 if a full download ever finished before,
			// otherwise 0.
			if(ConstantFunction.getDownloadOnceCompletedStatus(context) == 1) {
				ConstantFunction.setDownloadStatus(context, 2);
			} else {
				ConstantFunction.setDownloadStatus(context, 0);
			}
		} else {
			ConstantFunction.setDownloadStatus(context, 2);
			ConstantFunction.setDownloadOnceCompletedStatus(context, 1);
		}

		if(context instanceof DownloadService) {
			DownloadService.setDownloadInProgress(false);
		}

		Intent intent=new Intent(BROADCAST_INTENT_DOWNLOAD_SERVICE);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

		// notification update
		stopDownload();
	}

	private boolean isDownloadToBeStopped() {
		return !Utils.hasInternetAccess(context);
	}

	private void stopDownload() {
		downloadStatus = 100;
		if (imageDownloadThreadPool != null) {
			imageDownloadThreadPool.shutdown();
		}

		if (guidesDownloadThreadPool != null) {
			guidesDownloadThreadPool.shutdown();
		}
		if(notifyManager != null) {
			notifyManager.cancelNotification();
			notifyManager = null;
		}
		Intent stopDownloadIntent = new Intent(HappyTripsApplication.getContext(), DownloadService.class);
		HappyTripsApplication.getContext().stopService(stopDownloadIntent);

		Intent intent = new Intent("com.ixvevel.pattaya_guide.android.intent.action.downlaodservice.status");
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

		// The current stage is saved, and startDownload reads it back on the next run.
		ConstantFunction.setTypeDownloadStatus(context, "download_stage", DOWNLOAD_STAGE);

	}

	public void stop(boolean stop) {
		shouldStop = stop;
		if(shouldStop) {
			// Stopping finalizes at once: status is recorded, the pools are shut down and the
			// service is stopped, while workers exit on their next poll of shouldStop.
			setDownloadCompleted();
			DownloadSizeCalculator.getInstance();
			DownloadSizeCalculator.setIsDownloadStarted(false);

		}
	}

	public void notifyActivity(String message) {
		DownloadService.setDownloadingMessage(message);
		Intent intent = new Intent ("com.ixvevel.pattaya_guide.android.intent.action.downlaodservice.status");
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	/** Cancels the download notification if one is shown. */
	private void cancelNotification() {
		if (notifyManager != null) {
			notifyManager.cancelNotification();
		}
	}
}
