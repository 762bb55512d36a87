/*
 * Handles push messages whose "message" extra holds JSON. A "coke_times_type" of "silent" only
 * records a notification_delivered event. "display" also posts PushDisplayTask on the main looper
 * and shows a notification that opens the app's launch activity with the push's url. Other types
 * or a disabled manager do nothing, and parse errors only print a stack trace.
 */
package com.ixvevel.np.coke.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONObject;

import unnamed.CokeEvent;
import unnamed.CokeManager;
import unnamed.PushDisplayTask;

public class CokeGCMPushReceiver extends WakefulBroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null && intent.getExtras() != null) {
			Bundle bundle = intent.getExtras();
			String message = bundle.getString("message");
			if (!TextUtils.isEmpty(message)) {
				try {
					JSONObject json = new JSONObject(message);
					// optString returns an empty string for missing keys, so a message without a
					// type is ignored.
					String type = json.optString("coke_times_type");
					String id = json.optString("coke_times_id");
					if (!TextUtils.isEmpty(type)) {
						CokeManager manager = CokeManager.getInstance();
						if (!manager.isEnabled()) {
							return;
						}
						if ("silent".equalsIgnoreCase(type)) {
							CokeEvent event = CokeManager.newEvent();
							event.eventName = "notification_delivered";
							HashMap<String, String> params = new HashMap<String, String>();
							params.put("notificationid", id);
							params.put("tag", "silent_push");
							event.setParams(params);
							manager.send(event);
						} else if ("display".equalsIgnoreCase(type)) {
							Handler mainHandler = new Handler(Looper.getMainLooper());
							mainHandler.post(new PushDisplayTask(context, json));
							NotificationManager notificationManager = (NotificationManager)
									context.getSystemService(Context.NOTIFICATION_SERVICE);
							NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
									context);
							mBuilder.setLargeIcon(BitmapFactory
									.decodeResource(
											context.getResources(),
											android.R.drawable.stat_notify_voicemail))
									.setContentTitle(json.optString("title"))
									.setSmallIcon(
											android.R.drawable.stat_sys_download_done);
							Intent intentNew = context.getPackageManager()
									.getLaunchIntentForPackage(
											context.getPackageName());
							// The url travels as the "dl" extra; CLEAR_TOP clears activities above
							// an existing instance of the launch activity.
							intentNew.putExtra("dl", json.optString("url"));
							intentNew.addCategory(Intent.CATEGORY_LAUNCHER);
							intentNew.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							// Request code and notification id are both 1001, so a newer display
							// push replaces the one shown, and FLAG_UPDATE_CURRENT gives the
							// pending intent the newest url.
							PendingIntent resultPendingIntent = PendingIntent
									.getActivity(context, 1001, intentNew,
											PendingIntent.FLAG_UPDATE_CURRENT);
							mBuilder.setContentIntent(resultPendingIntent);
							notificationManager.notify(1001, mBuilder.build());
							// The delivery event is tagged "display", matching the silent branch's
							// "silent_push" tag.
							CokeEvent event = CokeManager.newEvent();
							event.eventName = "notification_delivered";
							HashMap<String, String> params = new HashMap<String, String>();
							params.put("notificationid", json.optString("coke_times_id"));
							params.put("tag", "display");
							event.setParams(params);
							manager.send(event);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
