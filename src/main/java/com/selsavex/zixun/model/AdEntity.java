/*
 * Data holder for the ad list reply. The envelope fields come from BaseEntity, and each AdItem is
 * read-only, with getters only.
 */
package com.selsavex.zixun.model;

import java.util.List;

/**
 * Start-page ads reply: the ad records.
 */
public class AdEntity extends BaseEntity {

    private List<AdItem> records;

    public List<AdItem> getRecords() {
        return records;
    }

    /**
     * One ad.
     */
    public static class AdItem {

        private String id;

        private String imageUrl;

        private String address;

        /**
         * Kept as a raw int; what its values mean is not decided in this class.
         */
        private int roundType;

        public String getId() {
            return id;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getAddress() {
            return address;
        }

        public int getRoundType() {
            return roundType;
        }
    }
}
