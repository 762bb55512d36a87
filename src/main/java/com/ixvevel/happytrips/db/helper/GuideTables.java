package com.ixvevel.happytrips.db.helper;

/**
 * Class acts as tables holder for HappyTrips Guide and POI details
 */
public class GuideTables {

    /**
     * Class to hold the guide_mapping table
     */
    public static class GUIDE_MAPPING {

        /**
         * These names must match the constants in GuideMappingHelper, which reads and writes rows
         * through its own copies of the column names.
         */
        public static String TABLE_NAME = "guide_mapping";
        public static final String MAPPING_DETAILS = "mapping_details";
        public static final String GUIDE_ID = "guide_id";
        public static final String MAPPING_SYNCED = "mapping_synced";
    }

    /**
     * Class to hold the image_mapping table
     */
    public static class IMAGE_MAPPING {

        public static final String TABLE_NAME = "image_mapping";
        public static final String URL = "image_url";
        public static final String DOWNLOAD = "download_flag";
        public static final String MSID = "image_id";
    }
}
