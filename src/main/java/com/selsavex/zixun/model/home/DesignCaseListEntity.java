/*
 * Wraps a list of design cases, each bundling layout facts such as area, house type, budget and
 * style with the author's avatar, nickname and shop name. Only getters exist, so values are read
 * but never changed through this class.
 */
package com.selsavex.zixun.model.home;

import com.selsavex.zixun.model.BaseEntity;

import java.util.List;

/**
 * Design cases reply.
 */
public class DesignCaseListEntity extends BaseEntity {

    /**
     * Null until filled; the getter hands out this same list, not a copy.
     */
    private List<DesignCaseBean> records;

    public List<DesignCaseBean> getRecords() {
        return records;
    }

    /**
     * A design case.
     */
    public static class DesignCaseBean {

        private String id;

        private String title;

        private String link;

        private String coverUrl;

        private String area;

        private String houseType;

        private String budget;

        private String style;

        private String avatar;

        private String nickName;

        private String shopName;

        /**
         * An int, not a boolean, so the code reading it decides which values count as set; it
         * defaults to 0.
         */
        private int flag3d;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getLink() {
            return link;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getArea() {
            return area;
        }

        public String getHouseType() {
            return houseType;
        }

        public String getBudget() {
            return budget;
        }

        public String getStyle() {
            return style;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickName() {
            return nickName;
        }

        public String getShopName() {
            return shopName;
        }

        public int getFlag3d() {
            return flag3d;
        }
    }
}
