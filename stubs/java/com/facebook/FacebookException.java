// Stand-in for the Facebook Android SDK (FacebookException): an error of the sign-in stand-in.
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
