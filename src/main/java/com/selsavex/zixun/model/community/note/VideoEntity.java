/*
 * Video attached to a note, holding play and preview URLs plus two long values, and made
 * Parcelable. The write and read order is URL, preview URL, play time, size. Changing that order
 * in one place but not the other swaps values silently, since both longs read back fine.
 */
package com.selsavex.zixun.model.community.note;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Video attached to a note: play url, preview image, length (ms) and size.
 */
public class VideoEntity implements Parcelable {

    private String videoUrl;
    private String videoPreviewUrl;
    /**
     * Playback length in milliseconds; a long, so lengths past Integer.MAX_VALUE ms still fit.
     */
    private long videoPlayTime;
    /**
     * A long, so sizes over 2 GB do not overflow.
     */
    private long videoSize;

    public VideoEntity() {
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoPreviewUrl() {
        return videoPreviewUrl;
    }

    public void setVideoPreviewUrl(String videoPreviewUrl) {
        this.videoPreviewUrl = videoPreviewUrl;
    }

    public long getVideoPlayTime() {
        return videoPlayTime;
    }

    public void setVideoPlayTime(long videoPlayTime) {
        this.videoPlayTime = videoPlayTime;
    }

    public long getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.videoUrl);
        dest.writeString(this.videoPreviewUrl);
        // The two longs are written last and must stay in this order, since swapping them still
        // reads back without error.
        dest.writeLong(this.videoPlayTime);
        dest.writeLong(this.videoSize);
    }

    /**
     * Mirrors writeToParcel: two strings first, then play time, then size.
     */
    protected VideoEntity(Parcel in) {
        this.videoUrl = in.readString();
        this.videoPreviewUrl = in.readString();
        this.videoPlayTime = in.readLong();
        this.videoSize = in.readLong();
    }

    /**
     * Builds VideoEntity from a parcel through the protected constructor above.
     */
    public static final Parcelable.Creator<VideoEntity> CREATOR = new Parcelable.Creator<VideoEntity>() {
        @Override
        public VideoEntity createFromParcel(Parcel source) {
            return new VideoEntity(source);
        }

        @Override
        public VideoEntity[] newArray(int size) {
            return new VideoEntity[size];
        }
    };
}
