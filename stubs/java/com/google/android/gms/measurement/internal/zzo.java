// Stand-in for Google Play services' measurement logger (measurement.internal.zzo): log channels a (error), b (warning)
// and f (verbose) writing to android.util.Log.
package com.google.android.gms.measurement.internal;

import android.util.Log;

public class zzo {
    static final String TAG = "Measurement";

    public final zzt h;
    public final Channel a = new Channel(Log.ERROR);
    public final Channel b = new Channel(Log.WARN);
    public final Channel f = new Channel(Log.VERBOSE);

    public zzo(zzt app) {
        this.h = app;
    }

    public void a(int priority, String message) {
        Log.println(priority, TAG, message);
    }

    /**
     * The log tag.
     */
    public String b() {
        return TAG;
    }

    /**
     * Messages at one priority, with an optional value appended.
     */
    public final class Channel {
        private final int mPriority;

        Channel(int priority) {
            this.mPriority = priority;
        }

        public void a(String message) {
            zzo.this.a(this.mPriority, message);
        }

        public void a(String message, Object value) {
            zzo.this.a(this.mPriority, message + ": " + value);
        }
    }
}
