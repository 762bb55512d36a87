/*
 * Sends blocking HTTP GET and POST requests through OkHttp and writes the outcome into a
 * caller-supplied FeedResponse instead of returning it. A GET sends query parameters and asks for
 * gzip, while a POST sends form fields. Successful bodies are read into text by one of the two
 * generateString methods. Error codes are recorded by wrapHttpError, and network or read failures
 * become FeedResponse status codes. Callers check the FeedResponse after the call returns, and
 * must not call from a thread that cannot block.
 */
package com.library.managers;

import android.util.Log;

import com.library.helpers.FeedResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * This is a http helper class.
 */
public class HttpManager {

    private final String TAG = getClass().getName();
    /**
     * Each HttpManager instance builds its own client with 120-second connect, read and write
     * timeouts, so one stalled request can block its caller for minutes.
     */
    private OkHttpClient client = new OkHttpClient().newBuilder()
            .connectTimeout(120L, TimeUnit.SECONDS).readTimeout(120L, TimeUnit.SECONDS).writeTimeout(120L, TimeUnit.SECONDS).build();


    /**
     * http get request.
     *
     * @param getUrl  The get url.
     * @param feedResponse The empty feed response object which needs to be populated with responses.
     */
    public void executeGetRequest(String getUrl, FeedResponse feedResponse) {
        // A null map means the request is sent with no query parameters.
        executeGetRequest(getUrl, null, feedResponse);
    }

    /**
     * A null map sends an empty form body, still with method POST.
     */
    public void executePostRequest(String postUrl, FeedResponse feedResponse) {
        executePostRequest(postUrl, null, feedResponse);
    }

    /**
     * http get request.
     *
     * @param getUrl  The get url.
     * @param params     The parameters to the http get request.
     * @param feedResponse The empty feed response object which needs to be populated with responses.
     */
    public void executeGetRequest(String getUrl, HashMap<String, String> params, FeedResponse feedResponse) {
        String url = getUrl.trim().replace(" ", "%20");

        // The cleaned URL must be a full http or https address, because HttpUrl.parse accepts
        // nothing else.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();

        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String name = entry.getKey().toString();
                String value = entry.getValue().toString();
                // HashMap iteration means the order of the query parameters is not fixed.
                urlBuilder.addQueryParameter(name, value);
            }
        }

        String requestUrl = urlBuilder.build().toString();

        // OkHttp only unzips bodies transparently when it added Accept-Encoding itself, so setting
        // it here is why generateString must handle gzip by hand.
        Request request = new Request.Builder().header("Accept-Encoding", "gzip")
                .addHeader("Referer", "sampleapp")
                .url(requestUrl)
                .build();

        try {
            // execute() runs the call synchronously on the calling thread.
            Response response = client.newCall(request).execute();
            // isSuccessful covers every code from 200 to 299, which is wider than the POST check.
            if (response.isSuccessful()) {
                if (response.body().toString() != null) {
                    // generateString returns an empty string for an empty body and null only when
                    // reading fails.
                    String responseString = generateString(response, url);
                    int statusCode = response.code();
                    // Any readable body, even an empty one, records success with RESULT_OK in
                    // place of the real code.
                    if (responseString != null) {
                        feedResponse.setSucessStatus(true);
                        feedResponse.setResonseString(responseString);
                        feedResponse.setStatusCode(FeedResponse.RESULT_OK);
                        feedResponse.setHttpResponse(response);
                    } else {
                        //In case of success without response we should return success.
                        if (statusCode == HttpURLConnection.HTTP_CREATED) {
                            // A 201 still counts as success when its body could not be read, but
                            // without a response string.
                            feedResponse.setSucessStatus(true);
                            feedResponse.setStatusCode(FeedResponse.RESULT_OK);
                            feedResponse.setHttpResponse(response);
                        } else {
                            feedResponse.setStatusCode(FeedResponse.UNKNOWN_ERROR);
                        }
                    }
                }
            } else {
                wrapHttpError(response, feedResponse);
            }
            // Closing the body releases the connection back to the client's pool.
            if (response.body() != null) {
                response.body().close();
            }

        } catch (UnknownHostException ex) {
            // The device didn't sense the net but it could be available.
            // This is strongly seen in android devices.
            Log.e("FeedManager", "Unable to communicate to server.Is your network available?Sometimes android devices shows false netowrk status");
            // This catch must stay before IOException because UnknownHostException is a subclass
            // of it and would otherwise be reported as UNKNOWN_ERROR.
            feedResponse.setStatusCode(FeedResponse.NEWORK_UNAVAILABLE);
        } catch (IOException e) {
            e.printStackTrace();
            if (e.getStackTrace() != null) {
                e.printStackTrace();
            }
            Log.e("FeedManager", "Unable to process request.Please check above logcat");
            feedResponse.setStatusCode(FeedResponse.UNKNOWN_ERROR);
        }

    }

    /**
     * http post request.
     *
     * @param postUrl  The post url.
     * @param params     The form parameters to the http post request.
     * @param feedResponse The empty feed response object which needs to be populated with responses.
     */
    public void executePostRequest(String postUrl, HashMap<String, String> params,
                                   FeedResponse feedResponse) {
        String url = postUrl.trim().replace(" ", "%20");

       FormBody.Builder formBuilder = new FormBody.Builder();


        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String name = entry.getKey().toString();
                String value = entry.getValue().toString();
                formBuilder.add(name, value);
            }
        }

        // No Accept-Encoding is set here, so OkHttp handles any gzip itself and the body can be
        // read as plain text.
        Request request = new Request.Builder().url(url)
                .method("POST", formBuilder.build())
                .build();

        try {
            Response response = client.newCall(request).execute();
            int statusCode = response.code();
            // Only 200 and 201 count as success, so a 204 goes to wrapHttpError and ends with 204
            // as its status code.
            if (statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_CREATED) {
                if (response.body() != null) {
                    // The stream overload reads the body and closes it, so no separate close is
                    // needed on this path.
                    String responseString = generateString(response.body().byteStream());
                    if (responseString != null) {
                        feedResponse.setSucessStatus(true);
                        feedResponse.setResonseString(responseString);
                        feedResponse.setStatusCode(FeedResponse.RESULT_OK);
                        feedResponse.setHttpResponse(response);
                    } else if (statusCode == HttpURLConnection.HTTP_CREATED) {
                        feedResponse.setSucessStatus(true);
                        feedResponse.setStatusCode(FeedResponse.RESULT_OK);
                        feedResponse.setHttpResponse(response);
                    } else {
                        feedResponse.setStatusCode(FeedResponse.UNKNOWN_ERROR);
                    }
                }

            } else {
                wrapHttpError(response, feedResponse);
            }

        } catch (UnknownHostException ex) {
            // The device didn't sense the net but it could be available.
            // This is strongly seen in android devices.
            Log.e("FeedManager", "Unable to communicate to server.Is your network available?Sometimes android devices shows false netowrk status");
            feedResponse.setStatusCode(FeedResponse.NEWORK_UNAVAILABLE);
        } catch (IOException e) {
            if (e.getStackTrace() != null) {
                e.printStackTrace();
            }
            Log.e("FeedManager", "Unable to process request.Please check above logcat");
            feedResponse.setStatusCode(FeedResponse.UNKNOWN_ERROR);
        }

    }

    /**
     * Maps 408 to SERVER_TIME_OUT and stores every other failing code unchanged. It keeps the
     * error body text for the caller.
     */
    private void wrapHttpError(Response response, FeedResponse feedResponse) {
        int statusCode = response.code();

        switch (statusCode) {
            case HttpURLConnection.HTTP_CLIENT_TIMEOUT:
                feedResponse.setStatusCode(FeedResponse.SERVER_TIME_OUT);
                break;
            default:
                feedResponse.setStatusCode(statusCode);
                break;
        }
        feedResponse.setHttpResponse(response);
        try {
            // string() reads the whole error body into memory and closes it. A read failure leaves
            // the response string unset while the status code stays recorded.
            feedResponse.setResonseString(response.body().string());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param response The success response from the get request.
     * @param url      The string request.
     * @return The string response.
     */
    public String generateString(Response response, String url) {
        String resp = null;
        StringBuilder sb = new StringBuilder();
        try {
            InputStream is = response.body().byteStream();


            // Only an explicit gzip Content-Encoding triggers unzipping, and the header is
            // compared case-insensitively.
            String contentEncoding = response.header( "Content-Encoding" );
            if ( contentEncoding != null && contentEncoding.equalsIgnoreCase( "gzip" ) )
            {
                is = new GZIPInputStream( is );
            }

            // Bytes are decoded with the platform default charset, not any charset named in
            // Content-Type.
            InputStreamReader isw = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isw);
            String line;
            while ((line = br.readLine()) != null) {
                // Lines are rejoined with "\n", so "a\r\nb" comes back as "a\nb\n", always ending
                // with a newline unless the body was empty.
                sb.append(line + "\n");
            }
            // Closing the outer stream also closes the wrapped body stream under any gzip layer.
            is.close();
            resp = sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resp;
    }

    /**
     * Reads the whole stream as lines, closes the stream, and returns null only when an
     * IOException occurs.
     */
    public String generateString(InputStream respReader) {
        String response = null;
        InputStreamReader inputreader = new InputStreamReader(respReader);
        BufferedReader buffreader = new BufferedReader(inputreader);
        StringBuilder text = new StringBuilder();
        String line;
        try {
            while ((line = buffreader.readLine()) != null) {
                text.append(line + "\n");
            }
            respReader.close();

            // An empty stream gives "", so callers treating null as no body only see it after a
            // read failure.
            response = text.toString();

        } catch (IOException e) {
            e.printStackTrace();
        }


        return response;
    }
}
