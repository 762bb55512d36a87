/*
 * Carries the result of an SSO call on top of FeedResponse: a status code, the returned User and
 * an optional error message. getErrorMsg chooses what to show from these three.
 */
package com.melrodor.library.models;

import com.library.helpers.FeedResponse;

public class SSOResponse extends FeedResponse {

    private static final long serialVersionUID = 1L;
    private String mErrorMsg = null;
    /**
     * SSO_INDIATIMES_FAILURE and SSO_VARIFICATION_MAIL_SENDING_FAILED share -4004, so getErrorMsg
     * handles both the same way.
     */
    public static final int SSO_FB_FAILURE = -4001;
    public static final int SSO_GOOGLE_PLUS_FAILURE = -4002;
    public static final int SSO_TWITTER_FAILURE = -4003;
    public static final int SSO_INDIATIMES_FAILURE = -4004;
    public static final int FB_FAILURE = -3001;
    public static final int GOOGLE_PLUS_FAILURE = -3002;
    public static final int TWITTER_FAILURE = -3003;
    private User user;
    /**
     * Stays -1 until setSSOStatusCode is called.
     */
    private int statusCode = -1;
    public static final int SSO_VARIFICATION_MAIL_SENDING_FAILED = -4004;

    public int getSSOStatusCode() {
        return statusCode;
    }

    public void setSSOStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setErrorMsg(String mErrorMsg) {
        this.mErrorMsg = mErrorMsg;
    }

    /**
     * An explicit message always wins. Otherwise, for status -4004 with a user error "X", the
     * result is "X", while status -4001 or a missing user error gives the generic text.
     */
    public String getErrorMsg() {
        if (mErrorMsg != null) {
            return mErrorMsg;
        } else {
            String error = "We are unable to process your request right now.Please try later.";
            switch (statusCode) {
                case SSO_VARIFICATION_MAIL_SENDING_FAILED:
                    if (user != null && user.getError() != null) {
                        error = user.getError();
                    }
                    break;

                default:
                    break;

            }
            return error;
        }
    }



}
