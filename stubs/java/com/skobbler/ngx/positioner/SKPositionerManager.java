// Stand-in for the Skobbler offline map SDK (SKPositionerManager): the engine's own GPS positioner; the app takes its fixes from fused location, so this one has no position to give.
package com.skobbler.ngx.positioner;

public class SKPositionerManager {

    private static SKPositionerManager sInstance;

    private SKPositionerManager() {
    }

    public static synchronized SKPositionerManager getInstance() {
        if (sInstance == null) {
            sInstance = new SKPositionerManager();
        }
        return sInstance;
    }

    public void getCurrentGPSPosition(boolean realPosition) {
    }
}
