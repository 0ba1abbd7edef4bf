/*
 * Just an id and a title, used where a list only needs to name an item. It is Parcelable, writing
 * and reading the two strings in the same order. Both may be null, which Parcel's string methods
 * carry.
 */
package com.selsavex.zixun.model.community;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Id and title of a community or note, as lists and the post's master community carry them.
 */
public class CommunityBaseEntity implements Parcelable {

    private String id;
    private String title;

    public CommunityBaseEntity() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads id then title, so this order must not change.
        dest.writeString(this.id);
        dest.writeString(this.title);
    }

    /**
     * Protected so a subclass can read these two strings first, then its own.
     */
    protected CommunityBaseEntity(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
    }

    /**
     * Only ever creates a plain CommunityBaseEntity, so a subclass needs its own CREATOR.
     */
    public static final Parcelable.Creator<CommunityBaseEntity> CREATOR = new Parcelable.Creator<CommunityBaseEntity>() {
        @Override
        public CommunityBaseEntity createFromParcel(Parcel source) {
            return new CommunityBaseEntity(source);
        }

        @Override
        public CommunityBaseEntity[] newArray(int size) {
            return new CommunityBaseEntity[size];
        }
    };
}
