/*
 * Parcelable holder for one picture or video: url, pixel size, video url and flag, and a position
 * index. The position has a setter so entries can be renumbered. Fields are parcelled in
 * declaration order, with one byte for the video flag, and the Parcel constructor reads them back
 * in the same order. Instances are also written inside CommentItemEntity's typed image lists.
 */
package com.selsavex.zixun.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image (or video cover) with its size; position is its place in the editor.
 */
public class ImageEntity implements Parcelable {

    private String url;

    /**
     * Width and height default to 0 when the source gives none, so a ratio such as width / height
     * needs a guard for 0.
     */
    private int width;

    private int height;

    private String videoUrl;

    private boolean video;

    private int position;

    public ImageEntity() {
    }

    protected ImageEntity(Parcel in) {
        url = in.readString();
        width = in.readInt();
        height = in.readInt();
        videoUrl = in.readString();
        video = in.readByte() != 0;
        position = in.readInt();
    }

    public static final Creator<ImageEntity> CREATOR = new Creator<ImageEntity>() {
        @Override
        public ImageEntity createFromParcel(Parcel in) {
            return new ImageEntity(in);
        }

        @Override
        public ImageEntity[] newArray(int size) {
            return new ImageEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(videoUrl);
        dest.writeByte((byte) (video ? 1 : 0));
        dest.writeInt(position);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isVideo() {
        return video;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
