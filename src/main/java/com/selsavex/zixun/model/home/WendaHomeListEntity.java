/*
 * Wraps a page of questions and a total count, with total_records mapped by Gson to totalRecords.
 * Each question has an id, a title, photo URLs and a reply count.
 */
package com.selsavex.zixun.model.home;

import com.google.gson.annotations.SerializedName;
import com.selsavex.zixun.model.BaseEntity;

import java.util.List;

/**
 * Questions reply.
 */
public class WendaHomeListEntity extends BaseEntity {

    @SerializedName("total_records")
    private int totalRecords;

    private List<WendaBean> records;

    public int getTotalRecords() {
        return totalRecords;
    }

    public List<WendaBean> getRecords() {
        return records;
    }

    /**
     * A question.
     */
    public static class WendaBean {

        private String id;

        private String title;

        /**
         * Defaults to null and may also be empty, so callers must check it before taking the first
         * photo.
         */
        private List<String> photoUrls;

        private int replyCount;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public List<String> getPhotoUrls() {
            return photoUrls;
        }

        public int getReplyCount() {
            return replyCount;
        }
    }
}
