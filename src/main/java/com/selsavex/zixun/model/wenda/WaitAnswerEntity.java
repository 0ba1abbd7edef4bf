/*
 * Gson fills the three string fields from the id, title and format_time keys; format_time stays as
 * the server's text and is never parsed here.
 */
package com.selsavex.zixun.model.wenda;

import com.google.gson.annotations.SerializedName;

/**
 * One question waiting for an answer.
 */
public class WaitAnswerEntity {

    private String id;
    private String title;
    @SerializedName("format_time")
    private String formatTime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getFormatTime() {
        return formatTime;
    }
}
