/*
 * Wraps a page of notes plus a total count. Gson maps the JSON key total_records onto
 * totalRecords, while the other fields use their own names.
 */
package com.selsavex.zixun.model.home;

import com.google.gson.annotations.SerializedName;
import com.selsavex.zixun.model.BaseEntity;

import java.util.List;

/**
 * Notes reply.
 */
public class NoteListEntity extends BaseEntity {

    /**
     * Without this annotation Gson would look for a key named totalRecords and leave the count at
     * 0.
     */
    @SerializedName("total_records")
    private int totalRecords;

    private List<NoteBean> records;

    public int getTotalRecords() {
        return totalRecords;
    }

    public List<NoteBean> getRecords() {
        return records;
    }

    /**
     * A note.
     */
    public static class NoteBean {

        private String id;

        private String title;

        private String description;

        private int commentCount;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public int getCommentCount() {
            return commentCount;
        }
    }
}
