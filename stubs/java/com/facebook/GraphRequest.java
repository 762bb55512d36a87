// Stand-in for the Facebook Android SDK (GraphRequest): the "me" request fetches the profile JSON from the replacement server (GET https://graph.facebook.example/me?access_token=<token>) and answers on the main thread.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GraphRequest {

    private static final OkHttpClient sClient = new OkHttpClient();

    private final AccessToken mAccessToken;
    private final GraphJSONObjectCallback mCallback;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        mAccessToken = accessToken;
        mCallback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /**
     * Returns nothing here, unlike the SDK, whose executeAsync returns a GraphRequestAsyncTask.
     * Each call also starts a new thread.
     */
    public void executeAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final GraphResponse response = execute();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        mCallback.onCompleted(response.getJSONObject(), response);
                    }
                });
            }
        }).start();
    }

    private GraphResponse execute() {
        HttpUrl url = HttpUrl.get("https://graph.facebook.example/me").newBuilder()
                .addQueryParameter("access_token", mAccessToken.getToken())
                .build();
        try (Response response = sClient.newCall(new Request.Builder().url(url).build()).execute()) {
            String body = response.body().string();
            if (!response.isSuccessful()) {
                return new GraphResponse(null, new FacebookRequestError(response.code(), body));
            }
            return new GraphResponse(new JSONObject(body), null);
        } catch (IOException | JSONException e) {
            // Network and JSON failures alike become an error with code -1 and the exception's
            // message.
            return new GraphResponse(null, new FacebookRequestError(-1, e.getMessage()));
        }
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
