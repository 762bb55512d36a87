package com.ixvevel.happytrips.utils;

/**
 * Receives the result of a runtime-permission request that the host activity routed to it.
 */
public interface RuntimePermissionResult {

    /**
     * @param granted     whether the permission was granted
     * @param requestCode the code the request was made with
     */
    void executeAction(boolean granted, int requestCode);
}
