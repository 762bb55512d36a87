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

import unnamed.bei;
import unnamed.bem;
import unnamed.ben;
import unnamed.bes;
import unnamed.bey;
import unnamed.bez;
import unnamed.bfb;

/**
 * This is a http helper class.
 */
public class HttpManager {

    private final String TAG = getClass().getName();
    /**
     * One client per HttpManager, with the three timeouts set here each at 120 seconds.
     */
    private bes client = new bes().a()
            .a(120L, TimeUnit.SECONDS).b(120L, TimeUnit.SECONDS).c(120L, TimeUnit.SECONDS).a();


    /**
     * http get request.
     *
     * @param getUrl  The get url.
     * @param feedResponse The empty feed response object which needs to be populated with responses.
     */
    public void executeGetRequest(String getUrl, FeedResponse feedResponse) {
        executeGetRequest(getUrl, null, feedResponse);
    }

    public void executePostRequest(String getUrl, FeedResponse feedResponse) {
        executePostRequest(getUrl, null, feedResponse);
    }

    /**
     * http get request.
     *
     * @param getUrl  The get url.
     * @param params     The parameters to the http get request.
     * @param feedResponse The empty feed response object which needs to be populated with responses.
     */
    public void executeGetRequest(String getUrl, HashMap<String, String> params, FeedResponse feedResponse) {
        // Trims the string first, then escapes only spaces. For example, " a b " becomes "a%20b".
        String url = getUrl.trim().replace(" ", "%20");

        ben addQueryParams = bem.d(url).g();

        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null key or null value throws NullPointerException on these toString calls.
                String name = entry.getKey().toString();
                String value = entry.getValue().toString();
                if (name == null) throw new IllegalArgumentException("name == null");
                // The list is created lazily and filled in name/value pairs. HashMap iteration
                // means the order of the query parameters is not fixed.
                if (addQueryParams.g == null) addQueryParams.g = new ArrayList<>();
                addQueryParams.g.add(bem.a(name, " \"'<>#&=", false, false, true, true));
                addQueryParams.g.add(value != null ? bem.a(value, " \"'<>#&=", false, false, true, true)
                        : null);
            }
        }

        String requestUrl = addQueryParams.b().toString();

        // Asks for gzip. generateString unzips only when the response's Content-Encoding is gzip.
        bey request = new bez().a("Accept-Encoding", "gzip")
                .b("Referer", "sampleapp")
                .a(requestUrl)
                .a();

        try {
            bfb response = client.a(request).a();
            if (response.a()) {
                if (response.g.toString() != null) {
                    String responseString = generateString(response, url);
                    int statusCode = response.c;
                    if (responseString != null) {
                        feedResponse.setSucessStatus(true);
                        feedResponse.setResonseString(responseString);
                        // Status code 1 marks success in FeedResponse; it is not the HTTP code.
                        feedResponse.setStatusCode(1);
                        feedResponse.setHttpResponse(response);
                    } else {
                        //In case of success without response we should return success.
                        if (statusCode == 201) {
                            feedResponse.setSucessStatus(true);
                            feedResponse.setStatusCode(1);
                            feedResponse.setHttpResponse(response);
                        }
                    }
                }
            } else {
                wrapHttpError(response, feedResponse);
            }
            if (response.g != null) {
                response.g.close();
            }

        } catch (UnknownHostException ex) {
            // The device didn't sense the net but it could be available.
            // This is strongly seen in android devices.
            Log.e("FeedManager", "Unable to communicate to server.Is your network available?Sometimes android devices shows false netowrk status");
            // -1002 marks an unknown host, -1004 any other I/O failure, and -1003 an HTTP 408 from
            // wrapHttpError.
            feedResponse.setStatusCode(-1002);
        } catch (IOException e) {
            e.printStackTrace();
            if (e.getStackTrace() != null) {
                e.printStackTrace();
            }
            Log.e("FeedManager", "Unable to process request.Please check above logcat");
            feedResponse.setStatusCode(-1004);
        }

    }

    /**
     * http post request.
     *
     * @param getUrl  The post url.
     * @param params     The form parameters to the http post request.
     * @param feedResponse The empty feed response object which needs to be populated with responses.
     */
    public void executePostRequest(String getUrl, HashMap<String, String> params,
                                   FeedResponse feedResponse) {
        String url = getUrl.trim().replace(" ", "%20");

       bei addQueryParams = new bei();


        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String name = entry.getKey().toString();
                String value = entry.getValue().toString();
                addQueryParams.a(name, value);
            }
        }

        // Params become form fields. A null map sends an empty form.
        bey request = new bez().a(url)
                .a("POST", addQueryParams.a())
                .a();

        try {
            bfb response = client.a(request).a();
            int statusCode = response.c;
            // POST accepts only 200 and 201. Every other code, including other 2xx, goes to
            // wrapHttpError.
            if (statusCode == 200 || statusCode == 201) {
                if (response.g != null) {
                    String responseString = generateString(response.g.b());
                    if (responseString != null) {
                        feedResponse.setSucessStatus(true);
                        feedResponse.setResonseString(responseString);
                        feedResponse.setStatusCode(1);
                        feedResponse.setHttpResponse(response);
                    } else if (statusCode == 201) {
                        feedResponse.setSucessStatus(true);
                        feedResponse.setStatusCode(1);
                        feedResponse.setHttpResponse(response);
                    }
                }

            } else {
                wrapHttpError(response, feedResponse);
            }

        } catch (UnknownHostException ex) {
            // The device didn't sense the net but it could be available.
            // This is strongly seen in android devices.
            Log.e("FeedManager", "Unable to communicate to server.Is your network available?Sometimes android devices shows false netowrk status");
            feedResponse.setStatusCode(-1002);
        } catch (IOException e) {
            if (e.getStackTrace() != null) {
                e.printStackTrace();
            }
            Log.e("FeedManager", "Unable to process request.Please check above logcat");
            feedResponse.setStatusCode(-1004);
        }

    }

    private void wrapHttpError(bfb response, FeedResponse feedResponse) {
        int statusCode = response.c;

        switch (statusCode) {
            // Only 408 is remapped. Every other HTTP status passes through unchanged, so the
            // negative codes never clash with it.
            case HttpURLConnection.HTTP_CLIENT_TIMEOUT:
                feedResponse.setStatusCode(-1003);
                break;
            default:
                feedResponse.setStatusCode(statusCode);
                break;
        }
        feedResponse.setHttpResponse(response);
        feedResponse.setResonseString(response.g.toString());
    }

    /**
     * @param response The success response from the get request.
     * @param url      The string request.
     * @return The string response.
     */
    public String generateString(bfb response, String url) {
        // Returns null if reading fails. Otherwise every line, including the last, ends with "\n",
        // so a body "a\r\nb" becomes "a\nb\n".
        String resp = null;
        InputStream is = null;
        InputStreamReader isw = null;
        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();
        try {
            is = response.g.b();


            // Compares the header value case-insensitively, so "GZIP" also triggers decompression.
            String contentEncoding = response.a( "Content-Encoding" );
            if ( contentEncoding != null && contentEncoding.equalsIgnoreCase( "gzip" ) )
            {
                is = new GZIPInputStream( is );
            }

            // Decodes with the platform default charset.
            isw = new InputStreamReader(is);
            br = new BufferedReader(isw);
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line + "\n");
            }
            is.close();
            resp = sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resp;
    }

    /**
     * Same line handling as above, but without any gzip check. The POST path reads the body
     * through this method.
     */
    public String generateString(InputStream respReader) {
        String response = null;
        InputStreamReader inputreader = null;
        BufferedReader buffreader = null;


        inputreader = new InputStreamReader(respReader);
        buffreader = new BufferedReader(inputreader);
        StringBuilder text = new StringBuilder();
        String line;
        try {
            while ((line = buffreader.readLine()) != null) {
                text.append(line + "\n");
            }
            respReader.close();

            response = text.toString();

        } catch (IOException e) {
            e.printStackTrace();
        }


        return response;
    }
}
