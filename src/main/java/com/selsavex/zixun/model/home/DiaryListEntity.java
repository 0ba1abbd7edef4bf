/*
 * Wraps a list of diaries, each holding id, title, cover image, city, style, house type, area and
 * budget as strings. Every field is read-only through its getter.
 */
package com.selsavex.zixun.model.home;

import com.selsavex.zixun.model.BaseEntity;

import java.util.List;

/**
 * Diaries reply.
 */
public class DiaryListEntity extends BaseEntity {

    private List<DiaryBean> records;

    public List<DiaryBean> getRecords() {
        return records;
    }

    /**
     * A diary.
     */
    public static class DiaryBean {

        private String id;

        private String title;

        private String coverUrl;

        /**
         * All eight strings default to null, so a diary with a missing value yields null from that
         * getter rather than an empty string.
         */
        private String city;

        private String style;

        private String houseType;

        private String area;

        private String budget;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getCity() {
            return city;
        }

        public String getStyle() {
            return style;
        }

        public String getHouseType() {
            return houseType;
        }

        public String getArea() {
            return area;
        }

        public String getBudget() {
            return budget;
        }
    }
}
