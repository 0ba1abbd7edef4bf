/*
 * Read-only holder for a video's id, title, image, full URL and preview URL. The note package
 * declares a different VideoEntity, and that one is the type ReplyDetailEntity uses.
 */
package com.selsavex.zixun.model.video;

/**
 * A video item.
 */
public class VideoEntity {

    private String id;

    private String title;

    private String img;

    private String videoUrl;

    private String videoPreviewUrl;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoPreviewUrl() {
        return videoPreviewUrl;
    }
}
