/*
 * Holds one extra reward read from snake_case keys and made Parcelable so it can travel inside
 * ExtraRewardEntity. The parcel constructor and writeToParcel handle the eight fields in the same
 * order, mixing strings and ints. Swapping two lines on one side would read a string where an int
 * was written and corrupt every later field.
 */
package com.selsavex.zixun.model.task_center;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One extra reward; isLimit 1 hides the progress, limitTips replaces the gained/max text when present.
 */
public class RewardBean implements Parcelable {

    @SerializedName("icon_url")
    private String iconUrl;
    @SerializedName("reward_name")
    private String rewardName;
    @SerializedName("reward_count")
    private int rewardCount;
    @SerializedName("reward_tip")
    private String rewardTip;
    /**
     * Kept as an int flag read from is_limit, not as a boolean.
     */
    @SerializedName("is_limit")
    private int isLimit;
    @SerializedName("limit_tips")
    private String limitTips;
    /**
     * Progress pair, gainCount out of maxCount; both parse as 0 when absent, giving 0 of 0.
     */
    @SerializedName("gain_count")
    private int gainCount;
    @SerializedName("max_count")
    private int maxCount;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardCount() {
        return rewardCount;
    }

    public String getRewardTip() {
        return rewardTip;
    }

    public int getIsLimit() {
        return isLimit;
    }

    public String getLimitTips() {
        return limitTips;
    }

    public int getGainCount() {
        return gainCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public RewardBean() {
    }

    /**
     * Reads strings and ints back in exactly the order writeToParcel wrote them; null strings
     * round-trip as null.
     */
    protected RewardBean(Parcel in) {
        this.iconUrl = in.readString();
        this.rewardName = in.readString();
        this.rewardCount = in.readInt();
        this.rewardTip = in.readString();
        this.isLimit = in.readInt();
        this.limitTips = in.readString();
        this.gainCount = in.readInt();
        this.maxCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.iconUrl);
        dest.writeString(this.rewardName);
        dest.writeInt(this.rewardCount);
        dest.writeString(this.rewardTip);
        dest.writeInt(this.isLimit);
        dest.writeString(this.limitTips);
        dest.writeInt(this.gainCount);
        dest.writeInt(this.maxCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by ExtraRewardEntity's createTypedArrayList to rebuild each reward in its list.
     */
    public static final Parcelable.Creator<RewardBean> CREATOR = new Parcelable.Creator<RewardBean>() {
        @Override
        public RewardBean createFromParcel(Parcel source) {
            return new RewardBean(source);
        }

        @Override
        public RewardBean[] newArray(int size) {
            return new RewardBean[size];
        }
    };
}
