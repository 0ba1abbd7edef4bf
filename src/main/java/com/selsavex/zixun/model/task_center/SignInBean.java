/*
 * Holds one day of the sign-in row read by Gson. It is Parcelable so DailySignInEntity can write
 * its logs list as typed items and rebuild them through CREATOR. The parcel constructor reads
 * date, coinValue and status in the same order writeToParcel writes them.
 */
package com.selsavex.zixun.model.task_center;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One day of the sign-in row: date text ("今日" for today), coins and status (1 = signed in).
 */
public class SignInBean implements Parcelable {

    private String date;
    @SerializedName("coin_value")
    private int coinValue;
    private int status;

    public String getDate() {
        return date;
    }

    public int getCoinValue() {
        return coinValue;
    }

    public int getStatus() {
        return status;
    }

    /**
     * status is the only field with a setter, so a day can be marked signed in locally, for
     * example set to 1 after a successful sign-in.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public SignInBean() {
    }

    /**
     * Must mirror writeToParcel: a string, then two ints.
     */
    protected SignInBean(Parcel in) {
        this.date = in.readString();
        this.coinValue = in.readInt();
        this.status = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.date);
        dest.writeInt(this.coinValue);
        dest.writeInt(this.status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SignInBean> CREATOR = new Parcelable.Creator<SignInBean>() {
        @Override
        public SignInBean createFromParcel(Parcel source) {
            return new SignInBean(source);
        }

        @Override
        public SignInBean[] newArray(int size) {
            return new SignInBean[size];
        }
    };
}
