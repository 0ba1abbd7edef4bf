/*
 * Holds the extra reward section parsed by Gson from snake_case keys and makes it Parcelable. The
 * parcel constructor and writeToParcel keep one order: todayScore, then the RewardBean list, then
 * the rule strings. Both sides must change together.
 */
package com.selsavex.zixun.model.task_center;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Extra reward section of the task center: today's score, the rewards and the rule lines.
 */
public class ExtraRewardEntity implements Parcelable {

    @SerializedName("today_score")
    private int todayScore;
    @SerializedName("reward_list")
    private List<RewardBean> rewardList;
    @SerializedName("extra_rule")
    private List<String> extraRule;

    public int getTodayScore() {
        return todayScore;
    }

    public List<RewardBean> getRewardList() {
        return rewardList;
    }

    public List<String> getExtraRule() {
        return extraRule;
    }

    public ExtraRewardEntity() {
    }

    protected ExtraRewardEntity(Parcel in) {
        this.todayScore = in.readInt();
        // Each reward is rebuilt by RewardBean.CREATOR, which reads its own fields in its own
        // fixed order.
        this.rewardList = in.createTypedArrayList(RewardBean.CREATOR);
        this.extraRule = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.todayScore);
        dest.writeTypedList(this.rewardList);
        dest.writeStringList(this.extraRule);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable; Android looks up this static CREATOR field to rebuild instances.
     */
    public static final Parcelable.Creator<ExtraRewardEntity> CREATOR = new Parcelable.Creator<ExtraRewardEntity>() {
        @Override
        public ExtraRewardEntity createFromParcel(Parcel source) {
            return new ExtraRewardEntity(source);
        }

        @Override
        public ExtraRewardEntity[] newArray(int size) {
            return new ExtraRewardEntity[size];
        }
    };
}
