/*
 * Gson model for a page of InformationEntity items under the records key, parcelled as that typed
 * list alone.
 */
package com.selsavex.zixun.model.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.selsavex.zixun.model.BaseEntity;

import java.util.List;

public class InformationListEntity extends BaseEntity implements Parcelable {

    private List<InformationEntity> records;

    public InformationListEntity() {
    }

    /**
     * Rebuilds each record through InformationEntity.CREATOR; the data must come from this class's
     * writeToParcel, which writes nothing before the list.
     */
    protected InformationListEntity(Parcel in) {
        records = in.createTypedArrayList(InformationEntity.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(records);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<InformationListEntity> CREATOR = new Creator<InformationListEntity>() {
        @Override
        public InformationListEntity createFromParcel(Parcel in) {
            return new InformationListEntity(in);
        }

        @Override
        public InformationListEntity[] newArray(int size) {
            return new InformationListEntity[size];
        }
    };

    /**
     * Can return null when neither Gson nor setRecords supplied a list, or when a null list was
     * parcelled.
     */
    public List<InformationEntity> getRecords() {
        return records;
    }

    public void setRecords(List<InformationEntity> records) {
        this.records = records;
    }
}
