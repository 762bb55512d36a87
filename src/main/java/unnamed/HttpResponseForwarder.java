/*
 * Adapts HttpResponseListener to the static zzt.a, passing the held app with the code, error and
 * body unchanged.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzt;

public final class HttpResponseForwarder implements HttpResponseListener {
    final zzt app;

    public HttpResponseForwarder(zzt app) {
        this.app = app;
    }

    @Override
    public final void onResponse(int responseCode, Throwable error, byte[] response) {
        zzt.a(this.app, responseCode, error, response);
    }
}
