/*
 * Carries a task-center response made of the BaseEntity fields plus a nested result holding
 * nickname, photo URL, level, coin and cash figures, a push status and three nested objects. Gson
 * fills it from JSON keys, and it then moves between components as a Parcelable. Parceling is
 * nested: the outer class writes its base fields and then the TaskCenterInfo, which writes its own
 * scalars and then three Parcelables of types defined elsewhere. Each writer and its matching
 * Parcel constructor must handle values in the same order, with the base class data first on both
 * sides.
 */
package com.selsavex.zixun.model.task_center;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.selsavex.zixun.model.BaseEntity;

public class TaskCenterDetailEntity extends BaseEntity {

    private TaskCenterInfo result;

    public TaskCenterInfo getResult() {
        return result;
    }

    public void setResult(TaskCenterInfo result) {
        this.result = result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields go first so that super(in), which must be the first statement of the
        // Parcel constructor, reads them from the same position.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.result, flags);
    }

    public TaskCenterDetailEntity() {
    }

    protected TaskCenterDetailEntity(Parcel in) {
        super(in);
        // The TaskCenterInfo class loader lets the parcel resolve the class name that
        // writeParcelable stored ahead of the object data.
        this.result = in.readParcelable(TaskCenterInfo.class.getClassLoader());
    }

    /**
     * readParcelable in other classes uses this creator to rebuild the outer entity.
     */
    public static final Parcelable.Creator<TaskCenterDetailEntity> CREATOR = new Creator<TaskCenterDetailEntity>() {
        @Override
        public TaskCenterDetailEntity createFromParcel(Parcel source) {
            return new TaskCenterDetailEntity(source);
        }

        @Override
        public TaskCenterDetailEntity[] newArray(int size) {
            return new TaskCenterDetailEntity[size];
        }
    };

    public static class TaskCenterInfo implements Parcelable {
        /**
         * 昵称
         */
        @SerializedName("nick_name")
        private String nickName;
        /**
         * 头像地址
         */
        @SerializedName("photo_url")
        private String photoUrl;
        /**
         * 等级
         */
        private String level;
        /**
         * 金币数
         */
        @SerializedName("qeeka_coins")
        private long qeekaCoins;
        /**
         * 下一等级
         */
        @SerializedName("next_level")
        private String nextLevel;
        /**
         * 升级金币
         */
        @SerializedName("next_level_coins")
        private long nextLevelCoins;
        /**
         * 提现额
         */
        @SerializedName("free_cash")
        private float freeCash;
        /**
         * 推送状态
         */
        @SerializedName("push_status")
        private int pushStatus;
        /**
         * 签到记录
         */
        @SerializedName("daily_logs")
        private DailySignInEntity dailyLogs;
        /**
         * 今日任务，参考 {@link DailyTaskEntity}
         */
        @SerializedName("daily_tasks")
        private DailyTaskEntity dailyTask;
        /**
         * 额外奖励
         */
        @SerializedName("extra_reward")
        private ExtraRewardEntity extraReward;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public long getQeekaCoins() {
            return qeekaCoins;
        }

        public void setQeekaCoins(long qeekaCoins) {
            this.qeekaCoins = qeekaCoins;
        }

        public String getNextLevel() {
            return nextLevel;
        }

        public void setNextLevel(String nextLevel) {
            this.nextLevel = nextLevel;
        }

        public long getNextLevelCoins() {
            return nextLevelCoins;
        }

        public void setNextLevelCoins(long nextLevelCoins) {
            this.nextLevelCoins = nextLevelCoins;
        }

        public float getFreeCash() {
            return freeCash;
        }

        public void setFreeCash(float freeCash) {
            this.freeCash = freeCash;
        }

        public int getPushStatus() {
            return pushStatus;
        }

        public void setPushStatus(int pushStatus) {
            this.pushStatus = pushStatus;
        }

        public DailySignInEntity getDailyLogs() {
            return dailyLogs;
        }

        public void setDailyLogs(DailySignInEntity dailyLogs) {
            this.dailyLogs = dailyLogs;
        }

        public DailyTaskEntity getDailyTask() {
            return dailyTask;
        }

        public void setDailyTask(DailyTaskEntity dailyTask) {
            this.dailyTask = dailyTask;
        }

        public ExtraRewardEntity getExtraReward() {
            return extraReward;
        }

        public void setExtraReward(ExtraRewardEntity extraReward) {
            this.extraReward = extraReward;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The scalars come first, in the order string, string, string, long, string, long,
            // float, int, followed by the three nested objects. Each nested writeParcelable stores
            // the object's class name plus its own data, or a null marker when the field is unset.
            dest.writeString(this.nickName);
            dest.writeString(this.photoUrl);
            dest.writeString(this.level);
            dest.writeLong(this.qeekaCoins);
            dest.writeString(this.nextLevel);
            dest.writeLong(this.nextLevelCoins);
            dest.writeFloat(this.freeCash);
            dest.writeInt(this.pushStatus);
            dest.writeParcelable(this.dailyLogs, flags);
            dest.writeParcelable(this.dailyTask, flags);
            dest.writeParcelable(this.extraReward, flags);
        }

        public TaskCenterInfo() {
        }

        /**
         * This mirrors writeToParcel step for step. Reading nextLevelCoins with readInt instead of
         * readLong, for example, would take only four of its eight bytes and misalign every field
         * after it.
         */
        protected TaskCenterInfo(Parcel in) {
            this.nickName = in.readString();
            this.photoUrl = in.readString();
            this.level = in.readString();
            this.qeekaCoins = in.readLong();
            this.nextLevel = in.readString();
            this.nextLevelCoins = in.readLong();
            this.freeCash = in.readFloat();
            this.pushStatus = in.readInt();
            // Each nested object is read with its own class's loader. Those types must implement
            // Parcelable, since writeParcelable accepts nothing else.
            this.dailyLogs = in.readParcelable(DailySignInEntity.class.getClassLoader());
            this.dailyTask = in.readParcelable(DailyTaskEntity.class.getClassLoader());
            this.extraReward = in.readParcelable(ExtraRewardEntity.class.getClassLoader());
        }

        /**
         * readParcelable in the outer entity's constructor needs this creator to rebuild the
         * nested type.
         */
        public static final Parcelable.Creator<TaskCenterInfo> CREATOR = new Parcelable.Creator<TaskCenterInfo>() {
            @Override
            public TaskCenterInfo createFromParcel(Parcel source) {
                return new TaskCenterInfo(source);
            }

            @Override
            public TaskCenterInfo[] newArray(int size) {
                return new TaskCenterInfo[size];
            }
        };
    }

}
