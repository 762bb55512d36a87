// Stand-in for the Facebook Android SDK (FacebookRequestError): why a Graph request of the stand-in failed.
package com.facebook;

public final class FacebookRequestError {

    private final int mHttpStatusCode;
    private final String mErrorMessage;

    FacebookRequestError(int httpStatusCode, String errorMessage) {
        mHttpStatusCode = httpStatusCode;
        mErrorMessage = errorMessage;
    }
}
