/*
 * One named stage with a selected flag, parcelable so a list of stages can travel in an Intent or
 * Bundle. The name is written first and the flag second as one byte, and the Parcel constructor
 * reads them back in that order.
 */
package com.selsavex.zixun.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A stage of the decoration progress.
 */
public class DecorationProgressItemEntity implements Parcelable {

    private String name;

    private boolean isSelected;

    public DecorationProgressItemEntity() {
    }

    protected DecorationProgressItemEntity(Parcel in) {
        name = in.readString();
        isSelected = in.readByte() != 0;
    }

    public static final Creator<DecorationProgressItemEntity> CREATOR = new Creator<DecorationProgressItemEntity>() {
        @Override
        public DecorationProgressItemEntity createFromParcel(Parcel in) {
            return new DecorationProgressItemEntity(in);
        }

        @Override
        public DecorationProgressItemEntity[] newArray(int size) {
            return new DecorationProgressItemEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    /**
     * The getter is named isIsSelected after the isSelected field. With no setter, the flag is set
     * only by deserialization or the Parcel constructor.
     */
    public boolean isIsSelected() {
        return isSelected;
    }
}
