/*
 * Adds a text body and an image list to the shared note fields. Gson reads both, taking the list
 * from img_list, and both are appended to the parcel after everything NoteBaseEntity writes.
 */
package com.selsavex.zixun.model.community.note;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.selsavex.zixun.model.ImageEntity;

import java.util.List;

public class NoteCommonEntity extends NoteBaseEntity implements Parcelable{

    private String content;

    @SerializedName("img_list")
    private List<ImageEntity> imgList;

    public NoteCommonEntity() {
    }

    protected NoteCommonEntity(Parcel in) {
        super(in);
        content = in.readString();
        // Rebuilds the list as an ArrayList of ImageEntity through its CREATOR. writeTypedList
        // stores no class names, so each element comes back as a plain ImageEntity, and a list
        // written as null reads back as null.
        imgList = in.createTypedArrayList(ImageEntity.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(content);
        dest.writeTypedList(imgList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NoteCommonEntity> CREATOR = new Creator<NoteCommonEntity>() {
        @Override
        public NoteCommonEntity createFromParcel(Parcel in) {
            return new NoteCommonEntity(in);
        }

        @Override
        public NoteCommonEntity[] newArray(int size) {
            return new NoteCommonEntity[size];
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

    public void setImgList(List<ImageEntity> imgList) {
        this.imgList = imgList;
    }
}
