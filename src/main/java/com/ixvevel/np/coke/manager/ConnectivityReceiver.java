/*
 * On a connectivity broadcast, refreshes an enabled CokeManager at most once per hour while
 * connected. The refresh time is stored in "coke_prefs" before refresh is called, and exceptions
 * are caught and printed.
 */
package com.ixvevel.np.coke.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import unnamed.CokeManager;
import unnamed.CokePrefs;
import unnamed.NetworkState;
import unnamed.SecuredSharedPreferences;

public class ConnectivityReceiver extends BroadcastReceiver {
	private long checkIntervalMillis = 60 * 60 * 1000;

	@Override
	public void onReceive(final Context context, Intent intent) {
		try {
			CokeManager manager = CokeManager.getInstance();
			if (!manager.isEnabled()) {
				return;
			}
			NetworkState networkChecker = manager.networkChecker;
			if (networkChecker == null || !networkChecker.isConnected()) {
				return;
			}

			SharedPreferences prefs = SecuredSharedPreferences.getInstance(context, "coke_prefs");
			long time = prefs.getLong("key_connectivity_time", 0);
			long now = System.currentTimeMillis();
			// The stored time defaults to 0, so the first connected broadcast refreshes.
			if (now - time > checkIntervalMillis) {
				if (networkChecker != null) {
					CokePrefs.putLong(context, "key_connectivity_time", now);
					manager.refresh(context);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}
