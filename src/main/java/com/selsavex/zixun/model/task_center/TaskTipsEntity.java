/*
 * Carries a tips response in the same shape as the task-center entity: BaseEntity's fields, then a
 * nested result object that Gson builds from JSON and components pass around as a Parcelable. The
 * nested TaskTipsBean starts with the same eight fields as TaskCenterInfo, with the same JSON keys
 * and parcel order. It ends with a list of tip strings instead of nested objects. writeToParcel
 * and the protected Parcel constructors must read values back in the order they were written, base
 * data first.
 */
package com.selsavex.zixun.model.task_center;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.selsavex.zixun.model.BaseEntity;

import java.util.List;

public class TaskTipsEntity extends BaseEntity {


    private TaskTipsBean result;

    public TaskTipsBean getResult() {
        return result;
    }

    public void setResult(TaskTipsBean result) {
        this.result = result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This super call must stay first so that it matches super(in) in the Parcel constructor
        // below.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.result, flags);
    }

    public TaskTipsEntity() {
    }

    protected TaskTipsEntity(Parcel in) {
        super(in);
        // The class loader of TaskTipsBean resolves the class name that writeParcelable stored.
        this.result = in.readParcelable(TaskTipsBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<TaskTipsEntity> CREATOR = new Parcelable.Creator<TaskTipsEntity>() {
        @Override
        public TaskTipsEntity createFromParcel(Parcel source) {
            return new TaskTipsEntity(source);
        }

        @Override
        public TaskTipsEntity[] newArray(int size) {
            return new TaskTipsEntity[size];
        }
    };

    public static class TaskTipsBean implements Parcelable {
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
         * Tips 信息
         */
        @SerializedName("tip_list")
        private List<String> tipList;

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

        /**
         * Returns the stored list itself, so changes the caller makes to it show up in this bean.
         */
        public List<String> getTipList() {
            return tipList;
        }

        public void setTipList(List<String> tipList) {
            this.tipList = tipList;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.nickName);
            dest.writeString(this.photoUrl);
            dest.writeString(this.level);
            dest.writeLong(this.qeekaCoins);
            dest.writeString(this.nextLevel);
            dest.writeLong(this.nextLevelCoins);
            dest.writeFloat(this.freeCash);
            dest.writeInt(this.pushStatus);
            // writeStringList writes a length and then each string, or -1 for a null list. An
            // empty list and a missing list therefore stay distinct after a round trip.
            dest.writeStringList(this.tipList);
        }

        public TaskTipsBean() {
        }

        protected TaskTipsBean(Parcel in) {
            this.nickName = in.readString();
            this.photoUrl = in.readString();
            this.level = in.readString();
            this.qeekaCoins = in.readLong();
            this.nextLevel = in.readString();
            this.nextLevelCoins = in.readLong();
            this.freeCash = in.readFloat();
            this.pushStatus = in.readInt();
            // createStringArrayList builds a new ArrayList from the parcel, so the restored bean
            // never shares its list with the bean that was written. For a null list it returns
            // null.
            this.tipList = in.createStringArrayList();
        }

        /**
         * The outer entity's readParcelable call rebuilds this nested type through this creator.
         */
        public static final Parcelable.Creator<TaskTipsBean> CREATOR = new Parcelable.Creator<TaskTipsBean>() {
            @Override
            public TaskTipsBean createFromParcel(Parcel source) {
                return new TaskTipsBean(source);
            }

            @Override
            public TaskTipsBean[] newArray(int size) {
                return new TaskTipsBean[size];
            }
        };
    }

}
