package com.ixvevel.happytrips;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.ixvevel.happytrips.offline.utils.OfflineDownloadManager;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.happytrips.utils.Utils;

/**
 * Runs the offline download of the city through OfflineDownloadManager, which posts its progress
 * notification through this service's startForeground. The screens read the static message and
 * in-progress flag. The notification's Stop action stops the download.
 */
public class DownloadService extends Service {

    public static final String ACTION_STOP_DOWNLOAD = "com.ixvevel.pattaya_guide.android.intent.action.stopdownloadservice";

    private static String mDownloadingMessage = "";
    private static boolean mDownloadInProgress = false;

    private BroadcastReceiver mStopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            OfflineDownloadManager.getInstance(DownloadService.this).stop(true);
        }
    };

    public static String getDownloadingMessage() {
        return mDownloadingMessage;
    }

    public static void setDownloadingMessage(String message) {
        mDownloadingMessage = message;
    }

    public static boolean getDownloadInProgress() {
        return mDownloadInProgress;
    }

    /**
     * The download sets false when it ends. Like OfflineDownloadManager, it counts an end without
     * internet access as not completed; such an end, unless the user stopped the download, is told
     * of once by the home screen.
     */
    public static void setDownloadInProgress(boolean inProgress) {
        mDownloadInProgress = inProgress;
        Context context = HappyTripsApplication.getContext();
        if (!inProgress && !OfflineDownloadManager.shouldStop && !Utils.hasInternetAccess(context)) {
            ConstantFunction.setSwitchStatus(context, "key_download_error_shown", false);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(mStopReceiver, new IntentFilter(ACTION_STOP_DOWNLOAD));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A second start while a download runs leaves the running one alone.
        if (!mDownloadInProgress) {
            mDownloadInProgress = true;
            ConstantFunction.setDownloadStatus(this, 1);
            OfflineDownloadManager.getInstance(this).startDownload();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mStopReceiver);
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
