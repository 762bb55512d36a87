/*
 * Sends a payload as a compressed HTTP POST and reports the result through a CallbackRunner given
 * to network.k().a. The callback is made exactly once on each of three paths: success,
 * IOException, or another throwable. On the third path it is made before the throwable is
 * rethrown.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzc;
import com.google.android.gms.measurement.internal.zzp;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public final class HttpUploader implements Runnable {
    final zzp network;
    private final URL url;
    private final byte[] payload;
    private final HttpResponseListener listener;

    public HttpUploader(zzp network, URL url, byte[] payload, HttpResponseListener listener) {
        this.network = network;
        this.url = url;
        this.payload = payload;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Runs before any compression or connection work.
        this.network.d();
        HttpURLConnection connection = null;
        OutputStream stream = null;
        // Stays 0 if the failure comes before getResponseCode, so the listener then sees code 0.
        int responseCode = 0;
        byte[] response;

        try {
            // The body is sent gzip-compressed
            byte[] compressed = this.network.j().a(this.payload);
            URLConnection urlConnection = this.url.openConnection();
            // openConnection can return a non-HTTP connection for other URL schemes. That case is
            // turned into an IOException so it takes the same failure path.
            if(!(urlConnection instanceof HttpURLConnection)) {
                throw new IOException("Failed to obtain HTTP connection");
            }

            HttpURLConnection opened = (HttpURLConnection)urlConnection;
            opened.setDefaultUseCaches(false);
            zzc.u();
            // Connect timeout is 60,000 ms and read timeout 61,000 ms, so a stalled server fails
            // within about a minute per phase.
            opened.setConnectTimeout(60000);
            zzc.v();
            opened.setReadTimeout(61000);
            // Redirects are not followed, so a 3xx code reaches the listener as the final result.
            opened.setInstanceFollowRedirects(false);
            opened.setDoInput(true);
            // Assigned only after setup; if an earlier step throws, connection is still null and
            // the catch blocks skip disconnect.
            connection = opened;
            connection.setDoOutput(true);
            connection.addRequestProperty("Content-Encoding", "gzip");
            // Fixed-length mode must be set before connect, and exactly compressed.length bytes
            // must then be written.
            connection.setFixedLengthStreamingMode(compressed.length);
            connection.connect();
            stream = connection.getOutputStream();
            stream.write(compressed);
            // Closed and nulled here so the catch blocks do not close it a second time.
            stream.close();
            stream = null;
            responseCode = connection.getResponseCode();
            // The body is read only after the status code; an IOException while reading it still
            // reports the code already read.
            response = zzp.a(connection);
        } catch (IOException e) {
            // Closes a stream left open by a failed write. A failure to close is logged but does
            // not replace the original error.
            if(stream != null) {
                try {
                    stream.close();
                } catch (IOException closeError) {
                    this.network.l().a.a("Error closing HTTP compressed POST connection output stream", closeError);
                }
            }

            if(connection != null) {
                connection.disconnect();
            }

            // The listener gets the code reached so far, the IOException and a null body; run then
            // returns normally.
            this.network.k().a(new CallbackRunner(this.listener, responseCode, e, null, (byte)0));
            return;
        } catch (Throwable e) {
            if(stream != null) {
                try {
                    stream.close();
                } catch (IOException closeError) {
                    this.network.l().a.a("Error closing HTTP compressed POST connection output stream", closeError);
                }
            }

            if(connection != null) {
                connection.disconnect();
            }

            // For non-IO throwables the listener gets a null error and null body. The throwable
            // then propagates out of run.
            this.network.k().a(new CallbackRunner(this.listener, responseCode, null, null, (byte)0));
            throw e;
        }

        // On the success path the connection is disconnected only after the body has been read.
        if(connection != null) {
            connection.disconnect();
        }

        // Success callback: null error and the body returned by zzp.a.
        this.network.k().a(new CallbackRunner(this.listener, responseCode, null, response, (byte)0));
    }
}
