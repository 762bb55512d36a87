// Stand-in for Google Play services' measurement network helper (measurement.internal.zzp): what HttpUploader uses for its
// thread check, gzip, scheduler, logger and reading a response body.
package com.google.android.gms.measurement.internal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import unnamed.BaseMeasurementImpl;

public class zzp extends BaseMeasurementImpl {

    public zzp(zzt app) {
        super(app);
    }

    /** Throws when called on the main thread. */
    public void d() {
        beginExecution();
    }

    public zzm j() {
        return getAnalytics();
    }

    public zzs k() {
        return getExecutor();
    }

    public zzo l() {
        return getLogger();
    }

    /**
     * The whole response body.
     */
    public static byte[] a(HttpURLConnection connection) throws IOException {
        InputStream in = connection.getInputStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
