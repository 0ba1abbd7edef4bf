/*
 * Wraps a page of reply comments: a records list plus a totalRecords count that Gson fills from
 * the total_records key. It is parcelable on top of BaseEntity, whose data is written and read
 * first. The subclass fields must follow in the same order on both sides.
 */
package com.selsavex.zixun.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ReplyCommentEntity extends BaseEntity {
  private ArrayList<CommentItemEntity> records;
  @SerializedName(value = "total_records")
  private int totalRecords;

  public ReplyCommentEntity() {
  }

  /**
   * super(in) must run first so the parcel position sits past the base fields before records is
   * read. A null list written by writeTypedList comes back as null, not as an empty list.
   */
  protected ReplyCommentEntity(Parcel in) {
    super(in);
    setRecords(in.createTypedArrayList(CommentItemEntity.CREATOR));
    setTotalRecords(in.readInt());
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    // totalRecords is written after records, mirroring the parcel constructor.
    dest.writeTypedList(getRecords());
    dest.writeInt(getTotalRecords());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<ReplyCommentEntity> CREATOR = new Parcelable.Creator<ReplyCommentEntity>() {
    @Override
    public ReplyCommentEntity createFromParcel(Parcel in) {
      return new ReplyCommentEntity(in);
    }

    @Override
    public ReplyCommentEntity[] newArray(int size) {
      return new ReplyCommentEntity[size];
    }
  };

  public ArrayList<CommentItemEntity> getRecords() {
    return records;
  }

  public void setRecords(ArrayList<CommentItemEntity> records) {
    this.records = records;
  }

  public int getTotalRecords() {
    return totalRecords;
  }

  public void setTotalRecords(int totalRecords) {
    this.totalRecords = totalRecords;
  }
}
