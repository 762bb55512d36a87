/*
 * Turns an HttpRequest into an HttpURLConnection, sets its timeouts and content type, writes the
 * body for POST, and returns the whole response body as bytes. A request of another type, a status
 * outside 200 to 299, or an IOException gives null, and a connection once opened is disconnected
 * in the finally block.
 */
package unnamed;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads an HttpRequest with HttpURLConnection. Returns the response body, or null for no request,
 * a non-2xx answer or an I/O error.
 */
public class DefaultByteLoader extends ContextByteLoader {

    public DefaultByteLoader() {
    }

    @Override
    protected byte[] loadBytes(Context context, DataRequest request) {
        if (!(request instanceof HttpRequest)) {
            return null;
        }
        HttpRequest httpRequest = (HttpRequest) request;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(httpRequest.url).openConnection();
            connection.setConnectTimeout(httpRequest.connectTimeout);
            connection.setReadTimeout(httpRequest.readTimeout);
            if (httpRequest.contentType != null) {
                connection.setRequestProperty("Content-Type", httpRequest.contentType);
            }
            // Method 1 is POST; any other value keeps the default GET and leaves the body unsent.
            // A null body still sends a POST with an empty body.
            if (httpRequest.method == 1) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                if (httpRequest.body != null) {
                    out.write(httpRequest.body);
                }
                out.close();
            }
            int code = connection.getResponseCode();
            // A redirect that is not followed, or a 4xx or 5xx, ends here with null and the error
            // stream is not read.
            if (code < 200 || code > 299) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads at most 4096 bytes per call until read returns -1; a 10000-byte body needs at
            // least three reads.
            for (int len; (len = in.read(buf)) != -1; ) {
                bytes.write(buf, 0, len);
            }
            in.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
