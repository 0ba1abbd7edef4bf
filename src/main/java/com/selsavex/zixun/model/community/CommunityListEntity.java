/*
 * Carries a list of Community records and passes it through a Parcel after the BaseEntity fields,
 * which super handles in both directions.
 */
package com.selsavex.zixun.model.community;

import android.os.Parcel;
import android.os.Parcelable;

import com.selsavex.zixun.model.BaseEntity;

import java.util.List;

public class CommunityListEntity extends BaseEntity implements Parcelable {

    private List<Community> records;


    public CommunityListEntity() {
    }

    /**
     * super(in) must run first so the reads line up with writeToParcel, which also writes the base
     * part before the list. The list is rebuilt with Community.CREATOR, and a list written as null
     * reads back as null.
     */
    protected CommunityListEntity(Parcel in) {
        super(in);
        this.records = in.createTypedArrayList(Community.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.records);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CommunityListEntity> CREATOR = new Parcelable.Creator<CommunityListEntity>() {
        @Override
        public CommunityListEntity createFromParcel(Parcel source) {
            return new CommunityListEntity(source);
        }

        @Override
        public CommunityListEntity[] newArray(int size) {
            return new CommunityListEntity[size];
        }
    };

    public List<Community> getRecords() {
        return records;
    }

    public void setRecords(List<Community> records) {
        this.records = records;
    }
}
