/*
 * Callback for a finished HTTP upload: status code, error and response body.
 */
package unnamed;

public interface HttpResponseListener {
    void onResponse(int responseCode, Throwable error, byte[] response);
}
