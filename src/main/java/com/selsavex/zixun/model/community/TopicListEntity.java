/*
 * One page of CommunityTopic records plus the total_records count from JSON, passable in a Parcel
 * after the BaseEntity fields.
 */
package com.selsavex.zixun.model.community;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.selsavex.zixun.model.BaseEntity;

import java.util.List;

public class TopicListEntity extends BaseEntity implements Parcelable {

    /**
     * Read from the total_records key and kept apart from records, so it need not match the number
     * of items in records.
     */
    @SerializedName("total_records")
    private int totalRecords;
    private List<CommunityTopic> records;

    public TopicListEntity() {
    }

    /**
     * Reads super(in) first, then the count, then the list, which is the order writeToParcel uses.
     * The list is rebuilt with CommunityTopic.CREATOR and comes back null if null was written.
     */
    protected TopicListEntity(Parcel in) {
        super(in);
        this.totalRecords = in.readInt();
        this.records = in.createTypedArrayList(CommunityTopic.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.totalRecords);
        dest.writeTypedList(this.records);
    }

    @Override
    public int describeContents() {
        return 0;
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

    public int getTotalRecords() {
        return totalRecords;
    }

    public void setTotalRecords(int totalRecords) {
        this.totalRecords = totalRecords;
    }

    public List<CommunityTopic> getRecords() {
        return records;
    }

    public void setRecords(List<CommunityTopic> records) {
        this.records = records;
    }
}
