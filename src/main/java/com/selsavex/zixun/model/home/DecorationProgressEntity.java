/*
 * Gson model that wraps the record_list array of decoration progress items in an ArrayList that
 * can be passed through a Parcel. The constructor and writeToParcel handle only that list, and the
 * two must stay symmetric.
 */
package com.selsavex.zixun.model.home;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.DecorationProgressItemEntity;

import java.util.ArrayList;

/**
 * 装修进度列表实体类
 */

public class DecorationProgressEntity extends BaseEntity {
    @SerializedName(value = "record_list")
    private ArrayList<DecorationProgressItemEntity> list;

    protected DecorationProgressEntity(Parcel in) {
        // createTypedArrayList rebuilds each item through DecorationProgressItemEntity.CREATOR; a
        // null list written by writeTypedList comes back as null rather than as an empty list.
        list = in.createTypedArrayList(DecorationProgressItemEntity.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DecorationProgressEntity> CREATOR = new Creator<DecorationProgressEntity>() {
        @Override
        public DecorationProgressEntity createFromParcel(Parcel in) {
            return new DecorationProgressEntity(in);
        }

        @Override
        public DecorationProgressEntity[] newArray(int size) {
            return new DecorationProgressEntity[size];
        }
    };

    public ArrayList<DecorationProgressItemEntity> getList() {
        return list;
    }

    public void setList(ArrayList<DecorationProgressItemEntity> list) {
        this.list = list;
    }

    public DecorationProgressEntity() {
    }
}
