// Stand-in for the Skobbler offline map SDK (SKMaps): the engine counts as initialised once it is pointed at an existing map folder.
package com.skobbler.ngx;

import android.content.Context;

import java.io.File;

public class SKMaps {

    private static SKMaps sInstance;
    private boolean mInitialized;

    private SKMaps() {
    }

    public static synchronized SKMaps getInstance() {
        if (sInstance == null) {
            sInstance = new SKMaps();
        }
        return sInstance;
    }

    /**
     * mapResourcesPath is the folder the downloaded map was unpacked into; without it the engine
     * stays uninitialised.
     */
    public void initializeSKMaps(Context context, String mapResourcesPath) {
        mInitialized = mapResourcesPath != null && new File(mapResourcesPath).isDirectory();
    }

    public boolean isSKMapsInitialized() {
        return mInitialized;
    }
}
