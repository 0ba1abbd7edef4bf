/*
 * Gson model for one construction status record: an order status code, a sign status code and a
 * decorate_progress string. The parcel form writes the base entity's fields first, then the two
 * ints, then the string. The Parcel constructor reads them back in that same order, so the two
 * methods must be changed together.
 */
package com.selsavex.zixun.model.home;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;
import com.selsavex.zixun.model.BaseEntity;

/**
 * 装修状态item
 */

public class ConstructionStateEntity extends BaseEntity {

    /**
     * Raw integer codes taken straight from the JSON; this class gives them no meaning, and Gson
     * leaves them at 0 when the key is absent.
     */
    @SerializedName(value = "order_status")
    private int orderState;
    @SerializedName(value = "sign_status")
    private int signState;
    @SerializedName(value = "decorate_progress")
    private String process;

    public int getOrderState() {
        return orderState;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public int getSignState() {
        return signState;
    }

    public void setSignState(int signState) {
        this.signState = signState;
    }

    public String getProcess() {
        return process;
    }

    public void setProcess(String process) {
        this.process = process;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.orderState);
        dest.writeInt(this.signState);
        dest.writeString(this.process);
    }

    public ConstructionStateEntity() {
    }

    /**
     * Reads orderState, signState and process in write order; swapping the two int reads would
     * silently exchange the values, since both are ints and nothing else tells them apart.
     */
    protected ConstructionStateEntity(Parcel in) {
        super(in);
        this.orderState = in.readInt();
        this.signState = in.readInt();
        this.process = in.readString();
    }

    public static final Creator<ConstructionStateEntity> CREATOR = new Creator<ConstructionStateEntity>() {
        @Override
        public ConstructionStateEntity createFromParcel(Parcel source) {
            return new ConstructionStateEntity(source);
        }

        @Override
        public ConstructionStateEntity[] newArray(int size) {
            return new ConstructionStateEntity[size];
        }
    };
}
