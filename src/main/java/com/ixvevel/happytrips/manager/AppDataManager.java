package com.ixvevel.happytrips.manager;

import java.io.File;

/**
 * Sizes of the app's stored data, for the settings screen.
 */
public class AppDataManager {

    /**
     * @return the bytes of all files under dir, 0 for a missing directory
     */
    public static long getDirSize(File dir) {
        long size = 0;
        if (dir != null && dir.exists()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        size += getDirSize(file);
                    } else {
                        size += file.length();
                    }
                }
            }
        }
        return size;
    }
}
