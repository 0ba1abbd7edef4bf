/*
 * Page of TopicItemEntity records that can travel in a Parcel, with the BaseListEntity fields
 * first and the typed record list after them.
 */
package com.selsavex.zixun.model.circle;

import android.os.Parcel;
import android.os.Parcelable;

import com.selsavex.zixun.BaseListEntity;

import java.util.List;

public class TopicListEntity extends BaseListEntity {
    private List<TopicItemEntity> records;

    public List<TopicItemEntity> getRecords() {
        return records;
    }

    public void setRecords(List<TopicItemEntity> records) {
        this.records = records;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Typed write with no class name per element, paired with createTypedArrayList in the
        // constructor.
        dest.writeTypedList(this.records);
    }

    public TopicListEntity() {
    }

    protected TopicListEntity(Parcel in) {
        super(in);
        // Must follow super(in) so the read starts where the base fields end. createTypedArrayList
        // uses TopicItemEntity.CREATOR and returns null when a null list was written.
        this.records = in.createTypedArrayList(TopicItemEntity.CREATOR);
    }

    public static final Parcelable.Creator<TopicListEntity> CREATOR = new Parcelable.Creator<TopicListEntity>() {
        @Override
        public TopicListEntity createFromParcel(Parcel source) {
            return new TopicListEntity(source);
        }

        @Override
        public TopicListEntity[] newArray(int size) {
            return new TopicListEntity[size];
        }
    };
}
