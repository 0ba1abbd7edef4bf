/*
 * Holds the sign-in section parsed by Gson from snake_case keys and makes it Parcelable so it can
 * be passed between Android components. The parcel constructor and writeToParcel must read and
 * write the same fields in the same order: three ints, then the typed SignInBean list, then the
 * string list. Any new field has to go into both at the same position.
 */
package com.selsavex.zixun.model.task_center;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Daily sign-in section of the task center: streak, today's status (1 = signed in), coins for today and the
 * recent days. Parcelled in field order.
 */
public class DailySignInEntity implements Parcelable {

    @SerializedName("sign_status")
    private int signStatus;
    @SerializedName("sign_days")
    private int signDays;
    @SerializedName("sign_coin")
    private int signCoin;
    private List<SignInBean> logs;
    @SerializedName("daily_logs_rule")
    private List<String> dailyLogsRule;

    public int getSignStatus() {
        return signStatus;
    }

    public int getSignDays() {
        return signDays;
    }

    public int getSignCoin() {
        return signCoin;
    }

    public List<SignInBean> getLogs() {
        return logs;
    }

    public List<String> getDailyLogsRule() {
        return dailyLogsRule;
    }

    public DailySignInEntity() {
    }

    protected DailySignInEntity(Parcel in) {
        this.signStatus = in.readInt();
        this.signDays = in.readInt();
        this.signCoin = in.readInt();
        // Rebuilds each day through SignInBean.CREATOR; a null logs list written by writeTypedList
        // comes back as null, not empty.
        this.logs = in.createTypedArrayList(SignInBean.CREATOR);
        this.dailyLogsRule = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.signStatus);
        dest.writeInt(this.signDays);
        dest.writeInt(this.signCoin);
        dest.writeTypedList(this.logs);
        dest.writeStringList(this.dailyLogsRule);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags stay 0.
        return 0;
    }

    /**
     * Required by Parcelable; Android looks up this static CREATOR field to rebuild instances.
     */
    public static final Parcelable.Creator<DailySignInEntity> CREATOR = new Parcelable.Creator<DailySignInEntity>() {
        @Override
        public DailySignInEntity createFromParcel(Parcel source) {
            return new DailySignInEntity(source);
        }

        @Override
        public DailySignInEntity[] newArray(int size) {
            return new DailySignInEntity[size];
        }
    };
}
