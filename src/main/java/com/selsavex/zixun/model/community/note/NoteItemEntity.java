/*
 * Holds one text-and-images piece of a note, read from JSON (images from img_list) and parcelled
 * as the content string followed by the typed image list.
 */
package com.selsavex.zixun.model.community.note;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.selsavex.zixun.model.ImageEntity;

import java.util.List;

public class NoteItemEntity implements Parcelable {

    private String content;

    @SerializedName("img_list")
    private List<ImageEntity> imgList;

    public NoteItemEntity() {
    }

    /**
     * Reads content, then images, the same order writeToParcel uses; either may come back null if
     * it was null when written.
     */
    protected NoteItemEntity(Parcel in) {
        content = in.readString();
        imgList = in.createTypedArrayList(ImageEntity.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeTypedList(imgList);
    }

    public static final Creator<NoteItemEntity> CREATOR = new Creator<NoteItemEntity>() {
        @Override
        public NoteItemEntity createFromParcel(Parcel in) {
            return new NoteItemEntity(in);
        }

        @Override
        public NoteItemEntity[] newArray(int size) {
            return new NoteItemEntity[size];
        }
    };

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<ImageEntity> getImgList() {
        return imgList;
    }

    /**
     * Keeps the given list reference without copying, so callers that share the list see each
     * other's changes.
     */
    public void setImgList(List<ImageEntity> imgList) {
        this.imgList = imgList;
    }
}
