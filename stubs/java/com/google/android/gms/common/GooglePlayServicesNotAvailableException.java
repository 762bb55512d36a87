// Stand-in for Google Play services (GooglePlayServicesNotAvailableException): thrown when Play services cannot be used; carries the ConnectionResult code.
package com.google.android.gms.common;

public final class GooglePlayServicesNotAvailableException extends Exception {

    public GooglePlayServicesNotAvailableException(int errorCode) {
        super("Google Play services not available: " + errorCode);
    }
}
