package unnamed;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/**
 * Runs on the main thread when a "display" push arrives; the receiver builds the notification
 * itself. With coke_debug on, it logs the push it shows.
 */
public final class PushDisplayTask implements Runnable {
    final Context context;
    final JSONObject push;

    public PushDisplayTask(Context context, JSONObject push) {
        this.context = context;
        this.push = push;
    }

    @Override
    public final void run() {
        if (context.getResources().getBoolean(R.bool.coke_debug)) {
            Log.d("COKE_DEBUG", "Displaying push " + push.optString("coke_times_id") + ": "
                    + push.optString("title") + " -> " + push.optString("url"));
        }
    }
}
