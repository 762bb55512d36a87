/*
 * Holds the outcome of one HTTP upload and hands it to a listener when run. HttpUploader builds
 * one per outcome: an IOException gives an error and a null body, success gives a null error and
 * the body.
 */
package unnamed;

public final class CallbackRunner implements Runnable {
    private final HttpResponseListener listener;
    private final int responseCode;
    private final Throwable error;
    private final byte[] response;

    private CallbackRunner(HttpResponseListener listener, int responseCode, Throwable error, byte[] response) {
        this.listener = listener;
        this.responseCode = responseCode;
        this.error = error;
        this.response = response;
    }

    // The trailing byte only tells this constructor apart from the private one
    CallbackRunner(HttpResponseListener listener, int responseCode, Throwable error, byte[] response, byte marker) {
        this(listener, responseCode, error, response);
    }

    @Override
    public final void run() {
        // Passes the three stored values unchanged, so the listener must accept a null error or a
        // null response.
        this.listener.onResponse(this.responseCode, this.error, this.response);
    }
}
