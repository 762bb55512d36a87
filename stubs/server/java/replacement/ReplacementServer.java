// Stand-in for the app's web services (feeds, images, sign-in, user activity, push): one local
// server that the app reaches through the JVM's HTTP(S) proxy settings. It computes every answer
// from the made-up data in stubs/server/data and from what earlier requests stored.
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/**
 * Starts on loopback as two proxies: a plain HTTP proxy (absolute URLs in the request line) and a
 * CONNECT proxy that turns each tunnel into TLS with the self-signed certificate in
 * stubs/server/keystore.jks. {@link #start()} points http(s).proxyHost/Port at them.
 */
public final class ReplacementServer {

    /** Password of stubs/server/keystore.jks and stubs/server/truststore.jks (both type JKS). */
    public static final String STORE_PASSWORD = "replacement";

    /** One request as the server saw it: method, absolute URL, decoded parameters and body. */
    public static final class Received {
        public final String method;
        public final String url;
        public final String host;
        public final String path;
        public final Map<String, String> params;
        public final String body;

        Received(String method, String url, String host, String path, Map<String, String> params, String body) {
            this.method = method;
            this.url = url;
            this.host = host;
            this.path = path;
            this.params = params;
            this.body = body;
        }

        public String param(String name) {
            return params.get(name);
        }

        @Override
        public String toString() {
            return method + " " + url;
        }
    }

    private final MockWebServer mPlain = new MockWebServer();
    private final MockWebServer mTls = new MockWebServer();
    private final List<Received> mReceived = new ArrayList<>();
    final Feeds mFeeds;
    final Accounts mAccounts;

    private ReplacementServer(File dir) throws IOException {
        Data data = new Data(new File(dir, "data"));
        mFeeds = new Feeds(data, this);
        mAccounts = new Accounts(data, this);
    }

    /** Finds stubs/server from the working directory (the project root or below it). */
    static File serverDir() {
        String given = System.getProperty("replacement.dir");
        if (given != null) {
            return new File(given);
        }
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        while (dir != null) {
            File candidate = new File(dir, "stubs/server");
            if (new File(candidate, "data").isDirectory()) {
                return candidate;
            }
            dir = dir.getParentFile();
        }
        throw new IllegalStateException("stubs/server not found above " + System.getProperty("user.dir"));
    }

    /** MockWebServer logs every request it answers; only its warnings are wanted (held, so the level stays). */
    private static final Logger MOCK_WEB_SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());

    public static ReplacementServer start() {
        MOCK_WEB_SERVER_LOG.setLevel(Level.WARNING);
        try {
            File dir = serverDir();
            ReplacementServer server = new ReplacementServer(dir);
            server.listen(dir);
            return server;
        } catch (Exception e) {
            throw new IllegalStateException("replacement server did not start", e);
        }
    }

    private void listen(File dir) throws Exception {
        File trustStore = new File(dir, "truststore.jks");
        if (System.getProperty("javax.net.ssl.trustStore") == null) {
            System.setProperty("javax.net.ssl.trustStore", trustStore.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
        }

        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(new File(dir, "keystore.jks"))) {
            keyStore.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, STORE_PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);

        mPlain.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Unlike a real HTTP proxy, this answers each absolute-URL request itself instead
                // of forwarding it to the named host.
                return answer(request, "http");
            }
        });
        mTls.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if ("CONNECT".equals(request.getMethod())) {
                    // A real CONNECT proxy opens a connection to the requested host and relays
                    // bytes; here any host and port gets 200 without any outgoing connection, and
                    // the tunnel ends at this server, which then speaks TLS with its own
                    // keystore.jks certificate for every host.
                    return new MockResponse().setResponseCode(200)
                            .setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
                }
                return answer(request, "https");
            }

            @Override
            public MockResponse peek() {
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
        });
        mTls.useHttps(context.getSocketFactory(), true);
        mTls.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));

        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        mPlain.start(loopback, 0);
        mTls.start(loopback, 0);

        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(mPlain.getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(mTls.getPort()));
    }

    public void stop() {
        try {
            mPlain.shutdown();
        } catch (IOException ignored) {
        }
        try {
            mTls.shutdown();
        } catch (IOException ignored) {
        }
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    public int httpPort() {
        return mPlain.getPort();
    }

    public int httpsPort() {
        return mTls.getPort();
    }

    /** Every request received since the last call (CONNECT lines excluded), oldest first. */
    public synchronized List<Received> takeRequests() {
        List<Received> copy = new ArrayList<>(mReceived);
        mReceived.clear();
        return copy;
    }

    /** Registered users by lower-case email (also "fb:id" and "gp:id" for social sign-ins). */
    public synchronized Map<String, JsonObject> users() {
        return new LinkedHashMap<>(mAccounts.users);
    }

    /** Stored activities: WishList, BeenThere, Happy (upvotes) and Rated, each with _id, uuid, msid. */
    public synchronized List<JsonObject> activities() {
        return new ArrayList<>(mAccounts.activities);
    }

    /** Comments posted through postro.cms. */
    public synchronized List<JsonObject> comments() {
        return new ArrayList<>(mAccounts.comments);
    }

    /** Votes (1-10, two per star) sent to the set-rating endpoint, by msid. */
    public synchronized Map<String, List<Integer>> ratings() {
        return new LinkedHashMap<>(mAccounts.votes);
    }

    /** Bodies posted to the push server (config.json, register, event, ...), each with its endpoint. */
    public synchronized List<JsonObject> pushUploads() {
        return new ArrayList<>(mAccounts.pushUploads);
    }

    /** App events received by the push server's event endpoint, oldest first. */
    public synchronized List<JsonObject> pushEvents() {
        return new ArrayList<>(mAccounts.pushEvents);
    }

    /** Push devices by uid: the device info of their config request and the registered "gcmid". */
    public synchronized Map<String, JsonObject> pushDevices() {
        return new LinkedHashMap<>(mAccounts.pushDevices);
    }

    // ---------------------------------------------------------------------------------------
    // Request parsing and routing

    private static final Pattern PERCENT = Pattern.compile("%[0-9A-Fa-f]{2}");

    /** Decodes once, and once more when the value still holds %XX (the app may encode twice). */
    static String decode(String raw) {
        try {
            String once = URLDecoder.decode(raw, "UTF-8");
            if (PERCENT.matcher(once).find()) {
                return URLDecoder.decode(once.replace("+", "%2B"), "UTF-8");
            }
            return once;
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return raw;
        }
    }

    static void parseParams(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            into.put(key, value);
        }
    }

    private MockResponse answer(RecordedRequest request, String scheme) {
        // getPath() turns an absolute URL into "/", so the target is taken from the request line.
        String[] line = request.getRequestLine().split(" ");
        String target = line.length > 1 ? line[1] : "/";
        String host;
        String rest;
        if (target.startsWith("http://") || target.startsWith("https://")) {
            int start = target.indexOf("://") + 3;
            int slash = target.indexOf('/', start);
            host = slash < 0 ? target.substring(start) : target.substring(start, slash);
            rest = slash < 0 ? "/" : target.substring(slash);
        } else {
            String hostHeader = request.getHeader("Host");
            host = hostHeader == null ? "" : hostHeader;
            rest = target;
        }
        int colon = host.indexOf(':');
        if (colon >= 0) {
            host = host.substring(0, colon);
        }
        host = host.toLowerCase();
        int q = rest.indexOf('?');
        String path = decode(q < 0 ? rest : rest.substring(0, q));
        Map<String, String> params = new LinkedHashMap<>();
        parseParams(q < 0 ? null : rest.substring(q + 1), params);
        String body = request.getBody().readUtf8();
        String contentType = request.getHeader("Content-Type");
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            parseParams(body, params);
        }
        Received received = new Received(request.getMethod(), scheme + "://" + host + rest, host, path,
                Collections.unmodifiableMap(params), body);
        synchronized (this) {
            mReceived.add(received);
            try {
                MockResponse response = route(received);
                return response != null ? response : notFound(received);
            } catch (RuntimeException e) {
                e.printStackTrace();
                return text(500, "Server error: " + e);
            }
        }
    }

    private MockResponse route(Received r) {
        String path = r.path;
        String host = r.host;
        if (path.endsWith(".png") || path.endsWith(".jpg") || path.equals("/thumb.cms") || path.endsWith("/picture")) {
            return Images.answer(r);
        }
        if (host.equals("push.coke.example")) {
            return mAccounts.push(r);
        }
        if (host.equals("login-service.example") || host.equals("social-integrator.example")) {
            return mAccounts.sso(r);
        }
        if (host.equals("graph.facebook.example")) {
            return mAccounts.graph(r);
        }
        if (host.equals("activity.travelfeeds.example")) {
            return mAccounts.activity(r);
        }
        if (path.equals("/comment_count.cms")) {
            return json(mFeeds.comments(r.param("msid")));
        }
        if (path.equals("/postro.cms")) {
            return mAccounts.postComment(r);
        }
        if (path.equals("/feeds/update_user_vote.cms")) {
            return mAccounts.upvoteCount(r);
        }
        if (path.equals("/feeds/cga_myt.cms")) {
            return mAccounts.profile(r);
        }
        if (path.contains("htguide")) {
            return mFeeds.detail(r);
        }
        return mFeeds.answer(r);
    }

    // ---------------------------------------------------------------------------------------
    // Response helpers

    static MockResponse json(Object value) {
        return new MockResponse().setResponseCode(200)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(String.valueOf(value));
    }

    static MockResponse json(int code, Object value) {
        return json(value).setResponseCode(code);
    }

    static MockResponse text(int code, String body) {
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "text/plain; charset=utf-8")
                .setBody(body);
    }

    static MockResponse notFound(Received r) {
        return text(404, "Nothing is served at " + r.url);
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            array.add(item);
        }
        return array;
    }

    static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
