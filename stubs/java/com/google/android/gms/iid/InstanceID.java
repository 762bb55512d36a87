// Stand-in for Google Cloud Messaging InstanceID: the registration token comes from the replacement push server (GET http://push.coke.example/token?sender=<sender id>, body = the token).
package com.google.android.gms.iid;

import android.content.Context;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class InstanceID {

    private static InstanceID sInstance;
    private final OkHttpClient mClient = new OkHttpClient();

    private InstanceID() {
    }

    public static synchronized InstanceID getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new InstanceID();
        }
        return sInstance;
    }

    /**
     * Blocks on the network, so it must not run on the main thread. authorizedEntity is the GCM
     * sender id; the scope ("GCM") is not sent.
     */
    public String getToken(String authorizedEntity, String scope) throws IOException {
        HttpUrl url = HttpUrl.get("http://push.coke.example/token").newBuilder()
                .addQueryParameter("sender", authorizedEntity)
                .build();
        try (Response response = mClient.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("token request failed: HTTP " + response.code());
            }
            return response.body().string().trim();
        }
    }
}
