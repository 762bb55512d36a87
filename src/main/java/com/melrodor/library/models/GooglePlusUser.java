package com.melrodor.library.models;

/**
 * A Google account with the OAuth token taken for it, handed to the SSO server to sign the user
 * in.
 */
public class GooglePlusUser extends User {

    private static final long serialVersionUID = 1L;
    private String authToken;
    private String gPlusId;

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getGPlusId() {
        return gPlusId;
    }

    public void setGPlusId(String gPlusId) {
        this.gPlusId = gPlusId;
    }
}
