/*
 * Parcelable list entry with an id and an image url. Both are written as strings in that order and
 * read back in the same order by the Parcel constructor. There are no setters, so values come only
 * from deserialization or a parcel.
 */
package com.selsavex.zixun.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A special in a list.
 */
public class SpecailSimpleEntity implements Parcelable {

    private String id;

    private String img;

    public SpecailSimpleEntity() {
    }

    protected SpecailSimpleEntity(Parcel in) {
        id = in.readString();
        img = in.readString();
    }

    public static final Creator<SpecailSimpleEntity> CREATOR = new Creator<SpecailSimpleEntity>() {
        @Override
        public SpecailSimpleEntity createFromParcel(Parcel in) {
            return new SpecailSimpleEntity(in);
        }

        @Override
        public SpecailSimpleEntity[] newArray(int size) {
            return new SpecailSimpleEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(img);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }
}
