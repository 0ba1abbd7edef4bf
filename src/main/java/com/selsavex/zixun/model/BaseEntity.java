/*
 * Common envelope that API replies extend. It holds status, statusCode and message, and gives
 * isSuccess as the single success check. Parcelling writes these three fields in a fixed order
 * that the Parcel constructor reads back. Subclasses must call super on both sides before handling
 * their own fields.
 */
package com.selsavex.zixun.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply envelope of the Retrofit API: {"status":"success","statusCode":200,"message":"", ...entity fields}.
 * status is "success" when the call worked (otherwise "fail"), statusCode carries the server code
 * (200 ok, 201/405/500/7xx/802/1000 for the cases callers handle), message is the text shown to the user.
 * Parcelled as status, statusCode, message; subclasses write their own fields after these.
 */
public class BaseEntity implements Parcelable {

    private String status;

    private int statusCode;

    private String message;

    public BaseEntity() {
    }

    protected BaseEntity(Parcel in) {
        status = in.readString();
        statusCode = in.readInt();
        message = in.readString();
    }

    /**
     * Builds a plain BaseEntity. A subclass that parcels extra fields needs its own CREATOR to get
     * its own type back.
     */
    public static final Creator<BaseEntity> CREATOR = new Creator<BaseEntity>() {
        @Override
        public BaseEntity createFromParcel(Parcel in) {
            return new BaseEntity(in);
        }

        @Override
        public BaseEntity[] newArray(int size) {
            return new BaseEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeInt(statusCode);
        dest.writeString(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isSuccess() {
        // The constant comes first, so a null status gives false instead of throwing.
        return "success".equals(status);
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
