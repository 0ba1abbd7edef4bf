/*
 * Holds two int values, suc_p and suc_g, and carries them through an Android Parcel so they can be
 * passed between components. The parcel constructor reads them back in the same order that
 * writeToParcel writes them.
 */
package com.selsavex.zixun.model;

import android.os.Parcel;
import android.os.Parcelable;

public class IconEntity implements Parcelable {

    private int suc_p;
    private int suc_g;

    public IconEntity() {
    }

    /**
     * Reads suc_p and then suc_g. Swapping the order here or in writeToParcel would silently
     * exchange the two values rather than fail.
     */
    protected IconEntity(Parcel in) {
        suc_p = in.readInt();
        suc_g = in.readInt();
    }

    public static final Creator<IconEntity> CREATOR = new Creator<IconEntity>() {
        @Override
        public IconEntity createFromParcel(Parcel in) {
            return new IconEntity(in);
        }

        @Override
        public IconEntity[] newArray(int size) {
            return new IconEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(suc_p);
        dest.writeInt(suc_g);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getSuc_p() {
        return suc_p;
    }

    public void setSuc_p(int suc_p) {
        this.suc_p = suc_p;
    }

    public int getSuc_g() {
        return suc_g;
    }

    public void setSuc_g(int suc_g) {
        this.suc_g = suc_g;
    }
}
