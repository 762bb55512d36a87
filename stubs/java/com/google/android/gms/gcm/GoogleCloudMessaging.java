// Stand-in for Google Cloud Messaging (GoogleCloudMessaging): the token scope name passed to the InstanceID stand-in.
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {

    public static final String INSTANCE_ID_SCOPE = "GCM";

    private GoogleCloudMessaging() {
    }
}
