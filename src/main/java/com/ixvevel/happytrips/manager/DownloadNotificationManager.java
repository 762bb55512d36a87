/*
 * Builds and updates one foreground download notification under a fixed id, with a Stop action
 * that sends a broadcast. One shared instance is created on first use, and each getInstance call
 * replaces the stored context; the two-argument form also stores the service that owns the
 * foreground state. generateNotification must run first, because it creates the builder and calls
 * startForeground on that service. The update methods then reuse that builder, change its text and
 * progress, and repost under the same id, which the cancel method also uses.
 */
package com.ixvevel.happytrips.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.ixvevel.happytrips.DownloadService;
import com.ixvevel.happytrips.activity.FragmentContainerActivity;
import com.ixvevel.pattaya_guide.R;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadNotificationManager {
    private static DownloadNotificationManager mDownloadNotificationManager;
    private static Context mContext;
    /**
     * Set only by the two-argument getInstance; generateNotification reads its package name and
     * calls startForeground on it, so it must be set before that call.
     */
    private DownloadService mDownloadService;
    /**
     * Shared by the foreground post, every update, the cancel call and the Stop broadcast's
     * request code, so all of them act on one notification.
     */
    private static final int NOTIFICATION_ID = 1002;
    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotifyManager;
    private Notification mNotification;
    private String content;
    private RemoteViews mNotificationTemplate;

    /**
     * The notification service is fetched once from the first context passed in; later getInstance
     * calls change mContext but not this.
     */
    private DownloadNotificationManager(Context context) {
        mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static DownloadNotificationManager getInstance(Context context, DownloadService downloadService) {
        if (mDownloadNotificationManager == null) {
            mDownloadNotificationManager = new DownloadNotificationManager(context);
        }
        mContext = context;
        mDownloadNotificationManager.mDownloadService = downloadService;
        return mDownloadNotificationManager;
    }

    public static DownloadNotificationManager getInstance(Context context) {
        if (mDownloadNotificationManager == null) {
            mDownloadNotificationManager = new DownloadNotificationManager(context);
        }
        mContext = context;
        return mDownloadNotificationManager;
    }

    public void generateNotification(String TITTLE, String CONTENT) {
        content = CONTENT;
        mNotificationTemplate = new RemoteViews(mDownloadService.getPackageName(), R.layout.notification_template);
        mBuilder = new NotificationCompat.Builder(mContext);
        // Starts with an indeterminate bar, since no progress counts exist yet.
        mBuilder.setProgress(0, 0, true);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("url", "/view/download");
            String strJson = jsonObject.toString();
            Intent notificationIntent = new Intent(mContext, FragmentContainerActivity.class);
            notificationIntent.setAction(Intent.ACTION_VIEW);
            notificationIntent.putExtra("data", strJson);
            Intent stopaction = new Intent("com.ixvevel.pattaya_guide.android.intent.action.stopdownloadservice");
            // The Stop button fires this broadcast rather than opening a screen, and
            // NOTIFICATION_ID doubles as its request code.
            PendingIntent stopactionPendingIntent = PendingIntent.getBroadcast(mContext, NOTIFICATION_ID, stopaction, 0);
            mBuilder.setContentTitle(TITTLE)
                    .setContentText(content)
                    .setSmallIcon(R.drawable.app_icon)
                    .addAction(R.drawable.ic_action_cancel, "Stop", stopactionPendingIntent);
            // From Lollipop on, an accent color, a separate small icon and high priority replace
            // the defaults set above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mBuilder.setColor(Color.parseColor("#35ae83"));
                mBuilder.setSmallIcon(R.drawable.notification_lollipop);
                mBuilder.setPriority(Notification.PRIORITY_HIGH);
            }
            mBuilder.setContentIntent(null);
            mNotification = mBuilder.build();
            // Posting through startForeground ties the notification to the service's foreground
            // state under NOTIFICATION_ID.
            mDownloadService.startForeground(NOTIFICATION_ID, mNotification);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void cancelNotification() {
        if (mNotifyManager != null) {
            mNotifyManager.cancel(NOTIFICATION_ID);
        }
    }

    /**
     * Relies on mBuilder from generateNotification. An empty or null message keeps the previous
     * text. When both counts match, for example 100 of 100, the bar turns indeterminate; 40 of 100
     * shows a determinate bar filled to 40 percent.
     */
    public void updateNotifications(int total_progress, int max_progress, String message) {
        if (mNotifyManager != null) {
            if (!TextUtils.isEmpty(message))
                mBuilder.setContentText(message);
            if (total_progress == max_progress) {
                mBuilder.setProgress(0, 100, true);
            } else {
                mBuilder.setProgress(total_progress, max_progress, false);
            }
            mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());
        }
    }

    /**
     * Unlike updateNotifications, max_progress is printed as the percentage: message "Downloading"
     * with max_progress 50 becomes "Downloading (50% Map Completed)", and a null message gives "
     * (50% Map Completed)". Equal counts switch to an indeterminate bar.
     */
    public void updateNotificationsForMap(int total_progress, int max_progress, String message) {
        if (mNotifyManager != null) {
            message = !TextUtils.isEmpty(message) ? message : "";
            message += " (" + max_progress + "% Map Completed)";
            mBuilder.setContentText(message);
            if (total_progress == max_progress) {
                mBuilder.setProgress(0, 0, true);
            } else {
                mBuilder.setProgress(total_progress, max_progress, false);
            }
            mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());
        }
    }
}
