/*
 * Adds the server's total record count to the BaseEntity reply envelope, read from JSON and
 * carried through a Parcel.
 */
package com.selsavex.zixun;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;
import com.selsavex.zixun.model.BaseEntity;

/**
 * A reply that holds one page of a list: the envelope plus the number of records on the server.
 * Parcelled as the envelope, then totalRecords.
 */
public class BaseListEntity extends BaseEntity {

    /**
     * Gson fills this from the JSON key total_records; 0 when the key is absent.
     */
    @SerializedName("total_records")
    private int totalRecords;

    public BaseListEntity() {
    }

    protected BaseListEntity(Parcel in) {
        // Must read in the order writeToParcel writes: the envelope first, then totalRecords.
        super(in);
        totalRecords = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(totalRecords);
    }

    public int getTotalRecords() {
        return totalRecords;
    }
}
