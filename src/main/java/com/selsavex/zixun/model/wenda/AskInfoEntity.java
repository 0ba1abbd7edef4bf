/*
 * Reply wrapping one Info object that holds the answering figures. Info is a static nested class,
 * so it can be created without an outer instance, and all of its values are read-only after
 * parsing.
 */
package com.selsavex.zixun.model.wenda;

import com.google.gson.annotations.SerializedName;
import com.selsavex.zixun.model.BaseEntity;

/**
 * Reply of "my Q&A": the current user's answering profile.
 */
public class AskInfoEntity extends BaseEntity {

    /**
     * Null when the reply has no info key, so it must be checked before its values are read.
     */
    private Info info;

    public Info getInfo() {
        return info;
    }

    /**
     * The current user as an answerer. type 2 is an ordinary user; level 4 and 5 carry a badge.
     */
    public static class Info {
        @SerializedName("photo_url")
        private String photoUrl;
        @SerializedName("account_name")
        private String accountName;
        /**
         * Mapped from user_type into a field named type, as in AnswerUser.
         */
        @SerializedName("user_type")
        private int type;
        @SerializedName("user_link")
        private String userLink;
        /**
         * Has no SerializedName, so its key is level.
         */
        private int level;
        @SerializedName("answer_count")
        private int answerCount;
        /**
         * Counters default to 0 when their keys are missing.
         */
        @SerializedName("quality_answer_count")
        private int qualityAnswerCount;
        @SerializedName("support_count")
        private int supportCount;
        @SerializedName("wait_reply_count")
        private int waitReplyCount;

        public String getPhotoUrl() {
            return photoUrl;
        }

        public String getAccountName() {
            return accountName;
        }

        public int getType() {
            return type;
        }

        public String getUserLink() {
            return userLink;
        }

        public int getLevel() {
            return level;
        }

        public int getAnswerCount() {
            return answerCount;
        }

        public int getQualityAnswerCount() {
            return qualityAnswerCount;
        }

        public int getSupportCount() {
            return supportCount;
        }

        public int getWaitReplyCount() {
            return waitReplyCount;
        }
    }
}
