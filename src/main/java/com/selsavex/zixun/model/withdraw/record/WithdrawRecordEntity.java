/*
 * Holds a month label as a string plus that month's withdrawal entries from daily_list, both
 * filled by Gson and returned unchanged.
 */
package com.selsavex.zixun.model.withdraw.record;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The withdrawals of one month.
 */
public class WithdrawRecordEntity {

    private String month;
    @SerializedName("daily_list")
    private List<WithdrawRecordDailyEntity> dailyList;

    public String getMonth() {
        return month;
    }

    public List<WithdrawRecordDailyEntity> getDailyList() {
        return dailyList;
    }
}
