/*
 * Gson model for a recommendation list whose records key holds InformationEntity items; it parcels
 * the base entity's fields followed by that list.
 */
package com.selsavex.zixun.model.home;

import android.os.Parcel;

import com.selsavex.zixun.model.BaseEntity;

import java.util.ArrayList;

/**
 * 课程表推荐Entity
 */
public class HomeRecommendEntity extends BaseEntity {

    /**
     * Gson fills this from the JSON key records, because no serialized name is given; it stays
     * null when the key is missing.
     */
    private ArrayList<InformationEntity> records;

    public HomeRecommendEntity() {
    }

    protected HomeRecommendEntity(Parcel in) {
        super(in);
        // Must follow super(in) to match writeToParcel, which writes the base fields before the
        // typed list.
        records = in.createTypedArrayList(InformationEntity.CREATOR);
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

    public static final Creator<HomeRecommendEntity> CREATOR = new Creator<HomeRecommendEntity>() {
        @Override
        public HomeRecommendEntity createFromParcel(Parcel in) {
            return new HomeRecommendEntity(in);
        }

        @Override
        public HomeRecommendEntity[] newArray(int size) {
            return new HomeRecommendEntity[size];
        }
    };

    public ArrayList<InformationEntity> getRecords() {
        return records;
    }

    public void setRecords(ArrayList<InformationEntity> records) {
        this.records = records;
    }
}
