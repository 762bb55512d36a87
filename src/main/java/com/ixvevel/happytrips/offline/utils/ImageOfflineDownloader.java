/*
 * Downloads one slice of image entries on a pool thread. Each non-empty URL is resized to the
 * portrait screen width with a 3:2 shape and fetched through the shared downloader. On success,
 * the entry's msid is flagged as downloaded in the image mapping table. Every entry handled while
 * the manager's stop flag is clear sends one progress tick. The worker reports its timing log once
 * at the end, even for an empty list or after a stop, so the manager can count finished workers.
 */
package com.ixvevel.happytrips.offline.utils;

import android.content.Context;
import android.text.TextUtils;

import com.library.util.ImageDownloaderCrossFade;
import com.ixvevel.happytrips.db.helper.ImageMappingHelper;
import com.ixvevel.happytrips.models.ImageObject;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.happytrips.utils.Utils;

import java.util.List;

public class ImageOfflineDownloader implements Runnable{
	private final String TAG = getClass().getName();
	private String	message;
	private Context context;
	private int number = 0;
	private List<ImageObject> imgUrlList;
	private OfflineDownloadManagerInterface offlineDownloadManagerInterface;
	private boolean shouldStop;

	private long startTime;
	private long endTime;

	private int imageWidth;
	private int imageHeight;

	public ImageOfflineDownloader(int number, Context context, List<ImageObject> imgUrlList, OfflineDownloadManagerInterface offlineDownloadManagerInterface) {
		this.context = context;
		this.imgUrlList = imgUrlList;
		this.number = number;
		this.offlineDownloadManagerInterface = offlineDownloadManagerInterface;
		imageWidth = Utils.getPortraitWidth(context);
		// Height is two thirds of width, e.g. a width of 1080 gives 720.
		imageHeight = (2 * imageWidth) / 3;
	}

	@Override
	public void run() {
		String imgUrl;
		String msid;
		ImageMappingHelper imageMappingHelper = ImageMappingHelper.getInstance(context);
		ImageDownloaderCrossFade imageDownloader = ImageDownloaderCrossFade.getInstance();
		if(imgUrlList != null && imgUrlList.size() > 0) {
			int size = imgUrlList.size();
			for (int i = 0; i < size; i++) {
				// The stop flag is read per entry, so a stop skips the remaining entries but the
				// loop still reaches the completion call below.
				if(!OfflineDownloadManager.shouldStop) {
					imgUrl = imgUrlList.get(i).getImgUrl();
					msid = imgUrlList.get(i).getMsid();
					message = message + "\n";
					if (!TextUtils.isEmpty(imgUrl)) {
						String resizedUrl = getResizedUrl(imgUrl);
						startTime = System.currentTimeMillis();
						// The download flag is set only when a resized URL exists and the download
						// returns a result; an empty URL still counts as one progress tick.
						if(resizedUrl != null && imageDownloader.downloadImage(resizedUrl) != null) {
							imageMappingHelper.modifyDownloadFlag(msid);
						}
						endTime = System.currentTimeMillis();
						message = message + "\nWorking thread : " + number + "\nImage URL:\n" + imgUrl + "\n Total time taken :" + (endTime - startTime);
					}

					offlineDownloadManagerInterface.updateImageDownloadStatus();
				}
			}
		}
		offlineDownloadManagerInterface.setImageThreadCompletionStatus(message);
	}

	private String getResizedUrl(String originalImageUrl) {
		return ConstantFunction.getResizedUrl(originalImageUrl,imageHeight,imageWidth,5);
	}

}
