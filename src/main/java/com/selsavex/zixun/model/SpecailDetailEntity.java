/*
 * Adds three nested parts to the BaseEntity envelope: the special's title, image and description;
 * its share texts and link; and a list of related news items. All nested classes are read-only
 * holders with getters and are neither parcelable nor serializable.
 */
package com.selsavex.zixun.model;

import java.util.List;

/**
 * Special detail reply: the special, its share data and its news.
 */
public class SpecailDetailEntity extends BaseEntity {

    private Special special;

    private Share share;

    /**
     * The field name newsList is the key read from the reply, while its element type is
     * RelativeItem.
     */
    private List<RelativeItem> newsList;

    public Special getSpecial() {
        return special;
    }

    public Share getShare() {
        return share;
    }

    public List<RelativeItem> getNewsList() {
        return newsList;
    }

    /**
     * The special itself.
     */
    public static class Special {

        private String title;

        private String img;

        private String description;

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getDescription() {
            return description;
        }
    }

    /**
     * Share data of the special.
     */
    public static class Share {

        private String shareTitle;

        private String shareDesc;

        private String shareLink;

        private String shareImgUrl;

        public String getShareTitle() {
            return shareTitle;
        }

        public String getShareDesc() {
            return shareDesc;
        }

        public String getShareLink() {
            return shareLink;
        }

        public String getShareImgUrl() {
            return shareImgUrl;
        }
    }

    /**
     * A news item of the special.
     */
    public static class RelativeItem {

        private String title;

        private String coverImg;

        private String link;

        /**
         * A plain int count, 0 when the reply gives none.
         */
        private int views;

        public String getTitle() {
            return title;
        }

        public String getCoverImg() {
            return coverImg;
        }

        public String getLink() {
            return link;
        }

        public int getViews() {
            return views;
        }
    }
}
