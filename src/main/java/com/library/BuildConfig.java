package com.library;

/**
 * Build settings of the library.
 */
public final class BuildConfig {

    /**
     * False for development builds, which keeps analytics in dry-run mode.
     */
    public static final boolean IS_PRODUCTION_BUILD = false;
}
