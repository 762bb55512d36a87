package com.ixvevel.happytrips;

/**
 * Build settings of the app. A version code is VERSION_SEED * apk type (2 arm, 3 armv7, 4 x86)
 * plus VERSION_INCREMENT plus the release number.
 */
public final class BuildConfig {

    public static final boolean IS_PLAYSTORE_BUILD = true;
    public static final int VERSION_INCREMENT = 0;
    public static final int VERSION_SEED = 1000000;
}
