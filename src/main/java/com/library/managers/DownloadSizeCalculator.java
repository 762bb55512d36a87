/*
 * Keeps running totals of download sizes in static counters shared by the whole process, split
 * into guides, images and maps plus an overall total. getInstance must be called before
 * incrementDownloadSize has any effect, because the singleton instance is the lock it uses. Sizes
 * are counted only between setIsDownloadStarted(true), which zeroes every total, and
 * setIsDownloadStarted(false), which keeps them for reading.
 */
package com.library.managers;

import android.text.TextUtils;
import android.util.Log;

public class DownloadSizeCalculator {

    /**
     * Holds the last parsed size; it is shared and static, so its value is only meaningful inside
     * the synchronized block of incrementDownloadSize.
     */
    private static int value = 0;
    private static int completedownloadSize = 0;
    private static int guidesDownloadSize = 0;
    private static int imageDownloadSize = 0;
    private static int mapDownloadSize = 0;

    /**
     * Type codes compared against downloadType; any other value still adds to the complete total
     * but to no per-type total.
     */
    private static final int DOWNLOAD_TYPE_GUIDES = 0;
    private static final int DOWNLOAD_TYPE_IMAGES = 1;
    private static final int DOWNLOAD_TYPE_MAPS = 2;

    private static DownloadSizeCalculator downloadSizeCalculator = null;
    private static boolean isDownloadStarted = false;

    private DownloadSizeCalculator() {

    }

    public static DownloadSizeCalculator getInstance() {
        if (downloadSizeCalculator == null) {
            downloadSizeCalculator = new DownloadSizeCalculator();
        }
        return downloadSizeCalculator;
    }

    /**
     * Returns silently when no instance exists yet, when size is empty, or when no download is
     * started. Example: " 42 " trims to 42 and raises both the total and the matching type total
     * by 42, while "abc" adds 0.
     */
    public static void incrementDownloadSize(String size, int downloadType) {
        if(downloadSizeCalculator!=null) {
            synchronized (downloadSizeCalculator) {
                if (!TextUtils.isEmpty(size) && isDownloadStarted) {
                    try {
                        value = Integer.parseInt(size.trim());
                        Log.d("DownloadSizeCalculator", "value:" + value);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        value = 0;
                    } finally {
                        // Placed in finally so that a failed parse, with value reset to 0, still
                        // reaches this block and leaves the totals unchanged.
                        completedownloadSize += value;
                        if (downloadType == DOWNLOAD_TYPE_IMAGES) {
                            imageDownloadSize += value;
                        } else if (downloadType == DOWNLOAD_TYPE_GUIDES) {
                            guidesDownloadSize += value;
                        } else if (downloadType == DOWNLOAD_TYPE_MAPS) {
                            mapDownloadSize += value;
                        }
                        Log.d("DownloadSizeCalculator", "completedownloadSize:" + completedownloadSize);
                    }
                }
            }
        }
    }

    public static int getCompletedownloadSize() {
        return completedownloadSize;
    }

    public static boolean isDownloadStarted() {
        return isDownloadStarted;
    }

    public static void setIsDownloadStarted(boolean isDownloadStarted) {
        // Locks the same instance as incrementDownloadSize when it exists, and the class object
        // otherwise.
        Object lock = downloadSizeCalculator != null ? downloadSizeCalculator : DownloadSizeCalculator.class;
        synchronized (lock) {
            // Starting zeroes all four totals so a new run counts from zero; stopping keeps them
            // for getCompletedownloadSize and printDownloadDetails.
            if(isDownloadStarted){
                completedownloadSize = 0;
                guidesDownloadSize = 0;
                imageDownloadSize = 0;
                mapDownloadSize = 0;
            }
            DownloadSizeCalculator.isDownloadStarted = isDownloadStarted;
        }
    }

    public static void printDownloadDetails() {
        Log.d("DownloadSizeCalculator", "Complete download size:" + completedownloadSize);
        Log.d("DownloadSizeCalculator", "Guides download size:" + guidesDownloadSize);
        Log.d("DownloadSizeCalculator", "Images download size:" + imageDownloadSize);
        Log.d("DownloadSizeCalculator", "Maps download size:" + mapDownloadSize);
    }
}
