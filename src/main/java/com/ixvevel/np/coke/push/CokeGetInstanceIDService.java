/*
 * Handles instance ID tokens. Each start submits InstanceIdTask to a single-thread executor, and
 * the static register and stop helpers post work back to the main looper. register posts
 * RegisterTask only when the token differs from the stored "key_gcm_id", and every path ends by
 * posting InstanceIdStopTask.
 */
package com.ixvevel.np.coke.push;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.CokeManager;
import unnamed.InstanceIdStopTask;
import unnamed.InstanceIdTask;
import unnamed.RegisterTask;
import unnamed.SecuredSharedPreferences;

public class CokeGetInstanceIDService extends Service {
	private ExecutorService executor;
	private Handler handler;

	/**
	 * The static entry points take the service explicitly and use its handler, so they must run
	 * after onCreate.
	 */
	public static void stop(CokeGetInstanceIDService cokeGetInstanceIDService) {
		cokeGetInstanceIDService.postStop();
	}

	/**
	 * Registers only when no token is stored or the new one differs ignoring case; gcmToken must
	 * be non-null. When disabled, posts the stop without registering.
	 */
	public static void register(CokeGetInstanceIDService cokeGetInstanceIDService, String gcmToken) {
		String prev = SecuredSharedPreferences.getInstance(cokeGetInstanceIDService.getApplicationContext(), "coke_prefs").getString("key_gcm_id", null);
		boolean needToRegister = TextUtils.isEmpty(prev) || (!gcmToken.equalsIgnoreCase(prev));
		if (needToRegister) {
			CokeManager manager = CokeManager.getInstance();
			if (!manager.isEnabled()) {
				cokeGetInstanceIDService.postStop();
				return;
			}

			// This is posted before the stop task on the same main-looper handler, so RegisterTask
			// runs first.
			cokeGetInstanceIDService.handler.post(new RegisterTask(cokeGetInstanceIDService, manager, gcmToken));
		}
		cokeGetInstanceIDService.postStop();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// A single thread keeps the InstanceIdTask runs from repeated starts in order.
		executor = Executors.newSingleThreadExecutor();
		handler = new Handler(Looper.getMainLooper());
	}

	@Override
	public void onDestroy() {
		executor.shutdown();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void postStop() {
		handler.post(new InstanceIdStopTask(this));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		executor.submit(new InstanceIdTask(this));
		return super.onStartCommand(intent, flags, startId);
	}
}
