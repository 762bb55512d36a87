// Stand-in for the Facebook Android SDK (AccessToken): the token the sign-in stand-in hands back, and its expiry.
package com.facebook;

import java.util.Date;

public final class AccessToken {

    private final String mToken;
    private final Date mExpires;

    public AccessToken(String token, Date expires) {
        mToken = token;
        mExpires = expires;
    }

    public String getToken() {
        return mToken;
    }

    public Date getExpires() {
        return mExpires;
    }
}
