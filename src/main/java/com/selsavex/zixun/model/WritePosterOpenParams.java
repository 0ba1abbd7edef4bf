/*
 * Bundles the inputs for writing a post and passes them through a Parcel. The inputs are the post
 * ID to edit, the circle ID and title, the text, the image list and an edit flag. Every field is
 * written and read in one fixed order: four strings, then the typed image list, then the flag as a
 * single byte.
 */
package com.selsavex.zixun.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 去发帖接口参数
 */
public class WritePosterOpenParams implements Parcelable {

    /**
     * 去修改的发帖ID
     */
    private String topId;

    /** 圈子ID*/
    private String circleId;
    /** 圈子标题*/
    private String circleTitle;
    /** 帖子的内容*/
    private String content;
    /** 图片列表*/
    private ArrayList<ImageEntity> images;
    /**
     * 是否修改
     */
    private boolean isEdit = false;

    public WritePosterOpenParams() {
    }


    /**
     * This must mirror writeToParcel exactly, because a Parcel stores values by position and not
     * by name. Reading circleId before topId, for example, would swap them without any error.
     */
    protected WritePosterOpenParams(Parcel in) {
        topId = in.readString();
        circleId = in.readString();
        circleTitle = in.readString();
        content = in.readString();
        // ImageEntity.CREATOR rebuilds each element. A null images list comes back as null.
        images = in.createTypedArrayList(ImageEntity.CREATOR);
        // Any nonzero byte reads as true. writeToParcel writes only 1 or 0.
        isEdit = in.readByte() != 0;
    }

    public static final Creator<WritePosterOpenParams> CREATOR = new Creator<WritePosterOpenParams>() {
        @Override
        public WritePosterOpenParams createFromParcel(Parcel in) {
            return new WritePosterOpenParams(in);
        }

        @Override
        public WritePosterOpenParams[] newArray(int size) {
            return new WritePosterOpenParams[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(topId);
        dest.writeString(circleId);
        dest.writeString(circleTitle);
        dest.writeString(content);
        dest.writeTypedList(images);
        dest.writeByte((byte) (isEdit ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTopId() {
        return topId;
    }

    public void setTopId(String topId) {
        this.topId = topId;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getCircleTitle() {
        return circleTitle;
    }

    public void setCircleTitle(String circleTitle) {
        this.circleTitle = circleTitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ArrayList<ImageEntity> getImages() {
        return images;
    }

    public void setImages(ArrayList<ImageEntity> images) {
        this.images = images;
    }

    /**
     * This is false unless setEdit changes it, since the field starts false for an instance built
     * with the no-argument constructor.
     */
    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }
}
