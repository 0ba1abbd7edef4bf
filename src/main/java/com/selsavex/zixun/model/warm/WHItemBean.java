/*
 * Mutable holder for one episode entry. The id, title, cover URL, broadcast time and season label
 * are strings, and the display number is an int. Every field has a getter and a setter.
 * WarmHomeBean groups these entries under a category name.
 */
package com.selsavex.zixun.model.warm;

/**
 * One episode of the warm-home video series.
 */
public class WHItemBean {

    private String videoId;
    private String videoTitle;
    private String videoCoverUrl;
    /**
     * Kept as text. Nothing here parses the time or checks its format.
     */
    private String broadcastTime;
    /**
     * A plain label string, stored as given and not split or parsed.
     */
    private String seasonString;
    /**
     * Defaults to 0 when never set. It is stored as given, separate from videoId, and nothing here
     * checks it against the entry's position.
     */
    private int displayNumber;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoCoverUrl() {
        return videoCoverUrl;
    }

    public void setVideoCoverUrl(String videoCoverUrl) {
        this.videoCoverUrl = videoCoverUrl;
    }

    public String getBroadcastTime() {
        return broadcastTime;
    }

    public void setBroadcastTime(String broadcastTime) {
        this.broadcastTime = broadcastTime;
    }

    public String getSeasonString() {
        return seasonString;
    }

    public void setSeasonString(String seasonString) {
        this.seasonString = seasonString;
    }

    public int getDisplayNumber() {
        return displayNumber;
    }

    public void setDisplayNumber(int displayNumber) {
        this.displayNumber = displayNumber;
    }
}
