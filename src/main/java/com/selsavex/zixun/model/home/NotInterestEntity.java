/*
 * Holds one reason, made of a name and a selected flag, and implements Parcelable so a list of
 * reasons can pass between Android components. The parcel constructor and writeToParcel must keep
 * the same field order.
 */
package com.selsavex.zixun.model.home;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A reason for not being interested in a news item.
 */
public class NotInterestEntity implements Parcelable {

    private String name;

    private boolean selected;

    public NotInterestEntity() {
    }

    /**
     * Reads name first, then one byte in which any non-zero value means selected.
     */
    protected NotInterestEntity(Parcel in) {
        name = in.readString();
        selected = in.readByte() != 0;
    }

    public static final Creator<NotInterestEntity> CREATOR = new Creator<NotInterestEntity>() {
        @Override
        public NotInterestEntity createFromParcel(Parcel in) {
            return new NotInterestEntity(in);
        }

        @Override
        public NotInterestEntity[] newArray(int size) {
            return new NotInterestEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // The boolean is written as one byte: 1 for true and 0 for false.
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * The only setter, so the selection can be toggled while the name stays fixed.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
