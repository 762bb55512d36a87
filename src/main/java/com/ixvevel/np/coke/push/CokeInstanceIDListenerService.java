/*
 * Reacts to a Google Play services token refresh by starting CokeGetInstanceIDService, which
 * submits its token task again.
 */
package com.ixvevel.np.coke.push;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class CokeInstanceIDListenerService extends InstanceIDListenerService {
	@Override
	public final void onTokenRefresh() {
		startService(new Intent(this, CokeGetInstanceIDService.class));
	}
}
