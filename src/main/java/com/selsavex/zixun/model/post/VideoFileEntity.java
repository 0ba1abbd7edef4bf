/*
 * Carries a video's ids, URLs, duration, size and frame shape as a Parcelable, and PostEntity
 * nests it with writeParcelable. writeToParcel and the protected constructor move nine fields in
 * one order: four strings, then two longs, then three ints. That order is the format.
 */
package com.selsavex.zixun.model.post;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A local or uploaded video file of a post.
 */
public class VideoFileEntity implements Parcelable {

    private String fileId;
    private String fileName;
    private String videoUrl;
    private String videoPreviewUrl;
    /**
     * A long, so it travels with writeLong and readLong; changing its type means changing both
     * sides together.
     */
    private long videoPlayTime;
    /**
     * Held as a long, so values above 2147483647 fit without overflow.
     */
    private long videoSize;
    /**
     * Stored as given; nothing here checks it against width and height.
     */
    private int direction;
    private int width;
    private int height;

    public VideoFileEntity() {
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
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

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fileId);
        dest.writeString(this.fileName);
        dest.writeString(this.videoUrl);
        dest.writeString(this.videoPreviewUrl);
        // Two longs come in a row: swapping videoPlayTime and videoSize on one side only would
        // silently exchange their values, since both have the same type.
        dest.writeLong(this.videoPlayTime);
        dest.writeLong(this.videoSize);
        dest.writeInt(this.direction);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    /**
     * Reads back in write order; it is protected so that CREATOR and subclasses call it.
     */
    protected VideoFileEntity(Parcel in) {
        this.fileId = in.readString();
        this.fileName = in.readString();
        this.videoUrl = in.readString();
        this.videoPreviewUrl = in.readString();
        this.videoPlayTime = in.readLong();
        this.videoSize = in.readLong();
        this.direction = in.readInt();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    /**
     * readParcelable in PostEntity finds this field by reflection, so it must stay public static
     * final and keep the name CREATOR.
     */
    public static final Parcelable.Creator<VideoFileEntity> CREATOR = new Parcelable.Creator<VideoFileEntity>() {
        @Override
        public VideoFileEntity createFromParcel(Parcel source) {
            return new VideoFileEntity(source);
        }

        @Override
        public VideoFileEntity[] newArray(int size) {
            return new VideoFileEntity[size];
        }
    };
}
