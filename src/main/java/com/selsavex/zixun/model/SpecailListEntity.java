/*
 * Holds a list of SpecailSimpleEntity records on top of BaseEntity's data. Both move through a
 * Parcel, with the base part first and the typed list after it.
 */
package com.selsavex.zixun.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SpecailListEntity extends BaseEntity implements Parcelable {


    private List<SpecailSimpleEntity> records;

    public SpecailListEntity() {
    }

    /**
     * The base constructor consumes its fields before the list is read, matching writeToParcel,
     * which calls super before writeTypedList. A null records list round-trips as null.
     */
    protected SpecailListEntity(Parcel in) {
        super(in);
        records = in.createTypedArrayList(SpecailSimpleEntity.CREATOR);
    }

    public static final Creator<SpecailListEntity> CREATOR = new Creator<SpecailListEntity>() {
        @Override
        public SpecailListEntity createFromParcel(Parcel in) {
            return new SpecailListEntity(in);
        }

        @Override
        public SpecailListEntity[] newArray(int size) {
            return new SpecailListEntity[size];
        }
    };

    public List<SpecailSimpleEntity> getRecords() {
        return records;
    }

    public void setRecords(List<SpecailSimpleEntity> records) {
        this.records = records;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(records);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
