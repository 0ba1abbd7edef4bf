/*
 * Holds one withdrawal record that Gson parses from JSON: its date and weekday as strings, its
 * amount and a numeric status. isPassed and isFailed compare the status with private codes 2 and
 * 3. The record adapter shows every other value, pending or unknown alike, as under review.
 */
package com.selsavex.zixun.model.withdraw.record;

import com.google.gson.annotations.SerializedName;

public class WithdrawRecordDailyEntity {
    private static final int STATUS_PENDING = 1;
    private static final int STATUS_PASSED = 2; 
    private static final int STATUS_FAILED = 3; 
    
    @SerializedName(value = "deposit_time")
    private String mDate;

    @SerializedName(value = "deposit_week")
    private String mWeek;

    @SerializedName(value = "cash")
    private double mMoney;

    /**
     * Stays 0 when the JSON has no "status" key; 0 matches none of the three codes, so such a
     * record counts as neither passed nor failed.
     */
    @SerializedName(value = "status")
    private int mStatus;

    public boolean isPassed(){
        return STATUS_PASSED == getStatus();
    }

    public boolean isFailed(){
        return STATUS_FAILED == getStatus();
    }

    public double getMoney() {
        return mMoney;
    }

    public void setMoney(double mMoney) {
        this.mMoney = mMoney;
    }

    public String getDate() {
        return mDate;
    }

    public void setDate(String date) {
        this.mDate = date;
    }

    public String getWeek() {
        return mWeek;
    }

    public void setWeek(String week) {
        this.mWeek = week;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }
}
