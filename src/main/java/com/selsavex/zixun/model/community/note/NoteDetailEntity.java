/*
 * Extends the shared note fields with an ordered list of note items from content_list and a share
 * entity, both parcelled after the base fields in the same order on write and on read.
 */
package com.selsavex.zixun.model.community.note;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.selsavex.zixun.model.ShareEntity;

import java.util.ArrayList;

public class NoteDetailEntity extends NoteBaseEntity implements Parcelable {

    @SerializedName("content_list")
    private ArrayList<NoteItemEntity> contentList;

    private ShareEntity share;

    public NoteDetailEntity() {
    }

    protected NoteDetailEntity(Parcel in) {
        super(in);
        // Each NoteItemEntity is written by writeTypedList without its class name and recreated
        // with NoteItemEntity.CREATOR. Element order and count survive, and each element keeps
        // only its content and image list.
        contentList = in.createTypedArrayList(NoteItemEntity.CREATOR);
        share = in.readParcelable(ShareEntity.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(contentList);
        dest.writeParcelable(share, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NoteDetailEntity> CREATOR = new Creator<NoteDetailEntity>() {
        @Override
        public NoteDetailEntity createFromParcel(Parcel in) {
            return new NoteDetailEntity(in);
        }

        @Override
        public NoteDetailEntity[] newArray(int size) {
            return new NoteDetailEntity[size];
        }
    };

    public ArrayList<NoteItemEntity> getContentList() {
        return contentList;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through
     * getContentList.
     */
    public void setContentList(ArrayList<NoteItemEntity> contentList) {
        this.contentList = contentList;
    }

    public ShareEntity getShare() {
        return share;
    }

    public void setShare(ShareEntity share) {
        this.share = share;
    }
}
