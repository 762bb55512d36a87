// Stand-in for the Facebook Android SDK (FacebookActivity, the sign-in screen): no Facebook account exists here, so it signs in at once and returns DEFAULT_ACCESS_TOKEN as its result.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class FacebookActivity extends Activity {

    /**
     * Extra of the result: the access token text. The replacement server knows which profile a
     * token belongs to.
     */
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    /**
     * Extra of the result: the expiry of the token, in milliseconds since the epoch.
     */
    public static final String EXTRA_EXPIRES = "expires";
    public static final String DEFAULT_ACCESS_TOKEN = "fb-token-1";
    private static final long TOKEN_LIFETIME = 60L * 24 * 60 * 60 * 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra(EXTRA_ACCESS_TOKEN, DEFAULT_ACCESS_TOKEN);
        result.putExtra(EXTRA_EXPIRES, System.currentTimeMillis() + TOKEN_LIFETIME);
        setResult(RESULT_OK, result);
        finish();
    }
}
