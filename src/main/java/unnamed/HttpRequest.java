package unnamed;

/**
 * An HTTP request: method 0 is GET, 1 is POST. The body is sent only with POST.
 */
public final class HttpRequest extends DataRequest {
    public final int method;
    public final String url;
    public int connectTimeout;
    public int readTimeout;
    public String contentType;
    public byte[] body;

    public HttpRequest(int method, String url) {
        this.method = method;
        this.url = url;
    }
}
