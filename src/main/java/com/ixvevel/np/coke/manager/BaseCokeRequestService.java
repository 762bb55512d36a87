/*
 * Abstract background service that drains CokeManager's pending request queues to their configured
 * endpoints on a worker thread, with subclasses doing the actual sending in sendRequest and
 * sendBatch. A start launches the worker only if none exists. run makes repeated passes over every
 * endpoint, sleeping between failed passes. It then either starts a fresh worker when non-event
 * requests remain and the network is up, or posts StopServiceTask to the main thread. The shared
 * manager's running flag is set in onCreate and cleared in onDestroy.
 */
package com.ixvevel.np.coke.manager;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import unnamed.CokeManager;
import unnamed.FlushTask;
import unnamed.NamedCount;
import unnamed.NetworkState;
import unnamed.SecuredSharedPreferences;
import unnamed.StopServiceTask;

public abstract class BaseCokeRequestService extends Service implements
		Runnable {

	/**
	 * With a 30 s delay and 10 attempts, a run gives up after ten failed passes, having slept nine
	 * times, about 270 s.
	 */
	private long retryDelayMillis = 30 * 1000;
	private final int maxAttempts = 10;
	private CokeManager manager;
	private NetworkState networkChecker;
	private Handler mainHandler;
	private Thread workerThread;
	public boolean compressionEnabled;

	/**
	 * The Handler binds to the constructing thread, the main thread for services, so
	 * StopServiceTask runs there.
	 */
	public BaseCokeRequestService() {
		manager = CokeManager.getInstance();
		networkChecker = manager.networkChecker;
		mainHandler = new Handler();
	}

	@Override
	public void onCreate() {
		manager.running = true;

		SharedPreferences pref = SecuredSharedPreferences.getInstance(this,
				"coke_prefs");
		if (pref != null) {
			compressionEnabled = pref.getBoolean("compressionEnabled", false);
		}
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A disabled manager stops the service at once; repeated starts do not create a second
		// worker.
		if (!manager.isEnabled()) {
			stopSelf();
		} else if (workerThread == null) {
			startWorkerThread();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	private void startWorkerThread() {
		if (workerThread != null) {
			workerThread = null;
		}
		workerThread = new Thread(this);
		workerThread.start();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	public abstract boolean sendRequest(String url, String content)
			throws Exception;

	public abstract boolean sendBatch(List<String> batch, String source)
			throws Exception;

	@Override
	public void run() {
		boolean flushed = false;
			if (networkChecker != null && networkChecker.isConnected()
					&& manager.config != null
					&& manager.config.endpoints != null) {
				int attempts = 0;
				boolean retry = false;
				// retry all endpoints until sent, offline or out of attempts
				do {
					flushed = true;
					// Because of the && short-circuit, once one endpoint fails, the remaining
					// endpoints are skipped until the next pass.
					for (String key : manager.config.endpoints.keySet()) {
						NamedCount endpoint = manager.config.endpoints.get(key);
						flushed = flushed
								&& flushPendingRequests(key, endpoint.name,
										endpoint.count);
					}
					retry = !flushed && networkChecker.isConnected();
					if (retry) {
						attempts++;
						if (attempts >= maxAttempts) {
							break;
						}
						try {
							Thread.sleep(retryDelayMillis);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				} while (retry);
				// Event queues are left out of this count, so leftover events alone never cause
				// another pass.
				int count = 0;
				for (String key : manager.pendingRequests.keySet()) {
					if (!CokeManager.isEvent(key)) {
						count += manager.pendingCount(key);
					}
				}
				flushed = (count == 0) ? true : false;
				// requests still pending: start another worker pass
				if (!flushed && (attempts < maxAttempts) && networkChecker.isConnected()) {
					// The new thread starts with attempts back at zero; returning here skips the
					// stop, so the service stays alive.
					startWorkerThread();
					return;
				}
			}
		mainHandler.post(new StopServiceTask(this));
	}

	/**
	 * Takes up to batch items of a type, sends them, then waits for FlushTask before taking the
	 * next chunk. Non-event types send only the first item, and a thrown exception counts as sent,
	 * so the chunk is still flushed. Returns true once the queue is empty, and false when offline
	 * or when a send reports failure.
	 */
	private boolean flushPendingRequests(String type, String endpoint, int batch) {
		boolean result = true;
		int sendCount = batch;
		while (true) {
			List<String> pendingRequests = manager.takePending(type, batch);
			if (pendingRequests == null || pendingRequests.size() == 0) {
				result = true;
				break;
			}
			if (!networkChecker.isConnected()) {
				result = false;
				break;
			}
			boolean sent = true;
			if (!"event".equalsIgnoreCase(type)) {
				if (!TextUtils.isEmpty(pendingRequests.get(0))) {
					try {
						sent = sendRequest(endpoint, pendingRequests.get(0));
					} catch (Exception e) {
						e.printStackTrace();
						sent = true;
					}
				}
			} else if (pendingRequests != null) {
				// For event batches the flush count follows the real chunk size, which may be
				// below batch for the last chunk.
				sendCount = pendingRequests.size();
				try {
					sent = sendBatch(pendingRequests, endpoint);
				} catch (Exception e) {
					e.printStackTrace();
					sent = true;
				}
			}
			if (!sent) {
				result = false;
				break;
			}
			manager.prepare();
			Future<?> handle = manager.executor.submit(new FlushTask(manager,
					type, sendCount));
			if (handle != null) {
				try {
					handle.get();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (ExecutionException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	@Override
	public void onDestroy() {
		CokeManager.getInstance().running = false;
		super.onDestroy();
	}
}
