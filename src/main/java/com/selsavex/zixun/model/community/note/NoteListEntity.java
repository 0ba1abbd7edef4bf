/*
 * Holds one page of note results as Gson reads it: the total_records, page_index and page_size
 * counters plus a records list of NoteCommonEntity. It parcels the BaseEntity fields first, then
 * the three counters and the list, and reads them back in that same order.
 */
package com.selsavex.zixun.model.community.note;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.selsavex.zixun.model.BaseEntity;

import java.util.List;

public class NoteListEntity extends BaseEntity implements Parcelable{

    @SerializedName("total_records")
    private int totalRecords;

    @SerializedName("page_index")
    private int pageIndex;

    @SerializedName("page_size")
    private int pageSize;

    private List<NoteCommonEntity> records;

    public NoteListEntity() {
    }

    protected NoteListEntity(Parcel in) {
        // Must come first because writeToParcel calls super before writing this class's fields.
        super(in);
        totalRecords = in.readInt();
        pageIndex = in.readInt();
        pageSize = in.readInt();
        // Each record is rebuilt with NoteCommonEntity.CREATOR, which reads the NoteBaseEntity
        // fields before content and images. A null records list comes back null, and an empty one
        // comes back as an empty ArrayList.
        records = in.createTypedArrayList(NoteCommonEntity.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(totalRecords);
        dest.writeInt(pageIndex);
        dest.writeInt(pageSize);
        dest.writeTypedList(records);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NoteListEntity> CREATOR = new Creator<NoteListEntity>() {
        @Override
        public NoteListEntity createFromParcel(Parcel in) {
            return new NoteListEntity(in);
        }

        @Override
        public NoteListEntity[] newArray(int size) {
            return new NoteListEntity[size];
        }
    };

    public int getTotalRecords() {
        return totalRecords;
    }

    public void setTotalRecords(int totalRecords) {
        this.totalRecords = totalRecords;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public List<NoteCommonEntity> getRecords() {
        return records;
    }

    public void setRecords(List<NoteCommonEntity> records) {
        this.records = records;
    }
}
