/*
 * Holds one page of CircleItemEntity records so the list can be passed in an Android Parcel. The
 * BaseListEntity part is written and read first and the list follows it, so both directions must
 * keep that order.
 */
package com.selsavex.zixun.model.circle;

import android.os.Parcel;
import android.os.Parcelable;

import com.selsavex.zixun.BaseListEntity;

import java.util.ArrayList;
import java.util.List;

public class CircleListEntity extends BaseListEntity {

    private List<CircleItemEntity> records;

    public List<CircleItemEntity> getRecords() {
        return records;
    }

    public void setRecords(List<CircleItemEntity> records) {
        this.records = records;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CircleListEntity> CREATOR = new Parcelable.Creator<CircleListEntity>() {
        @Override
        public CircleListEntity createFromParcel(Parcel source) {
            return new CircleListEntity(source);
        }

        @Override
        public CircleListEntity[] newArray(int size) {
            return new CircleListEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(this.records);
    }

    public CircleListEntity() {
    }

    protected CircleListEntity(Parcel in) {
        super(in);
        this.records = new ArrayList<>();
        // readList fills the list created just above and loads element classes through
        // CircleItemEntity's class loader. A null list written earlier comes back here as an empty
        // list, not null.
        in.readList(this.records, CircleItemEntity.class.getClassLoader());
    }

}
