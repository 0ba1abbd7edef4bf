/*
 * Holds one integer count read from the JSON key "free_number" and carries it through a Parcel as
 * a single int.
 */
package com.selsavex.zixun.model.meitu;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FreePlaceEntity implements Parcelable {

    /**
     * Gson leaves this at 0 when the key is absent.
     */
    @SerializedName("free_number")
    private int freeNumber;

    public int getFreeNumber() {
        return freeNumber;
    }

    public void setFreeNumber(int freeNumber) {
        this.freeNumber = freeNumber;
    }

    public FreePlaceEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This is the only value written. The Parcel constructor reads it back with readInt, so
        // any new field must be added to both methods at the same position.
        dest.writeInt(this.freeNumber);
    }

    protected FreePlaceEntity(Parcel in) {
        this.freeNumber = in.readInt();
    }

    public static final Creator<FreePlaceEntity> CREATOR = new Creator<FreePlaceEntity>() {
        @Override
        public FreePlaceEntity createFromParcel(Parcel source) {
            return new FreePlaceEntity(source);
        }

        @Override
        public FreePlaceEntity[] newArray(int size) {
            return new FreePlaceEntity[size];
        }
    };
}
