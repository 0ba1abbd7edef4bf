/*
 * A located place with road, city, street and a selected flag, made Parcelable so it can pass
 * between Android components. writeToParcel and the Parcel constructor must handle the four fields
 * in the same order, or the values shift on reading. The selected flag rides along in the parcel
 * but is left out of isEqual.
 */
package com.selsavex.zixun.model.city;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * A located place: road, city and the line shown for it (street).
 */
public class LocationInfo implements Parcelable {

    private String road;

    private String city;

    private String street;

    private boolean selected;

    public LocationInfo() {
    }

    /**
     * The read order road, city, street, flag must mirror writeToParcel exactly.
     */
    protected LocationInfo(Parcel in) {
        road = in.readString();
        city = in.readString();
        street = in.readString();
        // Any nonzero byte counts as true; writeToParcel only writes 1 or 0.
        selected = in.readByte() != 0;
    }

    public static final Creator<LocationInfo> CREATOR = new Creator<LocationInfo>() {
        @Override
        public LocationInfo createFromParcel(Parcel in) {
            return new LocationInfo(in);
        }

        @Override
        public LocationInfo[] newArray(int size) {
            return new LocationInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(road);
        dest.writeString(city);
        dest.writeString(street);
        // Parcel has no boolean write here, so the flag is stored as one byte.
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so no content flags are reported.
        return 0;
    }

    public String getCity() {
        return city;
    }

    public String getStreet() {
        return street;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public LocationInfo(String road, String city, String street) {
        this.road = road;
        this.city = city;
        this.street = street;
    }

    /**
     * Equal when other is non-null and road, city and street match, treating two nulls as equal
     * through TextUtils.equals; selected is ignored, so a selected and an unselected copy of a
     * place still compare equal.
     */
    public boolean isEqual(LocationInfo other) {
        return other != null && TextUtils.equals(road, other.road) && TextUtils.equals(city, other.city)
                && TextUtils.equals(street, other.street);
    }
}
